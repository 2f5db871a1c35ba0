/*
 * Helpers shared by the Robolectric tests. They pack the files under stubs/expansion into an
 * in-memory zip and write it to the path the app reads its expansion file from. They also decide
 * when AsyncTasks and main-thread posts run, and tap list rows.
 */
package com.fendatia.lang_rus_deutch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.AbsListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared steps: the expansion file packed from stubs/expansion, and running background work. */
final class TestSupport {
	/**
	 * The application id used in resource lookups and in the expansion path. It differs from the
	 * Java package of these classes.
	 */
	static final String PKG = "com.fendatia.lang_rus_czech";
	/**
	 * Set by pauseAsyncTasks. run() needs it, so any test that calls run() must pause first.
	 */
	static PausedExecutorService tasks;

	/** AsyncTasks wait in an executor until run() runs them. */
	static void pauseAsyncTasks() {
		tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	/** Runs the queued AsyncTasks, then what they posted to the main thread. */
	static void run() {
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for work of other threads (list filters, timers) that posts to the main thread. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Checks up to 300 times, 10 ms apart (about 3 seconds), idling the main looper each time.
		// When time runs out it returns without failing and leaves the caller's assertions to
		// report it.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Taps a row of a list or grid as a user does. */
	static void tapRow(AbsListView list, int position) {
		// The row view is freshly built with getView(position, null, list), and position also
		// serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static byte[] packedObb() throws IOException {
		Path root = Paths.get("stubs/expansion");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out); Stream<Path> walk = Files.walk(root)) {
			// Files are sorted so the zip holds the same entries in the same order on every call.
			// This lets tests compare its length with the downloaded file.
			List<Path> files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
			for (Path f : files) {
				// Entry names are relative to stubs/expansion and use '/' separators, as zip paths
				// require, e.g. dict/rus_czech_array.xml.
				zip.putNextEntry(new ZipEntry(root.relativize(f).toString().replace('\\', '/')));
				zip.write(Files.readAllBytes(f));
			}
		}
		// The try block has already closed the zip stream, so its central directory is part of
		// these bytes.
		return out.toByteArray();
	}

	static File obbFile() {
		// Same folder and main.1 file name that DownloadActivity writes to.
		return new File(Environment.getExternalStorageDirectory(),
				"Android/obb/" + PKG + "/main.1." + PKG + ".obb");
	}

	static void installObb() throws IOException {
		// Files.write does not create folders, so the obb folder is made first.
		obbFile().getParentFile().mkdirs();
		Files.write(obbFile().toPath(), packedObb());
	}
}
