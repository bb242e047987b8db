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
		File file = new File(new File(ctx.getCacheDir(), "tnkvideo"), AdUtils.hash(url));
		return file.exists() && file.length() > 0 ? file : null;
	}

	/** Local path of the cached file, or null. */
	static String getCached(Context ctx, String url) {
		File file = getFile(ctx, url);
		return file == null ? null : file.getPath();
	}

	/** Local path of the file, downloaded first unless it is cached with the given size (size 0: any). */
	static String getOrDownload(Context ctx, String url, long size) {
		File file = getFile(ctx, url);
		if (file != null && (size <= 0 || file.length() == size))
			return file.getPath();
		try {
			File dir = new File(ctx.getCacheDir(), "tnkvideo");
			dir.mkdirs();
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(30000);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = con.getInputStream();
			File tmp = new File(dir, AdUtils.hash(url) + ".tmp");
			try {
				AdUtils.writeToFile(AdUtils.readBytes(in), tmp);
			} finally {
				in.close();
			}
			file = new File(dir, AdUtils.hash(url));
			return tmp.renameTo(file) ? file.getPath() : null;
		} catch (Exception e) {
			Logger.e("video download " + url + " " + e);
			return null;
		}
	}
}
