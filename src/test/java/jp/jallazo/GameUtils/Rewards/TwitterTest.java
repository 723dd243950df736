/*
 * Drives the Twitter hint and the Twitter reward from the game's static entry points, through the
 * login screen and back. It checks what reaches a local Twitter API server on port 18089 and which
 * completion calls NativeCalls records. start() builds a new server and a new game for each test,
 * so the tweet record and the call list begin empty. The helpers keep Android's order: askHint or
 * a reward call starts the login screen, logIn feeds the authentication page's redirect to that
 * screen, finish hands its result to the game and runs the main looper, and pressOk closes the
 * dialog that ends the hint.
 */
package jp.jallazo.GameUtils.Rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import jp.jallazo.Game;
import jp.jallazo.NativeCalls;
import jp.jallazo.PittashiCity.PittashiCity;
import jp.jallazo.PittashiCity.R;
import jp.jallazo.Social.TwitterOAuthHelper;
import jp.jallazo.Social.TwitterOAuthLogInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import twitter4j.stub.TwitterApiServer;

/** The Twitter hint and the Twitter reward, against the stand-in server of twitter4j.properties. */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
    /**
     * JUnit deletes this folder, and the stage.png inside it, after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private TwitterApiServer server;
    private PittashiCity game;
    private String stageImage;

    @Before
    public void start() throws Exception {
        // Port 18089 must match the authentication URL that loginScreen asserts; stop() frees the
        // port so the next test's start() can bind it again.
        server = new TwitterApiServer(18089);
        HintHelper.tweet_hlp = null; // static: an earlier test's helper keeps that test's activity
        game = Game.launch();
        // A real 8x8 RGB PNG, so the hint and image-reward paths have a decodable file; its path
        // is what showHintAlert and oauthLaunchTwitterWithImage receive.
        File png = folder.newFile("stage.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        stageImage = png.getPath();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void hintSharedAfterLoginTweetsTheStageWithItsImage() throws Exception {
        askHint(0);
        // A full login, with a verifier; the single tweet starts with "true" because it carries
        // the stage image.
        logIn(true);
        assertEquals("ヒントを獲得", pressOk());
        assertEquals(Arrays.asList("true " + HintHelper.tweet), tweets());
        assertTrue(HintHelper.tweet.contains("PittashiCity ステージ7」"));
        // The login leaves an access token in the OAuth preferences, so a later tweet needs no new
        // login.
        assertTrue(game.getSharedPreferences(TwitterOAuthHelper.SHARED_PREF_NAME, Context.MODE_PRIVATE)
                .contains(TwitterOAuthHelper.TW_ACCTOKEN));
        assertEquals(Arrays.asList("hintNormCompleted(true)"), NativeCalls.calls);
    }

    @Test
    public void hintDeclinedTellsTheGameNo() {
        // Item 1 declines: no login screen, no tweet, and the game hears false.
        askHint(1);
        assertEquals(Arrays.asList("hintNormCompleted(false)"), NativeCalls.calls);
    }

    @Test
    public void hintWithAStoredTokenTweetsAtOnce() {
        game.getSharedPreferences(TwitterOAuthHelper.SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(TwitterOAuthHelper.TW_ACCTOKEN, "1-token")
                .putString(TwitterOAuthHelper.TW_ACCTOKEN_SECRET, "secret").commit();
        askHint(0);
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals("ヒントを獲得", pressOk());
        assertEquals(Arrays.asList("true " + HintHelper.tweet), tweets());
        assertEquals(Arrays.asList("hintNormCompleted(true)"), NativeCalls.calls);
    }

    @Test
    public void hintFailsOnACallbackWithoutVerifierAndOnACancelledLogin() throws Exception {
        askHint(0);
        // The callback has no oauth_verifier, yet the screen still finishes with RESULT_OK, as
        // logIn asserts; the hint fails anyway.
        logIn(false);
        assertEquals("ヒントの獲得に失敗", pressOk());
        askHint(0);
        Activity login = loginScreen();
        // Backing out finishes the screen without a login, and finish() still hands its result to
        // the game.
        login.onBackPressed();
        finish(login);
        assertEquals("ヒントの獲得に失敗", pressOk());
        assertEquals(new ArrayList<String>(), tweets());
        assertEquals(Arrays.asList("hintNormCompleted(false)", "hintNormCompleted(false)"), NativeCalls.calls);
    }

    @Test
    public void rewardTweetsTheMessageAfterLoginThenTheImageAtOnce() throws Exception {
        // With no token yet, the message reward starts a login; after it the message goes out
        // without an image ("false").
        PittashiCity.oauthLaunchTwitterWithMessage("reward message");
        logIn(true);
        // The token from the first login is reused, so no second login screen is started.
        PittashiCity.oauthLaunchTwitterWithImage("reward image", stageImage);
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals(Arrays.asList("false reward message", "true reward image"), tweets());
        assertEquals(Arrays.asList("twitterRewardCompleted(true)", "twitterRewardCompleted(true)"), NativeCalls.calls);
    }

    @Test
    public void rewardWithAnUnreadableImageFailsAfterLogin() throws Exception {
        // With invalid data refused, decoding "missing.png" gives no bitmap; the login still
        // happens, but nothing is tweeted and the reward reports false.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on Android: no image, no bitmap
        PittashiCity.oauthLaunchTwitterWithImage("reward image", "missing.png");
        logIn(true);
        assertEquals(new ArrayList<String>(), tweets());
        assertEquals(Arrays.asList("twitterRewardCompleted(false)"), NativeCalls.calls);
    }

    /** The game asks for a hint on stage 7; the player picks item `choice` of its dialog. */
    private void askHint(int choice) {
        PittashiCity.showHintAlert(stageImage, 7);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("ヒントをもらう？", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(choice);
    }

    /**
     * The intent of the last login screen; finish passes it to receiveResult so the result reaches
     * the request that started it.
     */
    private Intent started;

    /** The login screen the game asked for, on the stand-in's authentication page. */
    private TwitterOAuthLogInActivity loginScreen() {
        // Takes the next recorded start-for-result, so each call consumes one login request.
        IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
        started = next.intent;
        assertEquals(TwitterOAuthLogInActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("URL").startsWith("http://127.0.0.1:18089/oauth/authenticate?oauth_token="));
        return Robolectric.buildActivity(TwitterOAuthLogInActivity.class, started).setup().get();
    }

    /** Follows the authentication page as the WebView would and hands its redirect to the screen. */
    private void logIn(boolean withVerifier) throws Exception {
        TwitterOAuthLogInActivity login = loginScreen();
        HttpURLConnection page = (HttpURLConnection) new URL(started.getStringExtra("URL")).openConnection();
        // Redirects are not followed, so the 302's Location header, the callback URL, can be read.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        String callback = page.getHeaderField("Location");
        if (!withVerifier) {
            // Removes the parameter and its value, e.g. "...?oauth_token=a&oauth_verifier=b"
            // becomes "...?oauth_token=a".
            callback = callback.replaceAll("&oauth_verifier=[^&]*", "");
        }
        WebView web = login.findViewById(R.id.webview);
        // True means the screen handled the callback itself; it then sets its result and finishes.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        finish(login);
    }

    /** Android hands the finished screen's result back to the game. */
    private void finish(Activity login) {
        assertTrue(login.isFinishing());
        shadowOf(game).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Runs what the game posted to the main thread on getting the result, such as the result
        // dialog and the native call.
        Game.idle();
    }

    /** Presses OK on the dialog that ends the hint; returns its title. */
    private String pressOk() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the OK click before the title is read and the calls are checked.
        Game.idle();
        return shadowOf(dialog).getTitle().toString();
    }

    private List<String> tweets() {
        List<String> sent = new ArrayList<String>();
        for (TwitterApiServer.Tweet tweet : server.tweets) {
            // Each entry reads "withImage text", e.g. "false reward message".
            sent.add(tweet.withImage + " " + tweet.text);
        }
        return sent;
    }
}
