/*
 * Robolectric tests of the word teaching screen. start() builds the activity through create, start
 * and resume and keeps the controller, so a test can destroy it and start a fresh one to prove
 * that statuses and the chosen theme were saved. Helpers read the word under test from
 * show_word_indexes and find the answer button whose tag is, or is not, that word. The tests walk
 * through a round of shown words into a test, status changes on right and wrong answers, the
 * finish panel, the download and speech flows, and the theme list with its reset mode.
 */
package com.fendatia.lang_rus_deutch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatia.lang_rus_czech.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TeachingActivityTest {
	ActivityController<TeachingActivity> controller;
	TeachingActivity teach;

	/**
	 * setup() runs the activity to the resumed state. The controller is kept so a test can pause,
	 * stop and destroy the activity.
	 */
	void start() {
		controller = Robolectric.buildActivity(TeachingActivity.class).setup();
		teach = controller.get();
	}

	String text(int id) {
		return ((TextView) teach.findViewById(id)).getText().toString();
	}

	int visibility(int id) {
		return teach.findViewById(id).getVisibility();
	}

	int tested() {
		// Index into myWords.words of the word being tested. show_word_testing_index points into
		// the round list show_word_indexes.
		return teach.show_word_indexes.get(teach.show_word_testing_index);
	}

	/** The answer button holding the tested word, or, when right is false, another one. */
	Button answer(boolean right) {
		// Scans test_button1 to test_button5 and compares each tag with the tested word. With
		// right false, the first button whose tag differs is returned. If no button fits, the test
		// fails.
		for (int i = 1; i <= 5; i++) {
			Button b = (Button) teach.findViewById(teach.getResources().getIdentifier("test_button" + i, "id", TestSupport.PKG));
			if (b.getTag().equals(teach.myWords.words[tested()].word) == right)
				return b;
		}
		throw new AssertionError("no such button");
	}

	void nextUntilTest() {
		// Each tap on next shows another word of the round until the test layout appears. The loop
		// runs for as long as that layout stays hidden.
		while (visibility(R.id.test_layout) != View.VISIBLE)
			teach.findViewById(R.id.button_next_word).performClick();
	}

	@Test
	public void showsThemeWordsWithPhotoThenTestsThemAndKeepsStatusesAcrossRestart() throws Exception {
		TestSupport.installObb();
		start();
		// With no saved choice, the theme at index 3 is active, as the header text shows. Its 25
		// words span from start up to end, with end excluded.
		one_Theme theme = teach.myWords.myTemes.get(3);
		assertEquals("Семья: изучено 0 из 25", text(R.id.txt_about_theme));
		int shown = teach.show_word_indexes.get(0);
		assertTrue(shown >= theme.start && shown < theme.end);
		one_Words word = teach.myWords.words[shown];
		assertEquals(word.Translate, text(R.id.word_eng));
		assertEquals(word.word, text(R.id.word_rus));
		assertEquals(" / " + word.Pronunciation + " / ", text(R.id.word_transkript));
		// The photo is read from the expansion file and is 64 pixels wide in stubs/expansion.
		assertEquals(64, ((BitmapDrawable) ((ImageView) teach.findViewById(R.id.image_word)).getDrawable()).getBitmap().getWidth());

		// Four taps fill the round to 5 words and the screen is still teaching. The fifth tap
		// switches to the test, which shows the translation and expects the word.
		for (int i = 0; i < 4; i++)
			teach.findViewById(R.id.button_next_word).performClick();
		assertEquals(5, teach.show_word_indexes.size());
		assertEquals(View.VISIBLE, visibility(R.id.teach_layout));
		teach.findViewById(R.id.button_next_word).performClick();
		assertEquals(View.GONE, visibility(R.id.teach_layout));
		assertEquals(View.VISIBLE, visibility(R.id.test_layout));
		assertEquals(teach.myWords.words[tested()].Translate, text(R.id.test_word));
		int w = tested();
		answer(true).performClick();
		// One right answer raises the status from 0 to 1. After destroy and a new start the same
		// word reads status 1 again, so statuses are saved.
		assertEquals(1, teach.myWords.words[w].status);

		controller.pause().stop().destroy();
		start();
		assertEquals(1, teach.myWords.words[w].status);
	}

	@Test
	public void statusRisesOnFirstTryAnswersAndWrongAnswerTurnsRedAndResets() {
		start();
		nextUntilTest();
		int w = tested();
		answer(true).performClick();
		// Clicks next through onClick until the same word is tested again, so its second answer is
		// again a first try.
		while (tested() != w)
			teach.onClick(teach.findViewById(R.id.button_next_word));
		answer(true).performClick();
		// Two first-try answers take the status to 2. The word is then learned, leaves the round,
		// and the header count rises to 1.
		assertEquals(2, teach.myWords.words[w].status);
		assertFalse(teach.show_word_indexes.contains(w));
		assertEquals("Семья: изучено 1 из 25", text(R.id.txt_about_theme));
		// With four words left, the next one is shown instead of a test.
		assertEquals(View.VISIBLE, visibility(R.id.teach_layout));
		// The freed place is filled, so the round again holds 5 words.
		assertEquals(5, teach.show_word_indexes.size());

		nextUntilTest();
		w = tested();
		// The status is set to 1 directly so the reset can be seen. A wrong answer turns its
		// button red but leaves the status alone, and the right answer that follows sets it to 0
		// instead of raising it.
		teach.myWords.words[w].status = 1;
		Button wrong = answer(false);
		wrong.performClick();
		assertEquals(R.drawable.iphone_ribbon_red, shadowOf(wrong.getBackground()).getCreatedFromResId());
		assertEquals(1, teach.myWords.words[w].status);
		answer(true).performClick();
		assertEquals(0, teach.myWords.words[w].status);
		// The word left the round, so a new word is shown (it may be the same one again).
		assertEquals(View.VISIBLE, visibility(R.id.teach_layout));
	}

	@Test
	public void learnedThemeShowsFinishPanel() {
		// Marks every word of theme 3 as learned and writes the statuses before the activity
		// starts. The activity therefore opens on the finish panel with no next button.
		Words_Sruct words = new Words_Sruct(RuntimeEnvironment.getApplication(), 1546);
		words.read_words_from_xml();
		for (int i = words.myTemes.get(3).start; i < words.myTemes.get(3).end; i++)
			words.words[i].status = 2;
		words.write_words_status();
		start();
		assertEquals(View.VISIBLE, visibility(R.id.finish_layout));
		assertEquals(View.GONE, visibility(R.id.button_next_word));
		assertEquals("Выучены все слова темы: Семья", text(R.id.finish_txt));
	}

	@Test
	public void withoutExpansionFilePhotoTapOpensDownloadWhoseResultCloses() {
		start();
		ImageView photo = (ImageView) teach.findViewById(R.id.image_word);
		// Without the expansion file the photo is the empty image, and tapping it offers the
		// download.
		assertEquals(R.drawable.empty_img, shadowOf(photo.getDrawable()).getCreatedFromResId());
		photo.performClick();
		ShadowActivity.IntentForResult download = shadowOf(teach).getNextStartedActivityForResult();
		assertEquals(DownloadActivity.class.getName(), download.intent.getComponent().getClassName());
		// Result 55 with an intent finishes the teaching screen.
		shadowOf(teach).receiveResult(download.intent, 55, new Intent());
		assertTrue(teach.isFinishing());
	}

	@Test
	public void speakButtonChecksVoiceDataThenSpeaksTranslation() {
		start();
		// imageView2 starts a voice data check for result. A passing result creates the
		// TextToSpeech, and after onInit reports SUCCESS the shown translation is spoken.
		teach.findViewById(R.id.imageView2).performClick();
		ShadowActivity.IntentForResult check = shadowOf(teach).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		shadowOf(teach).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(text(R.id.word_eng), tts.getLastSpokenText());
	}

	@Test
	public void themesButtonOpensThemeListWhoseChoiceComesBackAndStays() {
		start();
		teach.findViewById(R.id.button_themes).performClick();
		ShadowActivity.IntentForResult open = shadowOf(teach).getNextStartedActivityForResult();
		// The theme list is started for result with code 11, and the ThemeActivity is built from
		// that same intent.
		assertEquals(11, open.requestCode);
		ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, open.intent).setup().get();
		assertEquals(4, themes.list.getCount());
		View row = themes.list.getAdapter().getView(3, null, themes.list);
		assertEquals("Семья", ((TextView) row.findViewById(R.id.theme_title)).getText().toString());
		// Each row shows the theme title, its total and learned counts, and, for row 3, the
		// status_checked image.
		assertEquals("всего 25\n изучено 0", ((TextView) row.findViewById(R.id.theme_inf)).getText().toString());
		assertEquals(R.drawable.status_checked, shadowOf(((ImageView) row.findViewById(R.id.image_checked)).getDrawable()).getCreatedFromResId());

		// Tapping a theme finishes the list with result 11. Passing that result back makes theme 1
		// active and shows its words, and a restart keeps active_theme at 1.
		TestSupport.tapRow(themes.list, 1);
		assertTrue(themes.isFinishing());
		assertEquals(11, shadowOf(themes).getResultCode());
		shadowOf(teach).receiveResult(open.intent, 11, shadowOf(themes).getResultIntent());
		assertEquals("Еда: изучено 0 из 25", text(R.id.txt_about_theme));
		int shown = teach.show_word_indexes.get(0);
		assertTrue(shown >= teach.myWords.myTemes.get(1).start && shown < teach.myWords.myTemes.get(1).end);

		controller.pause().stop().destroy();
		start();
		assertEquals(Integer.valueOf(1), teach.active_theme);
	}

	@Test
	public void resetModeResetsMarkedThemesOrAll() {
		Words_Sruct words = new Words_Sruct(RuntimeEnvironment.getApplication(), 1546);
		words.read_words_from_xml();
		// The first word of themes 0 and 1 is marked learned and saved, so the effect of the reset
		// can be read back from storage.
		int first = words.myTemes.get(0).start, second = words.myTemes.get(1).start;
		words.words[first].status = 2;
		words.words[second].status = 2;
		words.write_words_status();
		ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		Button reset = (Button) themes.findViewById(R.id.button_reset);
		Button resetAll = (Button) themes.findViewById(R.id.reset_all);

		// The reset button enters reset mode: the panel shows and both button labels change as
		// asserted.
		reset.performClick();
		assertEquals(View.VISIBLE, themes.findViewById(R.id.reset_layout).getVisibility());
		assertEquals("Отмена", reset.getText().toString());
		assertEquals("Сбросить все", resetAll.getText().toString());
		// In reset mode a tap marks the theme with status 3 instead of choosing it, and the second
		// button switches to resetting the marked themes.
		TestSupport.tapRow(themes.list, 0);
		assertFalse(themes.isFinishing());
		assertEquals(3, themes.myWords.myTemes.get(0).status);
		assertEquals("Сбросить отмеченные", resetAll.getText().toString());
		// Only the marked theme 0 is reset and saved. Theme 1 keeps its learned word, and the
		// panel closes.
		resetAll.performClick();
		assertEquals(View.GONE, themes.findViewById(R.id.reset_layout).getVisibility());
		words.read_words_status();
		assertEquals(0, words.words[first].status);
		assertEquals(2, words.words[second].status);

		// With nothing marked, the same button resets every theme, theme 1 included.
		reset.performClick();
		resetAll.performClick();
		words.read_words_status();
		assertEquals(0, words.words[second].status);
	}
}
