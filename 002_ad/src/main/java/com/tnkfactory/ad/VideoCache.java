/*
 * Finds or downloads video files into a cache folder, naming each file by a hash of its URL.
 * getOrDownload reuses a cached file when its length matches the expected size; otherwise it
 * fetches the URL into a .tmp file and renames it into place, returning null on any failure.
 */
package com.tnkfactory.ad;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloaded media files of video ads, under the app's cache folder (tnkvideo). */
class VideoCache {

	/** The cached file of the URL, or null when it is not downloaded. */
	static File getFile(Context ctx, String url) {
		File file = fileOf(ctx, url);
		// A zero-length file counts as absent, so an empty leftover never passes as cached.
		return file.exists() && file.length() > 0 ? file : null;
	}

	/** Where the URL's file is kept, downloaded or not. */
	private static File fileOf(Context ctx, String url) {
		// Hashing the URL gives every URL one fixed file name in the tnkvideo folder.
		return new File(new File(ctx.getCacheDir(), "tnkvideo"), AdUtils.hash(url));
	}

	/** Local path of the cached file, or null. */
	static String getCached(Context ctx, String url) {
		File file = getFile(ctx, url);
		return file == null ? null : file.getPath();
	}

	/** Local path of the file, downloaded first unless it is cached with the given size (size 0: any). */
	static String getOrDownload(Context ctx, String url, long size) {
		File cached = getFile(ctx, url);
		// Example: an expected size of 5000 with a 4200-byte cached file fails this check and the
		// file is fetched again; size 0 accepts any non-empty file.
		if (cached != null && (size <= 0 || cached.length() == size))
			return cached.getPath();
		File file = fileOf(ctx, url);
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(30000);
			// Any status other than 200 returns null and leaves the cache as it was.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = con.getInputStream();
			// Writing under a separate .tmp name keeps a half-written download from being found by
			// getFile.
			File tmp = new File(file.getPath() + ".tmp");
			try {
				AdUtils.writeToFile(AdUtils.readBytes(in), tmp);
			} finally {
				in.close();
			}
			// A failed rename returns null, the same as a failed download.
			return tmp.renameTo(file) ? file.getPath() : null;
		} catch (Exception e) {
			Logger.e("video download " + url + " " + e);
			return null;
		}
	}
}
