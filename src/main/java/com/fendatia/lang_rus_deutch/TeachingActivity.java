/*
 * Runs a learn-then-quiz loop over the words of one theme. Each press of the next-word button
 * shows a random word that has not been shown yet, with its translation, transcription and
 * picture, and adds its index to show_word_indexes. Once five words are pending, or no new word is
 * left, it switches to a multiple-choice test on a random pending word. test_btn_click updates
 * that word's status and drops a word after two first-try right answers in a row, then loops back
 * through onClick. Statuses are read at start and on a theme change and written in onPause. Speech
 * starts lazily after the engine's voice data check.
 */
package com.fendatia.lang_rus_deutch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.fendatia.lang_rus_czech.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class TeachingActivity extends Activity {
	Button btn;
	TextView tv;
	ArrayList<Integer> show_word_indexes; // индексы слов, которые были показаны в обучении, но еще не выучены.
	/**
	 * Index into myWords.myTemes; replaced by the stored preference in onCreate and by the
	 * ThemeActivity result in onActivityResult.
	 */
	Integer active_theme=0;
	Words_Sruct myWords;
	int show_word_testing_index=0; // индекс показываемого теста в массиве show_word_indexes

	Boolean correctly=false; // если тест нажат НЕ тот пользователь может только увидеть как надо.

	/**
	 * Read from the "alredy_payed" preference; when false, reaching the test also routes through
	 * the picture click, which offers the download if the expansion file is missing.
	 */
	Boolean mIsPremium=false;
	
	/**
	 * Stays null when the expansion zip cannot be opened; the picture click then opens
	 * DownloadActivity, and image loading falls back to empty_img.
	 */
	ZipResourceFile expansionFile; 

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
			super.onCreate(savedInstanceState); 
			requestWindowFeature(Window.FEATURE_NO_TITLE); // без заголовка 
			setContentView(R.layout.activity_teaching); 
			
			active_theme=getIntent().getIntExtra("active_theme", 0);
			
			try {
				 // Opens the expansion zip for main version 1 with no patch; an IOException is
				 // swallowed, leaving the field null.
				 expansionFile = APKExpansionSupport.getAPKExpansionZipFile(getBaseContext(), 1, 0);
			} catch (IOException e1) {
			}  
		    
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Locks portrait unless both sides exceed 320 pixels, so a 320x480 screen is locked
			// because 320 is not greater than 320.
			if ((!(display.getHeight() > 320 && display.getWidth() > 320))) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			
			show_word_indexes=new ArrayList<Integer>();
			// Words load first, then their saved learning statuses, which test_btn_click changes
			// and onPause writes back.
			myWords=new Words_Sruct(this, 1546);
			myWords.read_words_from_xml();
			myWords.read_words_status();
			
			
			  SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			  // The stored theme takes precedence over the intent extra read above; 3 is used when
			  // none is stored.
			  active_theme=sPref.getInt("active_theme",3);
			  mIsPremium=sPref.getBoolean("alredy_payed", false); 
			  
			  // Must run after the list and words are set up, since it picks and shows the first
			  // word or the test.
			  onClick(findViewById(R.id.button_next_word));	 // запуск на старте 
			  update_about_theme_txt();
	}

	/**
	 * Fills the #title#, #learn# and #count# placeholders; the count is end minus start, so a
	 * theme with start 10 and end 40 shows 30.
	 */
	private void update_about_theme_txt() {
		TextView about_theme=(TextView)findViewById(R.id.txt_about_theme);
		String str=getResources().getString(R.string.about_theme);
		str=str.replace("#title#", myWords.myTemes.get(active_theme).title);
		str=str.replace("#learn#", ""+myWords.count_learn_words(active_theme));
		str=str.replace("#count#", ""+(myWords.myTemes.get(active_theme).end-myWords.myTemes.get(active_theme).start));
		about_theme.setText(str);
	} 
	
	/**
	 * Called both by layout clicks and directly from code with views looked up by id, so each case
	 * relies only on the view's id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_word:{
			// Tapping the picture does nothing while the expansion file is open; request code 55
			// is matched in onActivityResult.
			if(expansionFile==null ){
				Intent intent = new Intent(this,DownloadActivity.class );
				startActivityForResult(intent,55);
			}
		}
		break;
		case R.id.button_onmain:{
			finish();
		}
		break;
		case R.id.button_themes:{
			Intent intent = new Intent(this,ThemeActivity.class );
			intent.putExtra("active_theme",active_theme);
			// Request code 11; a result code 11 carrying active_theme resets the session for that
			// theme.
			startActivityForResult(intent,11);
		}
		break;
		case R.id.button_next_word:{
			// More than four pending indexes, i.e. five, means a test is shown instead of a new
			// word.
			if(show_word_indexes.size()>4){ // набралось достаточно слов, переходим к тесту

				if(!mIsPremium){ // для демо версии
					// Goes through the picture case, so the download screen opens only when the
					// expansion file is missing.
					onClick(findViewById(R.id.image_word)); // предложить загрузку фото
				} 
				
				organize_test();
				show_test_view();
			}else{ // все еще показываем варинты перевода
			show_teaching();
			// The pending list is passed in; -1 is treated as no new word being left in the theme.
			int i=myWords.getRandomWord(active_theme, show_word_indexes);
			
			if(i!=-1){
				show_word_indexes.add(i); 
				tv=(TextView)findViewById(R.id.word_eng);
				tv.setText(myWords.words[i].Translate);
				
				tv=(TextView)findViewById(R.id.word_transkript);
				tv.setText(" / "+myWords.words[i].Pronunciation+" / ");
				// The word index is stored on the transcription view so onTrySpeach can parse it
				// back to speak this word.
				tv.setTag(i);
				
				tv=(TextView)findViewById(R.id.word_rus);
				tv.setText(myWords.words[i].word); 
				
				loadDataFromExpansionFile(myWords.words[i].image_name);
			}else{ // Все слова показали запускаем тестирование
				// No new word and nothing pending means the whole theme has been learned.
				if(show_word_indexes.size()==0){
					show_finish();
				} else{
					organize_test();
					show_test_view();
				}
			} 
			}
		}break;
		default:
			break;
		}
		
	}
	/**
	 * Reads photo/<name> from the expansion zip and closes the stream afterwards; any failure,
	 * including a null zip or missing entry, shows empty_img.
	 */
	private void loadDataFromExpansionFile(String image_name) {
		ImageView image_word=(ImageView)findViewById(R.id.image_word); 
 
	    try (InputStream fileStream = expansionFile.getInputStream("photo/"+image_name)) {
 			image_word.setImageBitmap(BitmapFactory.decodeStream(fileStream));
	    } catch (Exception e1) {
	    	image_word.setImageResource(R.drawable.empty_img);
		} 
	}

	private void organize_test() {
		// Picks a position in [0, size), e.g. 0 to 4 when five words are pending.
		show_word_testing_index=(int) (Math.random() * show_word_indexes.size());
		// Reset so the first tap on this question counts as a first-try answer; a wrong tap clears
		// it.
		correctly=true;
			tv=(TextView)findViewById(R.id.test_word);
			tv.setText(myWords.words[show_word_indexes.get(show_word_testing_index)].Translate);
		
		// Each option fills test_button1, test_button2, … with backgrounds iphone_ribbon2,
		// iphone_ribbon3, …; the tag holds the word that test_btn_click compares.
		Integer[] test_indexes=myWords.get_test_indexes_mas(active_theme, show_word_indexes.get(show_word_testing_index));
		for(int i=0;i<test_indexes.length;i++){
			btn=(Button)findViewById(getResources().getIdentifier("test_button"+(i+1), "id", getPackageName()));
			btn.setText(myWords.words[test_indexes[i]].word);
			btn.setTag(myWords.words[test_indexes[i]].word);
			btn.setBackgroundResource(getResources().getIdentifier("iphone_ribbon"+(i+2), "drawable", getPackageName()));
		}
	} 
	
	private void show_finish() {
		LinearLayout la=(LinearLayout)findViewById(R.id.test_layout);
		la.setVisibility(View.GONE);
		la=(LinearLayout)findViewById(R.id.teach_layout);
		la.setVisibility(View.GONE);
		btn=(Button)findViewById(R.id.button_next_word);
		btn.setVisibility(View.GONE);
		la=(LinearLayout)findViewById(R.id.finish_layout);
		la.setVisibility(LinearLayout.VISIBLE);
		tv=(TextView)findViewById(R.id.finish_txt);
		tv.setText(getResources().getString(R.string.finish)+myWords.myTemes.get(active_theme).title);
		
	}

	private void show_test_view() {
		LinearLayout la;
		la=(LinearLayout)findViewById(R.id.teach_layout);
		la.setVisibility(View.GONE);
		
		btn=(Button)findViewById(R.id.button_next_word);
		btn.setVisibility(View.GONE);
		
		la=(LinearLayout)findViewById(R.id.test_layout);
		la.setVisibility(LinearLayout.VISIBLE);
	}

	private void show_teaching() {
		LinearLayout la=(LinearLayout)findViewById(R.id.teach_layout);
		la.setVisibility(View.VISIBLE);
		btn=(Button)findViewById(R.id.button_next_word);
		btn.setVisibility(View.VISIBLE);
		
		la=(LinearLayout)findViewById(R.id.test_layout);
		la.setVisibility(View.GONE);
		
		la=(LinearLayout)findViewById(R.id.finish_layout);
		la.setVisibility(View.GONE);
	}

	
	/**
	 * Loads a picture from the app's own assets, showing not_found on an IOException.
	 */
	private void loadDataFromAsset(String img_name) {
		ImageView image_word=(ImageView)findViewById(R.id.image_word); 
	    Drawable d;
	    try {
			d = Drawable.createFromStream(getAssets().open("photo/"+img_name), null); 
			image_word.setImageDrawable(d);
		} catch (IOException e) {
			image_word.setImageResource(R.drawable.not_found);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.teaching, menu);
		return true;
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Results without data are ignored, including a plain back press from the launched
		// screens.
		if(data!=null){
			if(requestCode==55){ // открыли закачку ХД фоток
				// The download screen returning 55 closes this screen as well.
				if(resultCode==55){
					finish();
				}
			}else
		if(requestCode==11 && resultCode==11){
			
			// Statuses were written in onPause when ThemeActivity covered this screen, so
			// rereading them here picks up the saved values before the new theme starts.
			active_theme=data.getIntExtra("active_theme", 0);
			show_word_indexes.clear();
			myWords.read_words_status();
			update_about_theme_txt();	
			onClick(findViewById(R.id.button_next_word)); // запустим показ слов
		}else if( requestCode == TTS_DATA_CHECK) { 
         if(resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS){ 
          // голосовые данные есть, создаем движок
          // An engine from an earlier tap that has not started is replaced.
          if(tts!=null){
        	  tts.shutdown();
          }
          // Creation is asynchronous; onInit marks the engine ready and speaks the current word.
          tts = new TextToSpeech(this,  
              new TextToSpeech.OnInitListener() { 
    	          @Override 
    	          public void onInit(int status) { 
	    	              if (status == TextToSpeech.SUCCESS) { 
	    	            	  ttsIsInit = true; 
	    	            	  // A non-negative availability code means the Czech locale is usable;
	    	            	  // otherwise the engine keeps its default language.
	    	            	  if (tts.isLanguageAvailable(new Locale("cs", "CZ"))>= 0) { 
	    	            		  tts.setLanguage(new Locale("cs", "CZ")); 
	    	            	  } 
	    	             
	    	            	  tts.setPitch(0.8f); 
	    	            	  tts.setSpeechRate(0.8f); 
	    	            	 
	    	            	  // Replays the speech tap so the word that triggered the setup is
	    	            	  // spoken once the engine is ready.
	    	            	  onTrySpeach(findViewById(R.id.imageView2));
	    	              }
    	          } 
    	 }); 
        } else
        { 
            // отсутствуют голосовые данные, устанавливаем их
            Intent installVoice = new Intent( 
                       TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA); 
                      // No result is awaited; the next speech tap runs the data check again.
                      startActivity(installVoice); 
              } 
       }
		}
	}


/**
 * Compares the tapped button's tag with the tested word. A first-try right answer raises status,
 * so 0 becomes 1 and the word stays pending, and a second first-try right answer makes 2 and drops
 * it. A right answer after a wrong one resets status to 0 and also drops the word. A wrong tap
 * turns the button red and keeps the same question.
 */
public void test_btn_click(View v){
	if(v.getTag().toString().equals(myWords.words[show_word_indexes.get(show_word_testing_index)].word)){
		if(correctly){ // первый ли ответ
			myWords.words[show_word_indexes.get(show_word_testing_index)].status++;
			if(myWords.words[show_word_indexes.get(show_word_testing_index)].status>1){ // дали 2 правельных ответа подряд
				update_about_theme_txt();
				show_word_indexes.remove(show_word_testing_index); //  убираем вопрос из списка
			}
		}else{
			myWords.words[show_word_indexes.get(show_word_testing_index)].status=0;
			show_word_indexes.remove(show_word_testing_index); //  убираем вопрос из списка
		}
		
			// Continues with a new word or another test, depending on how many words are still
			// pending.
			onClick(findViewById(R.id.button_next_word));
	}else{ // неверный ответ
		v.setBackgroundResource(R.drawable.iphone_ribbon_red);
 		correctly=false;
	}
}
	
	
///////////////////////////
// TEXT TO SPEACH вставка
	
private boolean ttsIsInit=false; 
private TextToSpeech tts=null; 
/**
 * Request code for the voice data check, matched in onActivityResult.
 */
private static int TTS_DATA_CHECK = 1; 

@Override 
protected void onPause() { 
	super.onPause(); 
	// Saves statuses whenever the screen leaves the foreground, including when another screen is
	// launched.
	myWords.write_words_status();
}


@Override 
protected void onResume() { 
	super.onResume(); 
}

@Override 
protected void onDestroy() { 
	// Stops any queued speech and releases the engine.
	if(tts!=null){ 
		tts.stop(); 
		tts.shutdown(); 
	} 
	super.onDestroy(); 
}



/**
 * Speaks the current word's translation by the index stored on the transcription view, queued
 * after any speech already playing; without a ready engine it starts the voice data check instead.
 */
public void onTrySpeach(View v) { 
	ImageView img=(ImageView)findViewById(R.id.imageView2);
	img.setEnabled(false);
	tv=(TextView)findViewById(R.id.word_transkript);
	int i=Integer.parseInt(tv.getTag().toString());
	if(tts!=null && ttsIsInit ){
		tts.speak(myWords.words[i].Translate, TextToSpeech.QUEUE_ADD, null); 
	}
	else {
		initTextToSpeech();
	}
	 img.setEnabled(true);
} 


/**
 * The check result arrives in onActivityResult under TTS_DATA_CHECK.
 */
private void initTextToSpeech() {
	Intent intent = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA); 
	startActivityForResult(intent, TTS_DATA_CHECK);
}

private void speak() { 
	if(tts!= null){
	}
} 

// TEXT TO SPEACH вставка
///////////////////////////

}
