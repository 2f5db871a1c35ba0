/*
 * Robolectric tests of the grammar, info, places and phrasebook screens. Their pages are asset
 * HTML files loaded into webView1. Robolectric loads nothing, so pageFinished calls the
 * WebViewClient's onPageFinished by hand. assertPagesExist opens each named asset, so a list entry
 * without its file fails the test with an IOException.
 */
package com.fendatia.lang_rus_deutch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatia.lang_rus_czech.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

	static String loaded(Activity a) {
		// The URL last passed to loadUrl on webView1.
		return shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	/** Plays the end of the page load, as the WebView reports it. */
	static void pageFinished(Activity a) {
		WebView web = (WebView) a.findViewById(R.id.webView1);
		shadowOf(web).getWebViewClient().onPageFinished(web, loaded(a));
	}

	static void assertPagesExist(Activity a, String folder, List<String> files) throws Exception {
		// AssetManager.open throws when the file is missing. The stream is closed at once.
		for (String f : files)
			a.getAssets().open(folder + "/" + f + ".html").close();
	}

	@Test
	public void grammarListOpensTopicPagesAndBackReturnsToList() throws Exception {
		GrammaticaActivity g = Robolectric.buildActivity(GrammaticaActivity.class).setup().get();
		assertEquals(3, g.list.getCount());
		assertEquals("Род существительных", g.list.getItemAtPosition(1));
		// Titles and file names are parallel lists, so they must be the same length.
		assertEquals(g.ttl.size(), g.html_file.size());
		assertPagesExist(g, "grammar", g.html_file);

		TestSupport.tapRow(g.list, 1);
		assertEquals("file:///android_asset/grammar/nouns.html", loaded(g));
		View row = g.adapter.getView(1, null, g.list);
		// The adapter highlights the tapped row with gradient_bg_hover2.
		assertEquals(R.drawable.gradient_bg_hover2, shadowOf(row.getBackground()).getCreatedFromResId());
		// rl stays visible while the page loads and is hidden once onPageFinished runs.
		assertEquals(View.VISIBLE, g.rl.getVisibility());
		pageFinished(g);
		assertEquals(View.GONE, g.rl.getVisibility());
		// menu_next loads the next file of the topic list, here byt.html and then alphabet.html.
		shadowOf(g).clickMenuItem(R.id.menu_next);
		assertEquals("file:///android_asset/grammar/byt.html", loaded(g));
		shadowOf(g).clickMenuItem(R.id.menu_next);
		assertEquals("file:///android_asset/grammar/alphabet.html", loaded(g));

		// button_onmain brings rl back, and a later back press finishes the screen.
		g.findViewById(R.id.button_onmain).performClick();
		assertEquals(View.VISIBLE, g.rl.getVisibility());
		g.onBackPressed();
		assertTrue(g.isFinishing());
	}

	@Test
	public void infoOpensPlacesFromFirstEntryAndPagesFromOthers() throws Exception {
		ActivityController<InfoActivity> c = Robolectric.buildActivity(InfoActivity.class).setup();
		InfoActivity info = c.get();
		assertEquals("Достопримечательности", info.list.getItemAtPosition(0));
		// Entry 0 opens PlacesActivity rather than a page, so only entries from 1 on need an HTML
		// file.
		assertPagesExist(info, "info", info.html_file.subList(1, info.html_file.size()));
		TestSupport.tapRow(info.list, 0);
		assertEquals(PlacesActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		TestSupport.tapRow(info.list, 2);
		assertEquals("file:///android_asset/info/money.html", loaded(info));
		pageFinished(info);
		assertEquals(View.GONE, info.rl.getVisibility());
		// menu_exit finishes the info screen.
		shadowOf(info).clickMenuItem(R.id.menu_exit);
		assertTrue(info.isFinishing());
	}

	@Test
	public void placesShowPageMapAndExitToMainMenu() throws Exception {
		PlacesActivity p = Robolectric.buildActivity(PlacesActivity.class).setup().get();
		assertEquals(4, p.list.getCount());
		// Every place names its own page, which is checked in the places folder.
		for (place f : p.Fplaces)
			assertPagesExist(p, "places", List.of(f.html_file));
		TestSupport.tapRow(p.list, 1);
		assertEquals("file:///android_asset/places/charles_bridge.html", loaded(p));
		pageFinished(p);
		// The map button sends an ACTION_VIEW geo URI with coordinates, an encoded query and zoom
		// 16.
		p.findViewById(R.id.btn_in_map).performClick();
		Intent map = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:50.0865,14.4114?q=%D0%9A%D0%B0%D1%80%D0%BB%D0%BE%D0%B2%20%D0%BC%D0%BE%D1%81%D1%82&z=16",
				map.getData().toString());

		shadowOf(p).clickMenuItem(R.id.menu_exit);
		Intent main = shadowOf(p).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The intent must carry FLAG_ACTIVITY_CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
	}

	@Test
	public void phrasebookShowsSectionPhrasesBackAndKeepsSectionOnRotation() {
		ActivityController<RazgovornikActivity> c = Robolectric.buildActivity(RazgovornikActivity.class).setup();
		RazgovornikActivity r = c.get();
		assertEquals(3, r.list.getCount());
		// Picking section 1 hides the section list and fills the grid with its 4 phrases. Each
		// cell shows the phrase, its translation and a transcription between slashes.
		TestSupport.tapRow(r.list, 1);
		assertEquals(View.GONE, r.list.getVisibility());
		assertEquals("В ресторане", ((TextView) r.findViewById(R.id.textView2)).getText().toString());
		GridView grid = (GridView) r.findViewById(R.id.gridView1);
		assertEquals(4, grid.getCount());
		View row = grid.getAdapter().getView(2, null, grid);
		assertEquals("Одно пиво, пожалуйста", ((TextView) row.findViewById(R.id.tv_rus)).getText().toString());
		assertEquals("Jedno pivo, prosím", ((TextView) row.findViewById(R.id.tv_france)).getText().toString());
		assertEquals(" / йэдно пиво, просим / ", ((TextView) row.findViewById(R.id.tv_translate)).getText().toString());

		// recreate() builds a new instance as a rotation does. The section, its grid and the
		// adapter's selected index 1 must survive.
		r = c.recreate().get();
		assertEquals(View.GONE, r.list.getVisibility());
		assertEquals("В ресторане", ((TextView) r.findViewById(R.id.textView2)).getText().toString());
		assertEquals(4, ((GridView) r.findViewById(R.id.gridView1)).getCount());
		assertEquals(1, r.adapter.getSelectedIndex());

		// Back first returns to the section list, and button_onmain then finishes the screen.
		r.onBackPressed();
		assertEquals(View.VISIBLE, r.list.getVisibility());
		r.findViewById(R.id.button_onmain).performClick();
		assertTrue(r.isFinishing());
	}
}
