/*
 * Launches the game and finds a splash as the first child of the engine layout, with a text view
 * reading "PittashiCity" and the advertising layout present. After the window size is set and the
 * first scene is entered, running the main looper takes the splash out of the layout and adds the
 * banner layout.
 */
package jp.jallazo.PittashiCity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.jallazo.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashUntilTheFirstScene() {
        PittashiCity activity = Game.launch();
        FrameLayout frame = Game.gameLayout(activity);
        View splash = frame.getChildAt(0);
        assertEquals("PittashiCity", ((TextView) ((ViewGroup) splash).getChildAt(0)).getText().toString());
        assertNotNull(Game.findByDescription(frame, "advertisingLayout"));

        // The window size is given before the scene, and idle runs the UI work the scene entry
        // posted.
        PittashiCity.setWindowSize(320, 480);
        PittashiCity.onSceneEnter(1);
        Game.idle();

        // A null parent means the splash was removed from the layout.
        assertNull(splash.getParent());
        assertNotNull(Game.findByDescription(frame, "bannerLayout"));
    }
}
