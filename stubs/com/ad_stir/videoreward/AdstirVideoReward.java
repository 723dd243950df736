/*
 * Stand-in for the AdStir video reward SDK, an ad service that is not served here.
 * A video loads at once; showRewardVideo plays it through on the main looper:
 * start, finish, reward, close.
 */
package com.ad_stir.videoreward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdstirVideoReward {
    private final int spot;
    private AdstirVideoRewardListener listener;
    private boolean loaded = false;

    public static void setMediaUserID(String mediaUserID) {
    }

    public static void init(Activity activity, String media, int[] spots) {
    }

    public AdstirVideoReward(Activity activity, String media, int spot) {
        this.spot = spot;
    }

    public void setAdstirVideoRewardListener(AdstirVideoRewardListener listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = true;
        listener.onLoad(spot);
    }

    public boolean canShow() {
        return loaded;
    }

    public void showRewardVideo() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(spot);
                listener.onFinished(spot);
                listener.onReward(spot);
                listener.onClose(spot);
            }
        });
    }
}
