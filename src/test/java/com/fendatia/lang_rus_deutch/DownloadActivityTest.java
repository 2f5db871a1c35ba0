/*
 * End-to-end tests of the download screen. A local HttpServer answers at the configured download
 * URL, either with the zip packed from stubs/expansion or with 404. The activity is started with
 * the same intent the dictionary builds. On success the screen must finish with result 55, place
 * the file where APKExpansionSupport reads it and report full progress. On refusal it must stay
 * open with the failure text and leave no file behind.
 */
package com.fendatia.lang_rus_deutch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.fendatia.lang_rus_czech.R;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
	HttpServer server;

	@After
	public void stop() {
		// Frees the port after each test. Both tests start the server, so server is set when this
		// runs.
		server.stop(0);
	}

	/** Serves the packed expansion file at the URL setting, or 404 when serve is false. */
	void startServer(boolean serve) throws Exception {
		Context a = RuntimeEnvironment.getApplication();
		// Port and path come from the same download_url string the activity reads, so the server
		// answers exactly the requested URL.
		URL url = new URL(a.getString(a.getResources().getIdentifier("download_url", "string", a.getPackageName())));
		byte[] obb = TestSupport.packedObb();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
		server.createContext(url.getPath(), ex -> {
			// A length of -1 tells HttpServer there is no body, which the 404 case needs. For 200
			// the exact byte count is announced.
			ex.sendResponseHeaders(serve ? 200 : 404, serve ? obb.length : -1);
			if (serve)
				ex.getResponseBody().write(obb);
			ex.close();
		});
		server.start();
	}

	/** Opens the dictionary without the expansion file and taps its offer, as a user does. */
	Intent downloadIntentFromDictionary() {
		// The dictionary's loading is held back until run(), as in the dictionary tests.
		TestSupport.pauseAsyncTasks();
		DictionaryActivity dict = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		TestSupport.run();
		dict.findViewById(R.id.image_pro).performClick();
		return shadowOf(dict).getNextStartedActivityForResult().intent;
	}

	/** Starts the download as the dictionary starts it, against a server that serves or refuses. */
	DownloadActivity download(boolean serve) throws Exception {
		Intent intent = downloadIntentFromDictionary();
		// The server must be up before the DownloadActivity is built, because onCreate starts the
		// download at once.
		startServer(serve);
		DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
		// Runs the queued background work and what it posted to the main thread. The assertions
		// expect the download to be over by the time this returns.
		TestSupport.run();
		return download;
	}

	@Test
	public void downloadsExpansionFileWhereItIsReadAndReturns55() throws Exception {
		DownloadActivity download = download(true);
		assertTrue(download.isFinishing());
		assertEquals(55, shadowOf(download).getResultCode());
		assertNotNull(shadowOf(download).getResultIntent());
		// The last progress report covers the whole file, so max and progress both equal
		// totalSize.
		assertEquals(download.manager.totalSize, download.progress.getMax());
		assertEquals(download.manager.totalSize, download.progress.getProgress());
		assertEquals(TestSupport.packedObb().length, TestSupport.obbFile().length());
		// Main version 1 and patch 0 match the main.1 file name the activity writes.
		try (InputStream words = APKExpansionSupport.getAPKExpansionZipFile(download, 1, 0)
				.getInputStream("dict/rus_czech_array.xml")) {
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/expansion/dict/rus_czech_array.xml")),
					words.readAllBytes());
		}
	}

	@Test
	public void refusedDownloadShowsFailureAndReturnsNo55() throws Exception {
		DownloadActivity download = download(false);
		assertFalse(download.isFinishing());
		assertNotEquals(55, shadowOf(download).getResultCode());
		assertTrue(((TextView) download.findViewById(R.id.progres_text)).getText().toString()
				.startsWith(download.getString(R.string.notification_download_failed)));
		assertFalse(TestSupport.obbFile().exists());
	}
}
