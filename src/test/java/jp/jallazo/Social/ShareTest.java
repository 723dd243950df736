/*
 * Robolectric tests of PittashiCity's static share, review, permission, network and
 * loading-indicator calls. Each test gets the activity from Game.launch, calls one static entry
 * point, then reads the effect back through Robolectric shadows: the next started intent, the
 * latest dialog, the last permission request or the NativeCalls record. Where a dialog is
 * involved, Game.idle runs between the call and the check, and the assertions depend on the dialog
 * being shown by then.
 */
package jp.jallazo.Social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.util.Arrays;

import jp.jallazo.Game;
import jp.jallazo.NativeCalls;
import jp.jallazo.PittashiCity.PittashiCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String STORE_PAGE = "market://details?id=jp.jallazo.PittashiCity";

    private static String started(PittashiCity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getAction() + " " + intent.getData() + " " + intent.getExtras();
    }

    @Test
    public void shareAndReviewCallsStartTheirIntents() {
        PittashiCity activity = Game.launch();
        PittashiCity.launchWebView("https://example.com/news");
        assertEquals("android.intent.action.VIEW https://example.com/news null", started(activity));
        PittashiCity.launchTwitterWithMessage("I built a city #PittashiCity");
        assertEquals("android.intent.action.VIEW https://twitter.com/intent/tweet?text=I%20built%20a%20city%20%23PittashiCity null",
                started(activity));
        PittashiCity.launchTwitterWithImage("My city", "/sdcard/city.png");
        // This intent has extras, which started would print as a Bundle, so its fields are
        // compared one by one instead.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "image/*", "My city", Uri.parse("file:///sdcard/city.png")),
                Arrays.asList(share.getAction(), share.getType(), share.getStringExtra(Intent.EXTRA_TEXT), (Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)));
        PittashiCity.showReview();
        assertEquals("android.intent.action.VIEW " + STORE_PAGE + " null", started(activity));
    }

    @Test
    public void reviewPopupRateButtonOpensTheStorePage() {
        PittashiCity activity = Game.launch();
        PittashiCity.showReviewPopup();
        // Idling first lets any queued work run, so the popup must be up before the latest alert
        // dialog is fetched.
        Game.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertEquals("android.intent.action.VIEW " + STORE_PAGE + " null", started(activity));
    }

    @Test
    public void storagePermissionIsAskedUntilGrantedAndTheAnswerReachesTheGame() {
        PittashiCity activity = Game.launch();
        // With the permission not yet granted, the check is false and the request call returns
        // true. The recorded request must name only WRITE_EXTERNAL_STORAGE.
        assertFalse(PittashiCity.permissionCheckExternalStorage());
        assertTrue(PittashiCity.requestPermissionExternalStorage());
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Request code 999 is passed straight in. The expected list holds exactly the two results
        // in order, true then false, so nothing else may have been recorded in NativeCalls since
        // launch.
        activity.onRequestPermissionsResult(999, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(999, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("requestPermissionsResultExternalStorage(true)", "requestPermissionsResultExternalStorage(false)"),
                NativeCalls.calls);
        // Once the permission is granted, the check turns true and no further request is made, so
        // the call returns false.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PittashiCity.permissionCheckExternalStorage());
        assertFalse(PittashiCity.requestPermissionExternalStorage());
    }

    @Test
    public void connectionFollowsTheNetwork() {
        PittashiCity activity = Game.launch();
        assertTrue(PittashiCity.getIsConnected());
        // A null active network must turn getIsConnected false, so that call has to read the
        // current network each time it runs.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(PittashiCity.getIsConnected());
    }

    @Test
    public void indicatorShowsUntilHidden() {
        Game.launch();
        PittashiCity.showIndicator();
        Game.idle();
        // The cast requires the latest dialog to be a ProgressDialog; any other type throws
        // ClassCastException.
        ProgressDialog indicator = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(indicator.isShowing());
        PittashiCity.hideIndicator();
        // Hiding also goes through idle, and the same dialog object is checked afterwards.
        Game.idle();
        assertFalse(indicator.isShowing());
    }
}
