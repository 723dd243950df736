/*
 * Uses ContentResolver to read and set the points through the registered provider, as another app
 * would. A query returns a row with "key" and "value" columns, which points() joins as
 * "key=value". An update carries a "value" built by encoded(): the decimal text, XORed with the
 * UTF-8 bytes of "PittashiCity", then Base64. The tests check reading, updating, clamping to
 * 0..9999, and that a different URI updates nothing.
 */
package jp.jallazo.GoodiaPoints;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app reads and sets the points through the provider the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class GoodiaPointsProviderTest {
    private static final Uri POINTS = Uri.parse("content://jp.jallazo.PittashiCity.GoodiaPoints.provider/goodiapoints");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** The sending app's side of the encoding GoodiaPointsCrypto decodes. */
    private static ContentValues encoded(int points) {
        // For 120, the three bytes of "120" are XORed with the first three key bytes; i %
        // key.length repeats the key for longer text, and "12000" uses five.
        byte[] data = String.valueOf(points).getBytes(StandardCharsets.UTF_8);
        byte[] key = "PittashiCity".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        ContentValues values = new ContentValues();
        // NO_WRAP keeps the Base64 text on one line, with no trailing newline.
        values.put("value", Base64.encodeToString(data, Base64.NO_WRAP));
        return values;
    }

    private String points() {
        Cursor cursor = resolver.query(POINTS, null, null, null, null);
        // Only the first row is read; this assumes the query returns at least one row.
        cursor.moveToFirst();
        String row = cursor.getString(cursor.getColumnIndex("key")) + "=" + cursor.getString(cursor.getColumnIndex("value"));
        cursor.close();
        return row;
    }

    @Test
    public void anotherAppReadsAndSetsThePoints() {
        assertEquals("goodiapoints=0", points());
        // One row changed.
        assertEquals(1, resolver.update(POINTS, encoded(120), null, null));
        assertEquals("goodiapoints=120", points());
    }

    @Test
    public void pointsAreKeptWithinTheirBoundsAndOnlyTheirUriUpdates() {
        // 12000 is clamped to 9999, and -5 (encoded with its minus sign) to 0.
        resolver.update(POINTS, encoded(12000), null, null);
        assertEquals("goodiapoints=9999", points());
        resolver.update(POINTS, encoded(-5), null, null);
        assertEquals("goodiapoints=0", points());
        // A path below the points URI changes no row and leaves the stored value as it was.
        assertEquals(0, resolver.update(Uri.withAppendedPath(POINTS, "other"), encoded(50), null, null));
        assertEquals("goodiapoints=0", points());
    }
}
