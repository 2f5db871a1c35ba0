/*
 * Robolectric tests of the quiz screen. Picking a row of the theme list fills quest_mass with 25
 * distinct word indexes, and each answer moves quest_actual on. After the last answer, a grade
 * panel chosen by the count of right answers appears. Changes between panels are animated, so
 * animate() advances the main looper's fake clock, and the move to the next question is awaited
 * with TestSupport.waitFor.
 */
package com.fendatia.lang_rus_deutch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatia.lang_rus_czech.R;

import java.time.Duration;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestingActivityTest {
	TestingActivity test;

	@Before
	public void start() {
		test = Robolectric.buildActivity(TestingActivity.class).setup().get();
	}

	String text(int id) {
		return ((TextView) test.findViewById(id)).getText().toString();
	}

	void animate() {
		// Two seconds of fake time let animations and delayed posts on the main thread run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Taps the right answer, or a wrong one, and waits for the next question. */
	void answer(boolean right) throws InterruptedException {
		// The asked word is myWords.words at quest_mass[quest_actual], and the buttons carry
		// candidate words in their tags. If no button fits, nothing is clicked and the method
		// returns.
		String word = test.myWords.words[test.quest_mass.get(test.quest_actual)].word;
		for (int i = 1; i <= 5; i++) {
			Button b = (Button) test.findViewById(test.getResources().getIdentifier("test_button" + i, "id", TestSupport.PKG));
			if (b.getTag().equals(word) == right) {
				int before = test.quest_actual;
				b.performClick();
				// The next question arrives later, so this waits until quest_actual changes.
				TestSupport.waitFor(() -> test.quest_actual != before);
				return;
			}
		}
	}

	void assertGrade(String title, int image) {
		animate();
		assertEquals(View.VISIBLE, test.ll_finish.getVisibility());
		assertEquals(title, text(R.id.tw4));
		assertEquals(image, shadowOf(((ImageView) test.findViewById(R.id.image_finish)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void themeQuizAsks25QuestionsThenGradesAndBackReturnsToThemes() throws Exception {
		ListView list = (ListView) test.findViewById(R.id.list);
		assertEquals(5, list.getCount());
		// Row 0 is the all-sections entry, so row 2 opens the theme at index 1.
		TestSupport.tapRow(list, 2);
		animate();
		assertEquals(View.VISIBLE, test.ll_test.getVisibility());
		assertEquals("Еда", text(R.id.tw2));
		one_Theme theme = test.myWords.myTemes.get(1);
		assertEquals(25, new HashSet<>(test.quest_mass).size());
		for (int q : test.quest_mass)
			assertTrue(q >= theme.start && q < theme.end);
		for (int i = 0; i < 25; i++) {
			assertEquals(test.myWords.words[test.quest_mass.get(i)].Translate, text(R.id.test_word));
			// Only the first answer is wrong, giving 24 of 25 right and the top grade.
			answer(i != 0);
		}
		assertEquals("Правильных ответов: 24 / 25", text(R.id.textView2));
		assertGrade("Гениально!", R.drawable.genius);

		// The first back press leaves the grade for the theme list, and the second finishes the
		// activity.
		test.onBackPressed();
		animate();
		assertEquals(View.VISIBLE, test.ll_themes.getVisibility());
		test.onBackPressed();
		assertTrue(test.isFinishing());
	}

	@Test
	public void allSectionsQuizAsksOnlyWordsOfTheThemes() throws Exception {
		ListView list = (ListView) test.findViewById(R.id.list);
		assertEquals("по всем разделам", list.getItemAtPosition(0));
		TestSupport.tapRow(list, 0);
		assertEquals(25, new HashSet<>(test.quest_mass).size());
		// All-sections questions still come only from the first 100 words.
		for (int q : test.quest_mass)
			assertTrue(q >= 0 && q < 100);
		for (int i = 0; i < 3; i++) {
			assertFalse(text(R.id.test_word).isEmpty());
			for (int b = 1; b <= 5; b++)
				assertFalse(text(test.getResources().getIdentifier("test_button" + b, "id", TestSupport.PKG)).isEmpty());
			answer(true);
		}
		assertEquals("Правильных ответов: 3 / 25", text(R.id.about_test));
	}

	@Test
	public void gradeFollowsShareOfRightAnswers() throws Exception {
		// Each row pairs a right count with its expected grade: 24 gets the top grade, 23 the
		// next, 22 and 20 share one, and 19 gets the lowest shown.
		Object[][] grades = { { 24, "Гениально!", R.drawable.genius }, { 23, "Отлично!", R.drawable.very_good },
				{ 22, "Хорошо", R.drawable.good }, { 20, "Хорошо", R.drawable.good },
				{ 19, "Попробуйте ещё раз", R.drawable.try_again } };
		ListView list = (ListView) test.findViewById(R.id.list);
		for (Object[] g : grades) {
			TestSupport.tapRow(list, 1);
			animate();
			// Jumps to the last question with the right count preset. The wrong answer leaves the
			// count unchanged, so the grade depends only on g[0].
			test.quest_actual = 24;
			test.quest_riht = (Integer) g[0];
			answer(false);
			assertEquals("Правильных ответов: " + g[0] + " / 25", text(R.id.textView2));
			assertGrade((String) g[1], (Integer) g[2]);
			// Back returns to the theme list before the next row is tapped.
			test.onBackPressed();
			animate();
		}
	}
}
