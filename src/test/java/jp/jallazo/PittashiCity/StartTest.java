package jp.jallazo.PittashiCity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts PittashiCity as Android does: the manifest's launcher intent, then create, start, resume. */
    static PittashiCity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(PittashiCity.class, launcher).setup().get();
    }

    /** The engine's FrameLayout, the content view that Cocos2dxActivity sets. */
    static FrameLayout gameLayout(PittashiCity activity) {
        return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static View findByDescription(View root, String description) {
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

    @Test
    public void launcherShowsSplashUntilTheFirstScene() {
        PittashiCity activity = launch();
        FrameLayout frame = gameLayout(activity);
        assertNotNull(findByDescription(frame, "advertisingLayout"));
        View splash = frame.getChildAt(0);
        assertEquals(android.widget.FrameLayout.class, splash.getClass());

        PittashiCity.setWindowSize(320, 480);
        PittashiCity.onSceneEnter(1);
        shadowOf(activity.getMainLooper()).idle();

        assertNull(splash.getParent());
        assertNotNull(findByDescription(frame, "bannerLayout"));
    }
}
