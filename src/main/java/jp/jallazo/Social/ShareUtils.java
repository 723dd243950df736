/*
 * Starts share intents: any URL in a viewer, a tweet page carrying the message, or a send intent
 * with text and an image file.
 */
package jp.jallazo.Social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 共有: ブラウザ、ツイート、画像付きの共有をAndroidのインテントで開く
 */
public class ShareUtils {
    private static final String TWEET_URL = "https://twitter.com/intent/tweet?text=";

    public static void launchUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void launchTwitterWithMessage(Activity activity, String msg) {
        // Encoding keeps spaces, & and # in the message from breaking the query; "a b" becomes
        // "a%20b".
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TWEET_URL + Uri.encode(msg))));
    }

    public static void launchTwitterWithImage(Activity activity, String msg, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        // The path is wrapped as a file: URI, so the receiving app reads the file from that path.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        activity.startActivity(intent);
    }
}
