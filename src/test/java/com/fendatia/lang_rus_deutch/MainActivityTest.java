/*
 * Checks that the package's launcher intent resolves first to MainActivity. It then clicks each
 * menu tile and expects the matching activity to be started.
 */
package com.fendatia.lang_rus_deutch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fendatia.lang_rus_czech.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherStartsMainMenuWhoseTilesOpenEachScreen() {
		// setPackage narrows the query to this app's activities.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// tiles and screens are parallel arrays: tile i must open screen i.
		int[] tiles = { R.id.image_teaching, R.id.image_testing, R.id.image_grammatica,
				R.id.image_info, R.id.image_razgovornik, R.id.image_slovar };
		Class<?>[] screens = { TeachingActivity.class, TestingActivity.class,
				GrammaticaActivity.class, InfoActivity.class, RazgovornikActivity.class,
				DictionaryActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			// getNextStartedActivity takes each started intent off the queue, so every click is
			// checked against its own start.
			main.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
