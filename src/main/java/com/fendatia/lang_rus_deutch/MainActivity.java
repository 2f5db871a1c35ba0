/*
 * Main menu screen: onClick maps the id of the tapped tile to one activity class and starts it,
 * and ignores any other view.
 */
package com.fendatia.lang_rus_deutch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.fendatia.lang_rus_czech.R;

/**
 * Main menu: each tile opens one section of the app.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the inflated menu be shown.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void onClick(View v) {
		Class<?> screen;
		switch (v.getId()) {
		case R.id.image_teaching:
			screen = TeachingActivity.class;
			break;
		case R.id.image_testing:
			screen = TestingActivity.class;
			break;
		case R.id.image_grammatica:
			screen = GrammaticaActivity.class;
			break;
		case R.id.image_info:
			screen = InfoActivity.class;
			break;
		case R.id.image_razgovornik:
			screen = RazgovornikActivity.class;
			break;
		case R.id.image_slovar:
			screen = DictionaryActivity.class;
			break;
		default:
			// Unknown ids return here, so screen is assigned on every path that reaches
			// startActivity.
			return;
		}
		startActivity(new Intent(this, screen));
	}
}
