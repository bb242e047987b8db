/*
 * Caches icon bytes in SQLite. getIcon reads a row by ad id, and on a miss it fetches the image
 * through the shared AdApi and inserts it, so each id is downloaded once per installation.
 */
package com.tnkfactory.ad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The library's database of ad icons (PNG bytes by ad id). */
class AdDatabase extends SQLiteOpenHelper {

	private final Context context;

	AdDatabase(Context context) {
		super(context, "tnkad.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE icon (adid INTEGER PRIMARY KEY, data BLOB)");
	}

	/**
	 * The version passed to the constructor is always 1, so this hook has nothing to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The stored icon of the ad; one not stored yet is asked of the ad server and kept. */
	byte[] getIcon(long adid) {
		Cursor c = getReadableDatabase().rawQuery("SELECT data FROM icon WHERE adid = ?", new String[] {String.valueOf(adid)});
		// The cursor is closed in finally, even on the path that returns the blob.
		try {
			if (c.moveToFirst())
				return c.getBlob(0);
		} finally {
			c.close();
		}
		// The server request runs on the caller's thread, blocking it until the bytes arrive.
		byte[] data = AdConfigManager.getInstance(context).getApi().requestImage(adid);
		ContentValues row = new ContentValues();
		row.put("adid", adid);
		row.put("data", data);
		// If another thread stored the same id first, insert fails on the primary key and returns
		// -1 without throwing. The fetched bytes are returned either way.
		getWritableDatabase().insert("icon", null, row);
		return data;
	}
}
