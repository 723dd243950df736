/*
 * Stand-in for the VAMP (AdGeneration) video SDK, an ad service that is not served here.
 * A video loads at once; show plays it through on the main looper: complete, close.
 */
package jp.supership.vamp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class VAMP {
    private static final String ADNW_NAME = "VAMP stand-in";

    private final String placementId;
    private VAMPListener listener;
    private AdvancedListener advancedListener;
    private boolean ready = false;

    private VAMP(String placementId) {
        this.placementId = placementId;
    }

    public static VAMP getVampInstance(Activity activity, String placementId) {
        return new VAMP(placementId);
    }

    public void setVAMPListener(VAMPListener listener) {
        this.listener = listener;
    }

    public void setAdvancedListner(AdvancedListener listener) {
        this.advancedListener = listener;
    }

    public void load() {
        advancedListener.onLoadStart(placementId, ADNW_NAME);
        ready = true;
        listener.onReceive(placementId, ADNW_NAME);
        advancedListener.onLoadResult(placementId, true, ADNW_NAME, "loaded");
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(placementId, ADNW_NAME);
                listener.onClose(placementId, ADNW_NAME);
            }
        });
    }
}
