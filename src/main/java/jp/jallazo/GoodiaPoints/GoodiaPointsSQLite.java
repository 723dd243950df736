/*
 * Opens the points database at version 1. onCreate makes the table and seeds one row with key
 * "goodiapoints" and value "0", so readers find the row from the first open.
 */
package jp.jallazo.GoodiaPoints;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

///
/// GoodiaPoints のDB: goodiapoints テーブル(key, value)に key='goodiapoints' の1行
///
public class GoodiaPointsSQLite extends SQLiteOpenHelper {
	private static final String DB_NAME = "goodiapoints.db";
	private static final int DB_VERSION = 1;

	/**
	 * Query column order: key first, then value.
	 */
	public static final String[] PROJECTION_GOODIAPOINTS = { "key", "value" };

	public GoodiaPointsSQLite(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because key is the primary key, a second row with the same key is rejected.
		db.execSQL("CREATE TABLE goodiapoints (key TEXT PRIMARY KEY, value TEXT)");
		db.execSQL("INSERT INTO goodiapoints (key, value) VALUES (?, ?)", new Object[] { "goodiapoints", "0" });
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
