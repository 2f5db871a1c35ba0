/*
 * Shows the progress of one download into the expansion file path and closes the screen when the
 * download succeeds. onCreate builds the manager with the URL, target folder, file name and a
 * listener, then starts it at once. The listener updates the bar and the label, and on success
 * sets the result and finishes. On any other code the screen stays open and shows the failure
 * message.
 */
package com.fendatia.lang_rus_deutch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendatia.lang_rus_czech.R;

/**
 * Downloads the expansion file (dictionary and photos) to the place APKExpansionSupport reads it
 * from. Returns result 55 when the file is in place; DictionaryActivity and TeachingActivity close
 * on it, so the file is read when the user opens them again.
 */
public class DownloadActivity extends Activity {

	my_download_manager manager;
	ProgressBar progress;
	TextView progress_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_download);
		progress = (ProgressBar) findViewById(R.id.progressBar1);
		progress_text = (TextView) findViewById(R.id.progres_text);

		// main.<version>.<package>.obb under Android/obb/<package>/, version 1 as the callers open it.
		String pkg = getPackageName();
		// The URL is looked up by resource name. getIdentifier returns 0 when no such string
		// exists, and getString(0) then throws.
		String url = getString(getResources().getIdentifier("download_url", "string", pkg));
		manager = new my_download_manager(this, url, "Android/obb/" + pkg + "/",
				"main.1." + pkg + ".obb", new my_download_manager.ProgressListener() {
					@Override
					void updateProgress(int downloadedSize, int totalSize) {
						// ProgressBar clamps progress to its max, so the max is set first. The
						// label uses whole KB, e.g. 1536 of 4096 shows as 1 / 4 KB.
						progress.setMax(totalSize);
						progress.setProgress(downloadedSize);
						progress_text.setText(downloadedSize / 1024 + " / " + totalSize / 1024 + " KB");
					}

					@Override
					void onDownloadFinish(Integer result_code) {
						// The constant is the receiver of equals, so a null code takes the failure
						// branch instead of throwing.
						if (my_download_manager.DOWNLOAD_FINISH.equals(result_code)) {
							// TeachingActivity reads only results that carry an Intent.
							setResult(55, new Intent());
							finish();
						} else {
							// The code is appended after the message, e.g. code 3 gives the
							// message followed by (3).
							progress_text.setText(getString(R.string.notification_download_failed)
									+ " (" + result_code + ")");
						}
					}
				});
		manager.startDownlod();
	}

	@Override
	protected void onDestroy() {
		manager.setCancel();
		super.onDestroy();
	}
}
