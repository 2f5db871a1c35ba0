/*
 * Robolectric tests of the dictionary screen, run against the zip packed from stubs/expansion.
 * setUp pauses AsyncTasks; start() then writes the expansion file, creates the activity and runs
 * its queued loading, so the words and pages exist before any check. The tests cover the word list
 * and article pane, search by letter slice and by filter, switching direction with speech, and the
 * download offer shown when no expansion file is present.
 */
package com.fendatia.lang_rus_deutch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatia.lang_rus_czech.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest {
	DictionaryActivity dict;
	ListView list;

	@Before
	public void setUp() {
		// Loading work is queued instead of running at once, so each test decides when it runs by
		// calling TestSupport.run.
		TestSupport.pauseAsyncTasks();
	}

	void start() throws Exception {
		// The file is written before the activity is built so that its loading finds it.
		TestSupport.installObb();
		dict = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		TestSupport.run();
		list = (ListView) dict.findViewById(android.R.id.list);
	}

	String page() {
		// The HTML last passed to loadDataWithBaseURL on dict.web, which is the page currently
		// shown.
		return shadowOf(dict.web).getLastLoadDataWithBaseURL().data;
	}

	float listWeight() {
		// The layout weight of the list pane. The assertions below expect 1 while an article is
		// open beside the list and 0 when the list stands alone.
		return ((LinearLayout.LayoutParams) dict.findViewById(R.id.listlayot).getLayoutParams()).weight;
	}

	@Test
	public void listsWordsAndShowsArticleOfTappedWordUntilBack() throws Exception {
		start();
		assertEquals(9, list.getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		// The start page names the dictionary and its word count, 9 for the files in
		// stubs/expansion.
		assertTrue(page().contains("Русско-чешский словарь<span>9 слов</span>"));

		TestSupport.tapRow(list, 0);
		assertTrue(page().contains("<h1>абрикос</h1>"));
		assertTrue(page().contains("<b>meruňka</span>"));
		assertTrue(page().contains("<span class=\"ttl\">абрикосовый</span><span>meruňkový"));
		assertEquals("Перевод с русского: абрикос", ((TextView) dict.findViewById(R.id.aaa)).getText().toString());
		assertEquals(1f, listWeight(), 0);

		// The back button and the first onBackPressed both close the article, so the weight
		// returns to 0. Only a second back press finishes the activity.
		dict.findViewById(R.id.back_btn).performClick();
		assertEquals(0f, listWeight(), 0);
		TestSupport.tapRow(list, 8);
		assertTrue(page().contains("zubní lékař"));
		dict.onBackPressed();
		assertEquals(0f, listWeight(), 0);
		assertFalse(dict.isFinishing());
		dict.onBackPressed();
		assertTrue(dict.isFinishing());
	}

	@Test
	public void searchPicksLetterSliceFiltersItAndClearKeepsPosition() throws Exception {
		start();
		EditText search = (EditText) dict.findViewById(R.id.editText1);
		// A single letter switches to its slice at once. A longer text goes through the list
		// filter on another thread, which is why the next check uses waitFor.
		search.setText("б");
		assertEquals(3, list.getCount());
		assertEquals("банк", list.getItemAtPosition(0));
		search.setText("би");
		TestSupport.waitFor(() -> list.getCount() == 1);
		assertEquals("библиотека", list.getItemAtPosition(0));

		search.setText("в");
		assertEquals("вода", list.getItemAtPosition(0));
		// Clearing the search restores the full adapter itself rather than a filtered copy, hides
		// the clear icon and keeps the scroll position of the last slice.
		dict.findViewById(R.id.imageclear).performClick();
		assertEquals("", search.getText().toString());
		assertSame(dict.adapter, list.getAdapter());
		TestSupport.waitFor(() -> list.getCount() == 9);
		assertEquals(View.GONE, dict.findViewById(R.id.imageclear).getVisibility());
		// The list is measured and laid out at 480 by 100 so that getFirstVisiblePosition reflects
		// the kept scroll position, row 6.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100);
		assertEquals(6, list.getFirstVisiblePosition());

		// A letter without a mark falls back to filtering the whole list.
		search.setText("яблоко");
		assertSame(dict.adapter, list.getAdapter());
		TestSupport.waitFor(() -> list.getCount() == 0);
		assertEquals(0, list.getCount());
	}

	@Test
	public void changeLoadsOtherDirectionAndSpeaksChosenWord() throws Exception {
		start();
		// Switching direction queues a reload of the other dictionary. run() completes it before
		// the title, icon and page are checked.
		dict.findViewById(R.id.btnChange).performClick();
		TestSupport.run();
		assertEquals("Чешско-русский словарь", ((TextView) dict.findViewById(R.id.dic_title)).getText().toString());
		ImageView change = (ImageView) dict.findViewById(R.id.btnChange);
		assertEquals(R.drawable.language_switch1, shadowOf(change.getDrawable()).getCreatedFromResId());
		assertTrue(page().contains("Чешско-русский словарь<span>9 слов</span>"));
		assertEquals("čaj", list.getItemAtPosition(6));
		// A letter of the previous dictionary only falls back to filtering the whole list.
		((EditText) dict.findViewById(R.id.editText1)).setText("б");
		assertSame(dict.adapter, list.getAdapter());

		((EditText) dict.findViewById(R.id.editText1)).setText("č");
		// The č slice holds 3 words. Tapping its row 1 opens an article whose page contains the
		// phrase.
		assertEquals(3, list.getCount());
		TestSupport.tapRow(list, 1);
		assertTrue(page().contains("nemám čas"));

		View voice = dict.findViewById(R.id.voice_image);
		assertEquals(View.VISIBLE, voice.getVisibility());
		// Speech first asks for a voice data check by intent. Returning CHECK_VOICE_DATA_PASS
		// creates the TextToSpeech, and only after its onInit reports SUCCESS is the chosen word
		// spoken.
		voice.performClick();
		ShadowActivity.IntentForResult check = shadowOf(dict).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		shadowOf(dict).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("čas", tts.getLastSpokenText());
	}

	@Test
	public void withoutExpansionFileProOpensDownloadWhoseResultClosesDictionary() {
		// installObb is not called here, so the activity shows the pro tile.
		dict = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		TestSupport.run();
		View pro = dict.findViewById(R.id.image_pro);
		assertEquals(View.VISIBLE, pro.getVisibility());
		pro.performClick();
		ShadowActivity.IntentForResult download = shadowOf(dict).getNextStartedActivityForResult();
		assertEquals(DownloadActivity.class.getName(), download.intent.getComponent().getClassName());
		// The download is started for result with request code 55. A result code of 55, even with
		// no data intent, finishes the dictionary.
		assertEquals(55, download.requestCode);
		shadowOf(dict).receiveResult(download.intent, 55, null);
		assertTrue(dict.isFinishing());
	}
}
