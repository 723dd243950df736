package jp.jallazo.Social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import jp.jallazo.NativeCalls;
import jp.jallazo.PittashiCity.PittashiCity;
import jp.jallazo.Game;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void storagePermissionIsAskedAndTheAnswerReachesTheGame() {
        PittashiCity activity = Game.launch();
        assertEquals(true, PittashiCity.requestPermissionExternalStorage());
        activity.onRequestPermissionsResult(999, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(Arrays.asList("requestPermissionsResultExternalStorage(true)"), NativeCalls.calls);
    }
}
