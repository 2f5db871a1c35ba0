/*
 * Phrasebook screen. It builds Razgovornic_Sruct and lists the section titles. Choosing a section
 * hides the list, shows the section title in tv, and fills the grid with that section's phrases.
 * Back shows the list again, or finishes the activity if the list is already showing. The selected
 * index and the list visibility are saved and restored, so the open section survives recreation.
 */
package com.fendatia.lang_rus_deutch;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatia.lang_rus_czech.R;

import java.util.ArrayList;

public class RazgovornikActivity extends Activity {

	Razgovornic_Sruct Razgovornic;
	Adapter_with_select adapter;
	Adapter_for_razgovornic adapter2;
	TextView tv;
	ListView list;
	GridView list2;
	WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_razgovornik);
		tv = (TextView) findViewById(R.id.textView2);
		ArrayList<String> ttl = new ArrayList<String>();

		Razgovornic = new Razgovornic_Sruct(this);
		for (int i = 0; i < Razgovornic.section.size(); i++)
			ttl.add(Razgovornic.section.get(i).title);
			
		list = (ListView) findViewById(R.id.list);		
		adapter = new Adapter_with_select(RazgovornikActivity.this, ttl,
				R.drawable.gradient_bg_hover, R.layout.list_for_grammar);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long l) {
				// Records the selection so onSaveInstanceState can store it through
				// getSelectedIndex.
				adapter.setSelectedIndex(position);
				list.setVisibility(View.GONE);
				tv.setText(parent.getItemAtPosition(position).toString());

				ArrayList<one_words_razg> section_phrases = new ArrayList<one_words_razg>();
				// Copies the section's slice of the flat list; start 4 and end 7 give words 4, 5
				// and 6.
				for (int i = Razgovornic.section.get(position).start; i < Razgovornic.section
						.get(position).end; i++)
					section_phrases.add(Razgovornic.words.get(i));
				adapter2 = new Adapter_for_razgovornic(
						RazgovornikActivity.this, section_phrases);
				list2.setAdapter(adapter2);
			}
		});

		// Assigned after the listener is set; the listener runs only on a later click, when list2
		// is already assigned.
		list2 = ((GridView) findViewById(R.id.gridView1));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.razgovornik, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// A visible list means back leaves; otherwise it returns from the phrases to the section
		// list.
		if (list.getVisibility() == View.VISIBLE)
			finish();
		else {
			// the visibility mask drops the low bit, so the list becomes visible
			list.setVisibility(1);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_onmain: {
			this.onBackPressed();
		}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restoring runs after onCreate, so adapter and Razgovornic are already rebuilt when pos
		// is applied.
		int pos = savedInstanceState.getInt("pos");
		if (pos >= 0)
			adapter.setSelectedIndex(pos);
		// Rebuilds the grid only when the phrases were showing, using the same slice logic as a
		// row click.
		if (savedInstanceState.getInt("getVisibility") == View.GONE) {
			list.setVisibility(View.GONE);
			tv.setText(Razgovornic.section.get(pos).title);
			
			ArrayList<one_words_razg> section_phrases = new ArrayList<one_words_razg>();
			for (int i = Razgovornic.section.get(pos).start; i < Razgovornic.section
					.get(pos).end; i++)
				section_phrases.add(Razgovornic.words.get(i));
			adapter2 = new Adapter_for_razgovornic(
					RazgovornikActivity.this, section_phrases);
			list2.setAdapter(adapter2);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("pos", adapter.getSelectedIndex());
		// Stores the raw visibility constant, which onRestoreInstanceState compares with
		// View.GONE.
		outState.putInt("getVisibility", list.getVisibility());
	}
}
