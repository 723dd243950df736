/*
 * Loads a JSON object of ad slot settings from the app's assets on create and answers string
 * lookups on it. Each getter reads one key through getValueSpl. Until doOnCreate succeeds, or
 * after a read or parse failure, the held object stays empty, so every lookup returns "0".
 */
package jp.jallazo.Advertising;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 広告設定(assets/splspf.json)を読み込む。各枠に広告ネットワークのコードを1つ持つ:
 * banner (S, AG, AM), rectangle (N, I, F, AM, AG), rectangle_end (N, I, NN, F, AM, AG),
 * video (S, AG, AM), news (1, 2, 3)。設定にない値は "0"。
 */
public class CheckSplSpfJson {
    private static final String TAG = "CheckSplSpfJson";
    private static final String FILE_NAME = "splspf.json";

    /**
     * Starts as an empty object rather than null, so lookups made before or without a successful
     * load return the default instead of failing.
     */
    private static JSONObject spl = new JSONObject();

    public static void doOnCreate(Activity activity) {
        try {
            InputStream is = activity.getAssets().open(FILE_NAME);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Copies in 1024-byte chunks until read returns -1, so a file of any size is collected
            // whole before parsing.
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            is.close();
            // Replaced only after the whole text parses; on a failure the previous object is kept.
            spl = new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Log.w(TAG, "cannot read " + FILE_NAME, e);
        }
    }

    public static String getValueSpl(String key) {
        // An absent key gives "0"; a present number such as 2 comes back as the string "2".
        return spl.optString(key, "0");
    }

    public static String getNewsType() {
        return getValueSpl("news");
    }

    public static String getBannerType() {
        return getValueSpl("banner");
    }

    public static String getRectangleType() {
        return getValueSpl("rectangle");
    }

    public static String getRectangleEndType() {
        return getValueSpl("rectangle_end");
    }

    public static String getVideoType() {
        return getValueSpl("video");
    }
}
