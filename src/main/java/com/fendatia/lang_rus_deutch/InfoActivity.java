/*
 * Lists info topics from an XML resource and shows the matching HTML page from assets/info in a
 * WebView. Parsing works as in the grammar screen: the first attribute of each attributed start
 * tag goes to html_file and each text node goes to ttl, paired by index. Row clicks and the "next"
 * menu item both go through make_load_details. That method sends position 0 to PlacesActivity and
 * loads a page for every other position. After a page finishes loading, the list overlay is
 * hidden; back brings it back or finishes the activity.
 */
package com.fendatia.lang_rus_deutch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fendatia.lang_rus_czech.R;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InfoActivity extends Activity {

	RelativeLayout rl;
	Adapter_with_select adapter;
	ArrayList<String> ttl;
	ArrayList<String> html_file;
	ListView list;
	Button btn;
	/**
	 * -1 until a row or "next" is chosen; "next" turns -1 into 0, which opens PlacesActivity.
	 */
	int old_position = -1;
	WebView web;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_info);
		rl = (RelativeLayout) findViewById(R.id.RelativeLayout_list);
		
		web = (WebView) findViewById(R.id.webView1);
		web.getSettings().setDefaultTextEncodingName("utf-8");
		web.getSettings().setBuiltInZoomControls(true);		
		web.setWebViewClient(new WebViewClient()
		{
			public void onPageFinished(WebView view, String url) 
			{
				// Hides the overlay only after a WebView load, so starting PlacesActivity from row
				// 0 leaves the list showing here.
				rl.setVisibility(View.GONE);
			}
		});
	
		ttl = new ArrayList<String>();
		html_file = new ArrayList<String>();
		try {
			XmlPullParser xpp = getResources().getXml(R.xml.info);
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				switch (xpp.getEventType()) {
					case XmlPullParser.START_TAG: {
						// Only attributed tags add a file name, using attribute 0, so html_file
						// stays index-aligned with the titles.
						if (xpp.getAttributeCount() > 0)
							html_file.add(xpp.getAttributeValue(0));
					}
						break;
					case XmlPullParser.TEXT: {
						ttl.add(xpp.getText());
					}
						break;
	
					default:
						break;
				}
				xpp.next();
			}
	
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
		list = (ListView) findViewById(R.id.list);		
		adapter = new Adapter_with_select(InfoActivity.this, ttl,
				R.drawable.gradient_bg_hover2, R.layout.list_for_grammar);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long l) {
					old_position = position;
					make_load_details();
			}
		});
	
	}
	
	/**
	 * Shared by row clicks and "next": highlights old_position, then starts PlacesActivity for row
	 * 0, or loads info/<name>.html for any other row.
	 */
	private void make_load_details(){
				adapter.setSelectedIndex(old_position);		
				if(old_position==0){
					Intent intent = new Intent(this, PlacesActivity.class);
					 startActivity(intent);
				}
				else 
				web.loadUrl("file:///android_asset/info/" + html_file.get(old_position) + ".html");			
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.grammatica, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean voz = true;
		switch (item.getItemId()) {
			case R.id.menu_exit: {
				finish();
			}
			break;
			
			case R.id.menu_next: {
				// Wraps at html_file.size() back to 0, so cycling past the last page opens
				// PlacesActivity again.
				old_position++;
				if( old_position==html_file.size()){
					old_position=0;
				}
				make_load_details();
			}
			break;
	
			default:
				voz = super.onOptionsItemSelected(item);
		}
		return voz;
	}
	

	@Override
	public void onBackPressed() {
		// A visible list means back leaves the activity; otherwise it returns from a page to the
		// list.
		if (rl.getVisibility() == View.VISIBLE)
			finish();
		else {
			// the visibility mask drops the low bit, so the list becomes visible
			rl.setVisibility(1);
	
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_onmain: {
			this.onBackPressed();
		}
		}
	}

}
