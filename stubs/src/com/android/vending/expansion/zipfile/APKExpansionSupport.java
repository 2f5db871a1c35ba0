// Stand-in for the APK Expansion Zip Library, which Maven Central does not serve: only the
// members this app calls, reading the real zip with java.util.zip.
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {

	/**
	 * Opens the main expansion file <external storage>/Android/obb/<package>/main.<version>.<package>.obb.
	 * Returns null when there is none. This app ships no patch file, so patchVersion is not read.
	 */
	public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
			throws IOException {
		String pkg = ctx.getPackageName();
		// Unlike the library, this does not first check that external storage is mounted.
		File obb = new File(Environment.getExternalStorageDirectory(),
				"Android/obb/" + pkg + "/main." + mainVersion + "." + pkg + ".obb");
		return obb.isFile() ? new ZipResourceFile(obb) : null;
	}
}
