/*
 * Shows a two-way dictionary read from an APK expansion zip. MyTask loads the headword list for
 * the current direction into adapter in the background and records in leters_mark where each first
 * letter's words start and stop. Typing narrows the list first to that letter's slice and then by
 * the text filter. Tapping a word looks up its article in a per-letter XML file and renders it as
 * HTML in the WebView. Fields and the activity's SharedPreferences hold the direction, last word,
 * scroll position and splash flag, and the working flag blocks searching and switching while a
 * load runs.
 */
package com.fendatia.lang_rus_deutch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.fendatia.lang_rus_czech.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class DictionaryActivity extends Activity {

	/**
	 * The load task most recently started; onCreate and btnChange_click each replace it with a new
	 * one.
	 */
	MyTask mt;
	ArrayAdapter<String> adapter;// массив слов текущего словаря
	ArrayAdapter<String> adapter_filtered;// отфильтрованный массив
	ListView listv;// список для отображения массива adapter
	WebView web;// браузер для отображения статей
	ZipResourceFile expansionFile;
	String last_leter = "", last_word = ""; // последняя литера,последнее слово
	Boolean webactive = false, working = false, show_splash = false; // служебные
																		// переменные
	Integer dictionary_index = 0, item_index = 0, sel_selection_index = 0;
	/**
	 * Keys are a lowercase letter plus "_start" or "_stop", and values are indices into adapter's
	 * list, with start inclusive and stop exclusive. For example, "b_start"=120 and "b_stop"=310
	 * mean items 120 to 309 begin with b.
	 */
	Map<String, Integer> leters_mark = new HashMap<String, Integer>();
	/**
	 * Indexed by dictionary_index, which btnChange_click toggles between 0 and 1, to name the
	 * files read from the expansion zip.
	 */
	String[] dicts = new String[] { "rus_czech", "czech_rus" };
	static final int mas_count = 5;// количество элементов в массиве mas
	Float[] mas = new Float[mas_count];

	/**
	 * Request code for the voice-data check, kept apart from 55, which onClick uses for
	 * DownloadActivity.
	 */
	private static final int TTS_DATA_CHECK = 1;
	private TextToSpeech tts = null;
	private boolean ttsIsInit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// скрываем заголовок окна
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dictionary);

		try {
			// Asks for main expansion version 1 and patch version 0. If none is found, image_pro
			// is shown, and later reads through expansionFile end in their catch blocks with empty
			// results.
			expansionFile = APKExpansionSupport.getAPKExpansionZipFile(
					getBaseContext(), 1, 0);
			if (expansionFile == null)
				findViewById(R.id.image_pro).setVisibility(View.VISIBLE);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// загрузка настроек
		load_peference();
		// показ или скрытие спласа
		ImageView img = (ImageView) findViewById(R.id.splashscreen);
		if (show_splash)
			img.setVisibility(View.VISIBLE);

		// WebView -----------
		web = (WebView) findViewById(R.id.web_view); // ссылка на веб компонент
		web.getSettings().setDefaultTextEncodingName("utf-8");
		web.getSettings().setBuiltInZoomControls(true); // позволяет
														// масштабировать веб
														// страничку

		// listView ------------------------------
		listv = (ListView) findViewById(android.R.id.list);
		listv.setOnItemClickListener(new ListClickListener());// слушатель
																// щелчка

		// фоновая загрузка словаря
		// A fresh load always starts here, so a rotation rereads the dictionary.
		mt = new MyTask();
		mt.execute();

		// Edit Text for search words-------------
		EditText textSearch = (EditText) findViewById(R.id.editText1);
		textSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// While a load runs, adapter may be missing or stale, so input is ignored;
				// onPostExecute re-sets the same text to replay it.
				if (working)
					return;// прерываем метод
				CharSequence cs = s.toString().toLowerCase();
				ImageView im = (ImageView) findViewById(R.id.imageclear);
				if (cs.length() == 0) {
					adapter.getFilter().filter("");
					listv.setAdapter(adapter);
					im.setVisibility(View.GONE);
					last_leter = "";
				} else {
					im.setVisibility(View.VISIBLE);
					try {
						// The first letter picks the slice that leters_mark gives for it, and
						// adapter_filtered is rebuilt only when that letter changes. For "do", the
						// d slice is built once when "d" is typed and is then filtered by "do".
						String leter = cs.subSequence(0, 1).toString();
						// проверка на первую литеру
						if (!last_leter.equals(leter)) {
							last_leter = leter;
							List<String> filterd_words_list = new ArrayList<String>();
							// A letter with no marks makes get() return null, and the unboxing
							// throws into the catch below, which filters the whole list instead.
							for (int i = leters_mark.get(leter + "_start")
									.intValue(); i < leters_mark.get(
									leter + "_stop").intValue(); i++) {
								filterd_words_list.add(adapter.getItem(i));
							}
							adapter_filtered = new ArrayAdapter<String>(DictionaryActivity.this,
									R.layout.list_for_dict, filterd_words_list);
							listv.setAdapter(adapter_filtered);
						}
						// A single character shows that letter's whole slice with no text filter.
						if (cs.length() > 1) {
							adapter_filtered.getFilter().filter(cs.toString());
						} else
							adapter_filtered.getFilter().filter("");
					} catch (Throwable u) {
						last_leter = "";
						adapter.getFilter().filter(cs.toString());
						listv.setAdapter(adapter);
					}
				}
			}
		});
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the load task to the platform across a configuration change.
		return mt;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("DefaultLocale")
	public void read_words(String res_name) {
		String now_leter = "";
		int i = 0;
		XmlPullParser parser;
		List<String> all_words_list = new ArrayList<String>();
		// Marks of the previous dictionary would point into this one's list.
		leters_mark.clear();

		try (InputStream fileStream = expansionFile.getInputStream("dict/"
					+ res_name + "_array.xml")) {
			parser = Xml.newPullParser();
			parser.setInput(fileStream, "utf-8");

			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if ((parser.getEventType() == XmlPullParser.START_TAG)
						&& (parser.getName().equals("key"))) {
					parser.next();
					// ----mark-----------------------------------------------
					now_leter = parser.getText().toLowerCase();
					leters_mark.put(now_leter + "_start", i);
					// --------------------------------------------------------
				}

				if ((parser.getEventType() == XmlPullParser.START_TAG)
						&& (parser.getName().equals("array"))) {
					while (parser.getEventType() != XmlPullParser.END_TAG) {

						if (parser.getEventType() == XmlPullParser.TEXT) {
							// Newline-only text between items is skipped so it is not counted as a
							// word.
							if (!parser.getText().equals("\n")) {
								String str = parser.getText();
								all_words_list.add(str);
								i++;
							}
						}

						parser.next();
						// Steps past the end tag of an inner item, so the inner loop stops only at
						// the array's own end tag.
						if ((parser.getEventType() == XmlPullParser.END_TAG)
								&& (!parser.getName().equals("array")))
							parser.next();
					}
				}
				parser.next();
				// Rewritten after every event, so the current letter's stop mark ends at the word
				// count after its array, one past its last word.
				leters_mark.put(now_leter + "_stop", i);

			}
		} catch (Throwable t) {
		}

        // для отсортированного списка
		adapter = new ArrayAdapter<String>(this, R.layout.list_for_dict,
				all_words_list);

		entryList = new ArrayList<Map.Entry<String, Integer>>(
				leters_mark.entrySet());

		// Orders the marks by key string, which puts "a_start" before "a_stop".
		Collections.sort(entryList, new Comparator<Map.Entry<String, Integer>>() {
			public int compare(Map.Entry<String, Integer> o1,
                               Map.Entry<String, Integer> o2) {
				String e1 = o1.getKey();
				String e2 = o2.getKey();
				return e1.compareTo(e2);
			}
		});
	}

    List<Map.Entry<String, Integer>> entryList;
	
	/**
	 * Builds the article page for str: the headword as a heading, then a table filled from the
	 * stored article text. In that text, "|||" starts a new row whose first span has the ttl
	 * class, and "@@@" closes one span and opens the next.
	 */
	public void update_web_browser(String str) {
		String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\"> td {"
				+ "vertical-align:top;"
				+ "	padding-top: 10px;"
				+ "padding-bottom: 10px;"
				+ "font-size: xx-large;"
				+ "color: #7788aa;}"
				+ ".ttl{"
				+ "font-weight: bold;"
				+ "	color: #000;"
				+ "margin: 0px;"
				+ "padding: 0px;}"
				+ "td span{"
				+ "color: #06F;"
				+ "margin-left: 10px;"
				+ "padding-left: 10px;}"
				+ "body{background-color: #f3f4f8;" + "}"
				+ "</style></head><body>" + "<h1>" + str + "</h1>";
		html += "<table width=\"100%\"><tr><td><b>";
		String s = get_translate_from_xml(str);
		s = s.replace("|||", "</span></td></tr><tr><td><span class=\"ttl\">");
		s = s.replace("@@@", "</span><span>");

		html += s;
		html += "</td></tr></table></body></html>";



Log.d("mylog",html);



		web.loadDataWithBaseURL(null ,html, "text/html", "en_US", null);
	}

	/**
	 * Uses the same lookup as update_web_browser but lays each entry out in two columns: "@@@"
	 * closes the bold left cell and opens the right one, and "|||" starts a new row.
	 */
	public void update_web_browser2(String str) {
		String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\"> td {"
				+ "vertical-align:top;"
				+ "font-size: large;"
				+ "width:50%;"
				+ "	padding-top: 10px;"
				+ "	padding-bottom: 10px;}"
				+ "td b{"
				+ "color: #7788aa;}"
				+ "td span{"
				+ "}"
				+ "body{font-size: large;" + "}"
				+ "</style></head><body bgcolor=#f3f4f8>" + "<h1>"
				+ str
				+ "</h1>";
		html += "<table width=\"100%\"><tr><td><b>";
		String s = get_translate_from_xml(str);
		s = s.replace("|||", "</td></tr><tr><td><b>");
		s = s.replace("@@@", "</b></td><td>");
		html += s;
		html += "</td></tr></table></body></html>";

		web.loadDataWithBaseURL(null, html, "text/html", "en_US", null);
	}

	/**
	 * Reads dict/<dicts[dictionary_index]>_<code>_dict.xml, where code is the decimal char value
	 * of str's lowercased first letter. For example, a word starting with "a" at index 0 reads
	 * rus_czech_97_dict.xml. It scans key elements for an exact, case-sensitive match and returns
	 * "" if the file or the key is missing.
	 */
	private String get_translate_from_xml(String str) {
		String leter = str.substring(0, 1).toLowerCase();
		Integer leter_ord = (int) (leter.toCharArray()[0]);
		Log.d("mylog", leter + " - " + leter_ord);
		String res_name = dicts[dictionary_index] + "_" + leter_ord + "_dict";
		XmlPullParser parser;
		Integer step = 5;
		String result = "";

		Log.d("mylog", str +"  "+ res_name);
		try (InputStream fileStream = expansionFile.getInputStream("dict/"
					+ res_name + ".xml")) {
			parser = Xml.newPullParser();
			parser.setInput(fileStream, "utf-8");

			while (step != 0) {// чтобы пропустить шапку xml
				parser.next();
				step--;
			}

			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if ((parser.getEventType() == XmlPullParser.START_TAG)
						&& (parser.getName().equals("key"))) {
					parser.next();
					if (parser.getText().equals(str)) {
						// The article is taken from the text four parser events after the key's
						// text, so the file's layout between a key and its value must match that
						// count.
						parser.next();
						parser.next();
						parser.next();
						parser.next();
						result = parser.getText().toString();
						break;
					}
				}
				parser.next();
			}

		} catch (Throwable t) {
		}

		return result;
	}

	/**
	 * Called from onDestroy so the chosen direction is restored by load_peference on the next
	 * start.
	 */
	public void save_peference() {
		EditText edit = (EditText) findViewById(R.id.editText1);
		SharedPreferences sPref = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor ed = sPref.edit();
		ed.putString("word", edit.getText().toString());
		ed.putInt("dictionary_index", dictionary_index);
		ed.commit();
	}

	/**
	 * Restores the direction, splash flag, last word and scroll positions. It then sets the switch
	 * icon and title from resources named by the index, such as language_switch1 and dicname1 for
	 * index 1.
	 */
	public void load_peference() {
		SharedPreferences sPref = getPreferences(MODE_PRIVATE);
		dictionary_index = sPref.getInt("dictionary_index", 0);
		show_splash = sPref.getBoolean("show_splash", true);
		last_word = sPref.getString("last_word", "");
		item_index = sPref.getInt("item_index", 0);
		sel_selection_index = sPref.getInt("sel_selection_index", 0);

		// get resources and draw resour.
		int id = getResources().getIdentifier(
				"language_switch" + dictionary_index.toString(), "drawable",
				getPackageName());
		ImageView im = (ImageView) findViewById(R.id.btnChange);
		im.setImageResource(id);

		id = getResources().getIdentifier(
				"dicname" + dictionary_index.toString(), "string",
				getPackageName());
		TextView tv = (TextView) findViewById(R.id.dic_title);
		tv.setText(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		save_peference();
		// Releases the speech engine with the activity.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		adapter_filtered = null;
		adapter = null;
	}

	public void btnChange_click(View v) {
		if (working)
			return;
		dictionary_index = (dictionary_index == 0) ? 1 : 0;
		// An empty last_word makes the finished load show the dictionary description instead of an
		// article.
		last_word = "";
		Resources res = getResources();

		int id = res.getIdentifier("dicname" + dictionary_index.toString(),
				"string", getPackageName());
		TextView tv = (TextView) findViewById(R.id.dic_title);
		tv.setText(id);

		EditText text = (EditText) findViewById(R.id.editText1);
		text.setText("");

		ImageView im = (ImageView) findViewById(R.id.voice_image);
		im.setVisibility(View.GONE);

		mt = new MyTask();
		mt.execute();

	}

	/**
	 * Speaks last_word once the engine is ready; otherwise a tap starts the data check, and
	 * speak() runs after the engine initialises.
	 */
	public void voice_btn_click(View v) {
		ImageView img = (ImageView) findViewById(R.id.voice_image);
		img.setEnabled(false);
        if (tts!=null&&ttsIsInit) {
			tts.speak(last_word, TextToSpeech.QUEUE_ADD, null);
		} else {
			initTextToSpeech();
		}
		img.setEnabled(true);
	}

	// Обработчик нажатия кнопки "назад"
	public void onBackPressed() {
		// In portrait with an article open, back collapses the article pane. Otherwise it resets
		// the saved splash flag, word and positions so the next launch starts fresh, then leaves.
		Boolean portrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		if (!portrait || !webactive) {
			// если нельзя назад то инициируем нормальный метод
			SharedPreferences sPref = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor ed = sPref.edit();
			ed.putBoolean("show_splash", true);
			ed.putString("last_word", "");
			ed.putInt("item_index", 0);
			ed.putInt("sel_selection_index", 0);
			ed.commit();
			super.onBackPressed();
		} else {
			LinearLayout.LayoutParams feature = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Weight 0 undoes the weight 1 that a word tap in portrait sets on listlayot.
			feature.weight = 0;
			LinearLayout la = (LinearLayout) findViewById(R.id.listlayot);
			la.setLayoutParams(feature);
			webactive = false;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// / поворот, смена ориентации
		SharedPreferences sPref = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor ed = sPref.edit();
		ed.putBoolean("show_splash", false);
		ed.putString("last_word", last_word);
		ed.putInt("item_index", item_index);
		ed.putInt("sel_selection_index", listv.getFirstVisiblePosition());
		ed.commit();
	}

	/**
	 * Clears the search but keeps the list near the word that was at the top. Because the filtered
	 * list's positions differ from the full list's, it searches the current letter's slice of the
	 * full list for that word. With no letter active, or on failure, it falls back to 0 or the
	 * slice start.
	 */
	public void imageclear_click(View v) {
		int index;
		try {
			index = listv.getFirstVisiblePosition();
			String str = listv.getItemAtPosition(index).toString();

			if (last_leter.equals(""))
				index = 0;
			else {
				index = leters_mark.get(last_leter + "_start").intValue();
				while ((index < leters_mark.get(last_leter + "_stop")
						.intValue())
						&& (str != adapter.getItem(index)))
					index++;

			}
		} catch (Throwable y) {
			if (last_leter.equals(""))
				index = 0;
			else {
				index = leters_mark.get(last_leter + "_start").intValue();

			}
		}

		EditText et = (EditText) findViewById(R.id.editText1);
		// Through the TextWatcher, clearing the text puts the full adapter back in the list before
		// the selection is applied.
		et.setText("");

		listv.setSelection(index);
	}

	public void back_btn_click(View v) {
		LinearLayout.LayoutParams feature = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		feature.weight = 0;
		LinearLayout la = (LinearLayout) findViewById(R.id.listlayot);
		la.setLayoutParams(feature);
		webactive = false;
	}

	/**
	 * The answer to this check arrives in onActivityResult under TTS_DATA_CHECK.
	 */
	private void initTextToSpeech() {
		Intent checkTTSIntent = new Intent();
		checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkTTSIntent, TTS_DATA_CHECK);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 55 from DownloadActivity, which onClick starts with request 55, closes this
		// activity too.
		if (requestCode == 55) {
			if (resultCode == 55) {
				finish();
			}
		} else {
			if (requestCode == TTS_DATA_CHECK) {
				if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
					// An engine from an earlier tap that has not started is replaced.
					if (tts != null)
						tts.shutdown();
					tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
						@Override
						public void onInit(int status) {
							if (status == TextToSpeech.SUCCESS) {
								ttsIsInit = true;
								// Czech is set only if the engine reports it available with a
								// non-negative result; otherwise the engine's default language
								// stays.
								if (tts.isLanguageAvailable(new Locale("cs", "CZ")) >= 0) {
									tts.setLanguage(new Locale("cs", "CZ"));
								}
								tts.setPitch(0.9f);
								tts.setSpeechRate(0.9f);
								// Plays the word from the tap that started the engine setup.
								speak();
							}
						}
					});
				} else {
					Intent installTTSIntent = new Intent();
					installTTSIntent
							.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					startActivity(installTTSIntent);
				}
			}
		}
	}

	private void speak() {
		if (tts!=null && ttsIsInit) {
			tts.speak(last_word, TextToSpeech.QUEUE_ADD, null);
		}
	}

	public void onClick(View v) {
		 Intent intent = new Intent(this, DownloadActivity.class);
		 startActivityForResult(intent, 55);
	};

	/**
	 * Opening a word records it as last_word and item_index and sets the header and speaker icon.
	 * In portrait it gives listlayot weight 1 and sets webactive so back closes the pane. It then
	 * hides the keyboard and renders the article.
	 */
	private class ListClickListener implements AdapterView.OnItemClickListener {

		// listView Click Event
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long l) {

			String str = parent.getItemAtPosition(position).toString();
			item_index = position;

			last_word = str;
			v.setSelected(true);

			Resources res = getResources();
			int id = res.getIdentifier(
					"app_name" + dictionary_index.toString(), "string",
					getPackageName());
			TextView tv = (TextView) findViewById(R.id.aaa);
			tv.setText(res.getString(id) + " " + str);

			ImageView img = (ImageView) findViewById(R.id.voice_image);
			// Speech is offered only at index 1, the czech_rus direction, matching the Czech voice
			// chosen in onActivityResult.
			if (dictionary_index==1) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.GONE);
			}

			Boolean portrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
			if (portrait) {
				LinearLayout.LayoutParams feature = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				feature.weight = 1.0f;
				LinearLayout la = (LinearLayout) findViewById(R.id.listlayot);
				la.setLayoutParams(feature);
				webactive = true;
			}

			EditText ed = (EditText) findViewById(R.id.editText1);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ed.getWindowToken(), 0); // скрываем
																	// клаву на
																	// экране

			update_web_browser(str);
		}
	}

	// thread for background work
	class MyTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the UI thread before loading starts, so search and switching are refused and
			// the list stays hidden until onPostExecute.
			working = true;
			listv.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				read_words(dicts[dictionary_index]);
			} catch (Throwable z) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			working = false;
			EditText ed = (EditText) findViewById(R.id.editText1);
			// Re-setting the same text fires the TextWatcher now that working is false, which
			// re-applies a search typed or restored during the load.
			ed.setText(ed.getText());
			// Restores the scroll position saved by onSaveInstanceState, or the reset value
			// written by onBackPressed.
			listv.setSelection(sel_selection_index);

			int id = getResources().getIdentifier(
					"language_switch" + dictionary_index, "drawable",
					getPackageName());
			ImageView im = (ImageView) findViewById(R.id.btnChange);
			im.setImageResource(id);

			ImageView img = (ImageView) findViewById(R.id.splashscreen);
			img.setVisibility(View.GONE);

			listv.setVisibility(View.VISIBLE);
			// With no word open, shows the direction's dic_desk string, in which "%%" becomes the
			// word count (for example, 5000) and each "/" opens a coloured block span.
			if ("".equals(last_word)) {

				id = getResources().getIdentifier(
						"dic_desk" + dictionary_index.toString(), "string",
						getPackageName());
				String html = getResources().getString(id);
				html = html.replace("%%", String.valueOf(adapter.getCount()));
				html = html.replace("/", "<span>");
				html += "</span>";
				html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">"
						+ "span{color: #7788aa;display:block}"
						+ "h1{	font-size: xx-large;	text-align: center;}</style></head><body bgcolor=#f3f4f8>"
						+ "<br><br><h1>" + html + "</h1></body></html>";

				web.loadDataWithBaseURL(null, html, "text/html", "en_US", null);

			} else {
				// Reopens the article that was showing before a rotation.
				update_web_browser(last_word);
			}

		}
	}
}
