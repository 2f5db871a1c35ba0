// Stand-in for the APK Expansion Zip Library's ZipResourceFile (see APKExpansionSupport).
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

	private final ZipFile zip;

	/**
	 * Takes a File here; the library's public constructor takes a path String.
	 */
	ZipResourceFile(File file) throws IOException {
		zip = new ZipFile(file);
	}

	/** The entry at path inside the zip, or null when the zip has none. */
	public InputStream getInputStream(String path) throws IOException {
		ZipEntry entry = zip.getEntry(path);
		return entry == null ? null : zip.getInputStream(entry);
	}
}
