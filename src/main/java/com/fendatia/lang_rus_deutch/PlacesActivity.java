/*
 * Lists famous places read from an XML resource and shows each place's HTML page from
 * assets/places in a WebView. Each attributed start tag becomes a place, with its page name,
 * longitude and latitude read by attribute position 0, 1 and 2. Each text node becomes a title in
 * ttl, matched to the places by index. A row click or "next" sets old_position and loads the page.
 * The map button builds a geo: URI from the same position and hands it to another app. Exit
 * returns to MainActivity instead of just finishing.
 */
package com.fendatia.lang_rus_deutch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

public class PlacesActivity extends Activity {

	RelativeLayout rl;
	Adapter_with_select adapter;
	ArrayList<String> ttl;
	ArrayList<place> Fplaces;
	ListView list;
	Button btn;
	/**
	 * -1 until a row or "next" is chosen; the map button reads Fplaces and ttl at this index, so
	 * it follows the current selection.
	 */
	int old_position = -1;
	WebView web;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_places);
		rl = (RelativeLayout) findViewById(R.id.RelativeLayout_list);
		
		web = (WebView) findViewById(R.id.webView1);
		web.getSettings().setDefaultTextEncodingName("utf-8");
		web.getSettings().setBuiltInZoomControls(true);		
		web.setWebViewClient(new WebViewClient()
		{
			public void onPageFinished(WebView view, String url) 
			{
				// Hides the list overlay once the place page has loaded; back shows it again.
				rl.setVisibility(View.GONE);
			}
		});
	
		ttl = new ArrayList<String>();
		Fplaces = new ArrayList<place>();
		try {
			XmlPullParser xpp = getResources().getXml(R.xml.famousplaces);
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				switch (xpp.getEventType()) {
					case XmlPullParser.START_TAG: {
						// Attributes are read by position, not by name, so their order in the XML
						// decides which value is the file, longitude and latitude.
						if (xpp.getAttributeCount() > 0){
							place now_place = new place();
							now_place.html_file=xpp.getAttributeValue(0);
							now_place.longitude=xpp.getAttributeValue(1);
							now_place.latitude=xpp.getAttributeValue(2);
							Fplaces.add(now_place);
						}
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
		adapter = new Adapter_with_select(PlacesActivity.this, ttl,
				R.drawable.gradient_bg_hover2, R.layout.list_for_places);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long l) {
					old_position = position;
					adapter.setSelectedIndex(old_position);		
					web.loadUrl("file:///android_asset/places/" + Fplaces.get(old_position).html_file + ".html");			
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
		boolean voz = true;
		switch (item.getItemId()) {
			case R.id.menu_exit: {
				// Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes activities above
				// an existing MainActivity in the task, including this screen and InfoActivity.
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(intent);							
			}
			break;
			
			case R.id.menu_next: {
				old_position++;
				// Wraps when the index reaches the number of titles; with 3 titles, position 2
				// becomes 3 and then 0.
				if( old_position==ttl.size()){
					old_position=0;
				}
				adapter.setSelectedIndex(old_position);		
				web.loadUrl("file:///android_asset/places/" + Fplaces.get(old_position).html_file + ".html");			
			}
			break;
	
			default:
				voz = super.onOptionsItemSelected(item);
		}
		return voz;
	}
	

	@Override
	public void onBackPressed() {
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
		break;
		
		case R.id.btn_in_map: {
		    // Puts latitude before longitude. For example, latitude 50.08 and longitude 14.42 with
		    // title "Old Town" give geo:50.08,14.42?q=Old%20Town&z=16.
		    String uri_ = "geo:" + Fplaces.get(old_position).latitude + "," + Fplaces.get(old_position).longitude;
		      
		    String title = ttl.get(old_position);
		    // Percent-encodes the title so spaces and Cyrillic letters are valid in the query part
		    // of the URI.
		    String encode = Uri.encode(title);	       
		    uri_+="?q=" + encode+ "&z=16";
		    Uri UUri=Uri.parse(uri_);			
		    Intent intent = new Intent(Intent.ACTION_VIEW,UUri);
			// Any installed app that handles geo: URIs can take this ACTION_VIEW intent.
			startActivity(intent);			
		}
		}
	}

}
