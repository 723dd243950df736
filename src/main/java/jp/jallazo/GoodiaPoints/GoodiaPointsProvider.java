/*
 * Content provider that exposes a single points row, the one keyed 'goodiapoints' in the
 * "goodiapoints" table. query returns that row. update decodes the incoming "value" with
 * GoodiaPointsCrypto, parses it as an int, clamps it to 0..9999 and stores it as a plain decimal
 * string. insert, delete and getType do nothing.
 */
package jp.jallazo.GoodiaPoints;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

///
/// GoodiaPointsContentProvider
///
public class GoodiaPointsProvider extends ContentProvider {
	private static final String authority =
			"jp.jallazo.PittashiCity.GoodiaPoints.provider";
	private static final String appName = "PittashiCity";

	private static final String uri = "content://" + authority + "/goodiapoints";
	public static final Uri CONTENT_URI = Uri.parse(uri);

	public static final String SELECTION = null;
	public static final String[] SELECTION_ARGS = null;
	public static final String SORT_ORDER = null;

	// 内部仕様

	private static int GOODIAPOINT_ID = 1;
	private static final UriMatcher uriMatcher = new UriMatcher( UriMatcher.NO_MATCH );
	static {
		uriMatcher.addURI(authority, "goodiapoints", GOODIAPOINT_ID);
	}

	private String TAG = "GoodiaPointsProvider";

	private GoodiaPointsSQLite db = null;

	@Override
	public boolean onCreate() {
		Log.v(TAG, "onCreate");
		db = new GoodiaPointsSQLite( getContext() );
		return true;
	}

	@Override
	public String getType(Uri uri) {
		Log.v(TAG, "getType()");
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Log.v(TAG, "delete()");
		return 0;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Log.v(TAG, "insert()");
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Log.v(TAG, "query()");
		Cursor c = null;

		// The caller's projection, selection and sortOrder are ignored, and a URI that does not
		// match returns a null cursor.
		int id = uriMatcher.match(uri);

		if (id == GOODIAPOINT_ID) {
			// キー設定
			String where = "key='goodiapoints'";
			SQLiteDatabase database = db.getWritableDatabase();
			c = database.query(
					"goodiapoints",
					GoodiaPointsSQLite.PROJECTION_GOODIAPOINTS,
					where,
					null,
					null, null, null);
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		Log.v(TAG, "update()");

		int cont = 0;
		// Decoding and parsing run before the URI check, so a decoded value that is not numeric
		// makes parseInt throw NumberFormatException even for a URI that does not match.
		String decodedValue = GoodiaPointsCrypto.decode(appName, values.getAsString("value"));
		int points = Integer.parseInt(decodedValue);
		points = limitedGoodiaPoints(points); // 最大値制限
		ContentValues finalValues = new ContentValues();
		finalValues.put("value", "" + points);

		int id = uriMatcher.match(uri);
		if (id == GOODIAPOINT_ID) {
			// キー設定
			String where = "key='goodiapoints'";
			SQLiteDatabase database = db.getWritableDatabase();
			cont = database.update(
					"goodiapoints", // テーブル名
					finalValues, // 値
					where, // ホワットクローズ
					null);
		}
		// The number of rows changed, or 0 when the URI did not match.
		return cont;
	}

	/**
	 * Clamps to the stored range: 12000 becomes 9999, -5 becomes 0, and 500 is kept as it is.
	 */
	private int limitedGoodiaPoints(int points)
	{
		if (points >= 9999) {
			points = 9999; // 最大値制限
		} else if (points <= 0){
			points = 0;
		}
		return points;
	}
}
