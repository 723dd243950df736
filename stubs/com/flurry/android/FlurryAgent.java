/*
 * Stand-in for the Flurry analytics SDK, a service that is not served here:
 * it logs each event it is given.
 */
package com.flurry.android;

import android.util.Log;

public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void logEvent(String eventName) {
        Log.i(TAG, "logEvent: " + eventName);
    }
}
