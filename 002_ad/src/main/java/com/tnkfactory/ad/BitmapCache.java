/*
 * Fetches ad images as Bitmaps and keeps a copy on disk, named after the text after the URL's last
 * '/'. getBitmap keeps its copy in the external pictures directory on KitKat and later, or the app
 * cache directory otherwise. loadBitmapAndPurge always uses the cache directory and then prunes
 * it. Both go through decodeCachedBitmap, which reads the local copy when it is at least as new as
 * the baseline, and otherwise makes a conditional HTTP request that either replaces the copy or
 * reuses it.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapCache {
	public static Bitmap getBitmap(Context context, final String imageUrl, final long modifiedBaseline) {
		final String fileName = imageName(imageUrl);
		if (fileName == null) {
			return null;
		}
		
		return decodeCachedBitmap(getImageFile(context, fileName), imageUrl, modifiedBaseline);
	}

	public static Bitmap loadBitmapAndPurge(Context context, final String imageUrl, final long modifiedBaseline) {
		final String fileName = imageName(imageUrl);
		if (fileName == null) {
			return null;
		}

		// The purge runs after the decode, whether or not a bitmap was produced.
		final Bitmap bitmap = decodeCachedBitmap(getCacheFile(context, fileName), imageUrl, modifiedBaseline);
		purgeOldCache(context);
		return bitmap;
	}

	private static Bitmap decodeCachedBitmap(final File file, final String imageUrl, final long modifiedBaseline) {
		Bitmap retBitmap = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		byte[] buffer = null;
		try {
			long localModified = 0;

			// A missing or empty file leaves localModified at 0, which forces a full download.
			if (file.exists() && file.length() > 0) {
				localModified = file.lastModified();
			}

			// A baseline of 0 always goes to the network. For example, with a baseline of 1000 and
			// a file modified at 1500, the file is decoded with no request.
			if ((modifiedBaseline != 0) && (localModified >= modifiedBaseline)) {
				// local is newer than modified date
				is = new FileInputStream(file);
				retBitmap = BitmapFactory.decodeStream(is);
			} else {

				// http
				URL url = new URL(imageUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				// A localModified of 0, for a missing or empty file, sends no If-Modified-Since
				// condition, so the server replies with the full image.
				conn.setIfModifiedSince(localModified);

				int resCode = conn.getResponseCode();
				// Response codes other than 200 and 304 leave retBitmap null.
				if (resCode == HttpURLConnection.HTTP_OK) {
					is = conn.getInputStream();
					buffer = AdUtils.readBytes(is);
					// The downloaded bytes are both decoded and saved, so the next call can be
					// answered from disk or with a 304.
					retBitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
					AdUtils.writeToFile(buffer, file);
				} else if (resCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
					is = new FileInputStream(file);
					retBitmap = BitmapFactory.decodeStream(is);
				}
			}
		} catch (Throwable e) {
			Logger.e("fad : error reading image " + e.toString());
		} finally {
			if(is != null) {
				try { is.close(); } catch(IOException e) { }
			}
			if(conn != null) {
				conn.disconnect();
			}
		}

		return retBitmap;
	}

	private static String imageName(final String url) {
		String fileName = null;
		try {
			if (url != null && url.length() > 0) {
				// With no '/' in the URL, lastIndexOf gives -1 and the whole URL becomes the name.
				// A URL ending in '/' gives an empty name.
				fileName = url.substring(url.lastIndexOf("/") + 1);
			}
		} catch (Exception e) {
			Logger.e("GFFU " + url + " : " + e.toString());
		}
		return fileName;
	}

	private static void purgeOldCache(Context context) {
		long lastPurge = AdHelper.getLastPurgeTime(context);
		long current = System.currentTimeMillis();
		// For example, a purge 10 hours ago skips this run. Only 24 hours or more since the last
		// purge lets it proceed.
		if(current - lastPurge < 24 * 3600 * 1000L) {
			// 24시간 이내에 실행되었으면 패스
			return;
		}
		Log.d("tnkad", "## fad cache purge.");
		try {
			// 21일 이상 지난것 삭제.
			long purge = current - 21 * 24 * 3600 * 1000L;
			File dir = new File(context.getCacheDir(), "tnkad");
			File[] files = dir.listFiles();
			for (File file : files) {
				// Subdirectories and vanished entries are skipped.
				if (file.exists() && file.isFile()) {
					if (file.lastModified() < purge) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			Logger.e("PICF " + e.toString());
		}
		
		// The purge time is stored even if listing or deleting failed, so the next attempt waits
		// another 24 hours.
		AdHelper.updatePurgeTime(context);
	}

	private static File getCacheFile(Context context, final String fileName) {
		File fRet = null;
		try {
			File dir = new File(context.getCacheDir(), "tnkad");
			// The directory is created on first use, so the returned File's parent exists for the
			// write after a download.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			fRet = new File(dir, fileName);
		} catch (Exception e) {
			Log.e("tnkad", "GICF " + e.toString());
		}

		return fRet;
	}

	private static File getImageFile(Context context, final String fileName) {
		File fRet = null;
		File dir = null;
		try {
			// 미디어 관련된 외부 디렉토리 사용하기.
			// 4.4 KitKat 이상만.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tnkad");
			} else {
				dir = new File(context.getCacheDir(), "tnkad");
			}

			if (!dir.exists()) {
				dir.mkdirs();
			}
			fRet = new File(dir, fileName);
		} catch (Exception e) {
			Log.e("tnkad", "GFCF " + e.toString());
		}

		return fRet;
	}

}
