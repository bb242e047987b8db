package com.tnkfactory.ad;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The library's database of ad icons (PNG bytes by ad id). */
class AdDatabase extends SQLiteOpenHelper {

	AdDatabase(Context context) {
		super(context, "tnkad.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE icon (adid INTEGER PRIMARY KEY, data BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The stored icon of the ad, or null. */
	byte[] getIcon(long adid) {
		Cursor c = getReadableDatabase().rawQuery("SELECT data FROM icon WHERE adid = ?", new String[] {String.valueOf(adid)});
		try {
			return c.moveToFirst() ? c.getBlob(0) : null;
		} finally {
			c.close();
		}
	}
}
