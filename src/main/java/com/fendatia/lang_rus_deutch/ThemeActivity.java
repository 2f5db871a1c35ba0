/*
 * Shows the word themes in a list where a tap either returns that theme as the chosen one or, in
 * reset mode, marks it for clearing. onCreate loads the words and saved progress through
 * Words_Sruct, fills in each theme's counts and gives the incoming active theme status 1. The
 * reset button's tag switches modes: 0 means selection, and 1 means reset mode, where every theme
 * is set to status 2 and taps toggle themes to status 3. The reset-all button then zeroes word
 * statuses for all themes or only the marked ones, saves them, and leaves reset mode.
 */
package com.fendatia.lang_rus_deutch;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fendatia.lang_rus_czech.R;

public class ThemeActivity extends Activity {
	LazyAdapter adapter;
	Button btn_reset;
	ListView list;
	Words_Sruct myWords;
	Integer active_theme;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_theme);
		
		btn_reset = (Button) findViewById(R.id.button_reset);
		// Tag 0 starts the list in selection mode; both click handlers read the tag back with
		// parseInt.
		btn_reset.setTag(0);

		myWords = new Words_Sruct(this, 1546);
		myWords.read_words_from_xml();
		myWords.read_words_status();
		for (int i = 0; i < myWords.myTemes.size(); i++) {
			// end is exclusive, so a theme covering word slots 10 to 25 gets all_words = 15.
			myWords.myTemes.get(i).all_words = myWords.myTemes.get(i).end - myWords.myTemes.get(i).start;
			myWords.myTemes.get(i).learn_words = myWords.count_learn_words(i);
		}
		Intent intent = getIntent();
		active_theme = intent.getIntExtra("active_theme", 0);
		
		list = (ListView) findViewById(R.id.list);
		// The index passed in (default 0) must be valid for the title-sorted theme list, since it
		// is used to mark that theme as active.
		myWords.myTemes.get(active_theme).status=1;
		adapter = new LazyAdapter(this, myWords.myTemes);

		list.setAdapter(adapter);
		list.setSelection(active_theme);
		AdapterView.OnItemClickListener itemlist = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent;
				int tag = Integer.parseInt(btn_reset.getTag().toString());
				switch (tag){
				case 0:
					intent = new Intent();
					active_theme = position;
					save_file();
					intent.putExtra("active_theme", position);
					// Result code 11 carries the chosen index, which save_file has also stored in
					// the default SharedPreferences.
					setResult(11, intent);
					finish();
					break;
				case 1:
					// In reset mode each tap flips a theme between 2 (kept) and 3 (marked for
					// reset).
					myWords.myTemes.get(position).status = myWords.myTemes.get(position).status==3? 2: 3;
					
					list.invalidateViews();
					change_reset_all_text();
					break;
				}
				
				
			}

		};
		list.setOnItemClickListener(itemlist);

	}
	private void save_file(){
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor ed = sPref.edit();
		ed.putInt("active_theme", active_theme);
		ed.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.theme, menu);
		return true;
	}
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_finish:
			finish();break;
		case R.id.reset_all:
			Button btn = (Button) findViewById(R.id.reset_all);
			// The label shows which reset applies: with the reset_all text every theme is cleared,
			// otherwise only themes at status 3 are cleared.
			if (btn.getText().equals(getResources().getString(R.string.reset_all))){
				for (int i = 0; i <myWords.myTemes.size(); i++){
					for (int j = myWords.myTemes.get(i).start; j < myWords.myTemes.get(i).end; j++){
						myWords.words[j].status=0;
					}
					myWords.myTemes.get(i).learn_words = 0;
				}
			}else{
				for (int i = 0; i <myWords.myTemes.size(); i++){
					if (myWords.myTemes.get(i).status==3){
						for (int j = myWords.myTemes.get(i).start; j < myWords.myTemes.get(i).end; j++){
							myWords.words[j].status=0;
						}
						myWords.myTemes.get(i).learn_words = 0;
					}
				}
			}
			myWords.write_words_status();
			// Passes the reset button through the same handler; with tag 1 this leaves reset mode,
			// hides the reset layout and restores status 1 on the active theme.
			onClick(findViewById(R.id.button_reset));
			break;
		case R.id.button_reset:
			int tag = Integer.parseInt(btn_reset.getTag().toString());
			LinearLayout l = (LinearLayout) findViewById(R.id.reset_layout);
			switch(tag){
			case 0:
				btn_reset.setTag(1);
				btn_reset.setBackgroundResource(R.drawable.btn_right_hov);
				btn_reset.setText(R.string.cancel);
				for (int i = 0; i <myWords.myTemes.size(); i++){
					myWords.myTemes.get(i).status = 2;
				}
				l.setVisibility(LinearLayout.VISIBLE);
				change_reset_all_text();
				
				break;
			case 1:
				btn_reset.setTag(0);
				btn_reset.setBackgroundResource(R.drawable.btn_right);
				btn_reset.setText(R.string.btn_reset);
				for (int i = 0; i <myWords.myTemes.size(); i++){
					myWords.myTemes.get(i).status = 0;
				}
				myWords.myTemes.get(active_theme).status=1;
				l.setVisibility(LinearLayout.GONE);
				break;
			}
			list.invalidateViews();
			break;
		}		
	}
	/**
	 * Any theme at status 3 gives the reset_checked label; if none is marked, the label falls back
	 * to reset_all.
	 */
	private void change_reset_all_text(){
		Button btn = (Button) findViewById(R.id.reset_all);
		for (int i = 0; i<myWords.myTemes.size(); i++){
			if (myWords.myTemes.get(i).status==3){
				btn.setText(R.string.reset_checked);
				return;
			}
		}
		btn.setText(R.string.reset_all);
	}
}
