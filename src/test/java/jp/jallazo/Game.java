package jp.jallazo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.jallazo.PittashiCity.PittashiCity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: start PittashiCity as Android does, and look at what it shows. */
public class Game {

    /** The manifest's launcher intent, then create, start, resume, as Android starts the app. */
    public static PittashiCity launch() {
        // Robolectric calls no @Resetter of a shadow its annotation processor did not list, so
        // the record of native calls starts afresh here.
        NativeCalls.Game.reset();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(PittashiCity.class, launcher).setup().get();
    }

    /** Runs what is posted to the main (UI) thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine's FrameLayout, the content view that Cocos2dxActivity sets. */
    public static FrameLayout gameLayout(PittashiCity activity) {
        return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static View findByDescription(View root, String description) {
        if (description.contentEquals(String.valueOf(root.getContentDescription()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByDescription(((ViewGroup) root).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
