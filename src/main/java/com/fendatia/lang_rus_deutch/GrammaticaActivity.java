/*
 * Shows a list of grammar topic titles read from an XML resource and opens the matching HTML page
 * from the app's assets in a WebView. onCreate parses the XML once. Each start tag that has
 * attributes adds its first attribute to html_file, and each text node adds a title to ttl, so
 * titles and files pair up by index. A row click or the "next" menu item stores old_position,
 * highlights that row and loads its page. When the page finishes loading, the list overlay rl is
 * hidden, and back shows it again.
 */
package com.fendatia.lang_rus_deutch;

import android.app.Activity;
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

public class GrammaticaActivity extends Activity {

	RelativeLayout rl;
	Adapter_with_select adapter;
	ArrayList<String> ttl;
	ArrayList<String> html_file;
	ListView list;
	Button btn;
	/**
	 * -1 means nothing is selected yet, so the first "next" press increments it to 0, the first
	 * page.
	 */
	int old_position = -1;
	WebView web;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_grammatica);
		rl = (RelativeLayout) findViewById(R.id.RelativeLayout_list);
		
		web = (WebView) findViewById(R.id.webView1);
		web.getSettings().setDefaultTextEncodingName("utf-8");
		web.getSettings().setBuiltInZoomControls(true);		
		web.setWebViewClient(new WebViewClient()
		{
			public void onPageFinished(WebView view, String url) 
			{
				// Runs after every page load, so the loaded page is uncovered only once it is
				// ready; onBackPressed shows the overlay again.
				rl.setVisibility(View.GONE);
			}
		});
	
		ttl = new ArrayList<String>();
		html_file = new ArrayList<String>();
		try {
			XmlPullParser xpp = getResources().getXml(R.xml.grammar);
			// Visits every parser event, advancing with next() at the end of each pass; a parse or
			// IO error is only printed, so the lists keep whatever was read before it.
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				switch (xpp.getEventType()) {
					case XmlPullParser.START_TAG: {
						// Takes the first attribute whatever its name; tags without attributes add
						// nothing, which keeps html_file aligned with ttl.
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
		adapter = new Adapter_with_select(GrammaticaActivity.this, ttl,
				R.drawable.gradient_bg_hover2, R.layout.list_for_grammar);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long l) {
					old_position = position;
					adapter.setSelectedIndex(old_position);
					web.loadUrl("file:///android_asset/grammar/"
							+ html_file.get(old_position) + ".html");
			}
		});
	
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
		boolean voz = false;
		switch (item.getItemId()) {
			case R.id.menu_exit: {
				finish();
			}
			return true;
			case R.id.menu_next: {
				// Advances and wraps. With 5 files, position 4 becomes 5, which equals the size
				// and resets to 0; from -1 the first press gives 0.
				old_position++;
				if( old_position==html_file.size()){
					old_position=0;
				}
				adapter.setSelectedIndex(old_position);		
				web.loadUrl("file:///android_asset/grammar/" + html_file.get(old_position) + ".html");			
				voz = true;
			}
			break;
	
			default:
				voz = super.onOptionsItemSelected(item);
		}
		// Exit has already returned true, "next" sets voz to true, and other items take the
		// superclass result.
		return voz;
	}
	

	@Override
	public void onBackPressed() {
		// When the list is showing, back leaves the activity; otherwise it returns from a page to
		// the list.
		if (rl.getVisibility() == View.VISIBLE)
			finish();
		else {
			// the visibility mask drops the low bit, so the list becomes visible
			rl.setVisibility(1);
	
		}
	}

	/**
	 * Click handler for views; the main button behaves exactly like the back key.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_onmain: {
			this.onBackPressed();
		}
		}
	}

}
