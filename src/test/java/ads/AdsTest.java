/*
 * Robolectric tests drive the bridge calls for rewarded, interstitial, banner and icon ads against
 * test doubles of MAX, Adjust, Unity and the misc SDK, then read back the messages the Unity
 * player received. Each test sets the remote config first, then starts the activity and the SDK,
 * and idles the main looper so that posted work runs. setUp clears the doubles and resets
 * singleton fields by reflection, because the managers are process-wide and would otherwise carry
 * state over from an earlier test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abroadlauncher.AbroadLauncher;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import bridge.GameActivity;
import bridge.GameSdkBridge;
import bridge.SdkManager;

import com.adjust.sdk.Adjust;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.unity3d.player.UnityPlayer;

import gamebackend.GameBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Backend;
import testutil.Sdk;
import testutil.Statics;

/** The game's ad calls through the MAX stand-ins to the messages the game receives. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private GameActivity game;

    @Before
    public void setUp() {
        Sdk.reset();
        MaxRewardedAd.reset();
        UnityPlayer.clear();
        MediationMiscSdk.clear();
        // the ads attach to the first resumed activity of a process: let this test's activity be the first
        Statics.field(SdkManager.getInstance(), "attached", false);
        // The interstitial timing, the applied priority and the banner view are cleared so that no
        // earlier test's ad state leaks in.
        Statics.field(InterstitialManager.getInstance(), "lastShownTime", 0L);
        Statics.field(AdsManager.getInstance(), "sdkPriorityApplied", false);
        Statics.set(BannerAdManager.class, "adView", null);
    }

    /**
     * The remote config the ads read when they attach: the ad unit ids are read under hidden keys, "", so the unit
     * stands under "" too, as do the rewarded adapters' priority list and the Adjust token of the ad events. The
     * backend's login answer carries the same values.
     */
    private static void config(String properties) {
        try {
            // properties is spliced in as raw text, so it must be empty or start with a comma; for
            // example, ,"interstitialInterval":60 makes an object with the unit entry and
            // interstitialInterval 60.
            JSONObject values = new JSONObject("{\"\":\"unit-1\"" + properties + "}");
            GameBackend backend = Backend.fresh();
            for (String key : toList(values.keys())) {
                backend.remoteConfig.put(key, values.get(key));
            }
            // The answer wraps the same properties plus one value entry and one table entry; the
            // table's value ad-token is the event token that the rewarded video test expects on
            // its first new Adjust event.
            AbroadLauncher.getInstance().onLaunchAnswer("{\"data\":{\"config\":{\"properties\":" + values
                    + ",\"valueEntries\":{\"\":[{\"key\":\"max\",\"type\":1,\"value\":1}]},"
                    + "\"tables\":{\"\":{\"\":\"ad-token\"}}}}}");
        } catch (JSONException e) {
            // A malformed properties string fails the test at once instead of letting it run with
            // part of the config.
            throw new AssertionError(e);
        }
    }

    /**
     * Drains the key iterator into a list so that the keys can feed a for-each loop.
     */
    private static List<String> toList(Iterator<String> keys) {
        List<String> list = new ArrayList<>();
        keys.forEachRemaining(list::add);
        return list;
    }

    /** The game's activity starts, then the game starts the SDK. */
    private void start() {
        // setup() takes the activity through create, start and resume before GameSdkBridge.init
        // runs, matching the order a real launch follows.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameSdkBridge.init("");
        // Runs the work that init posted to the main looper.
        idle();
    }

    private static void idle() {
        // idle runs only tasks that are already due; delayed ones wait for idleFor, which the
        // retry test uses to move the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> events() {
        // Each recorded message is an array whose third element is the payload, and only payloads
        // that contain the quoted word event count.
        return UnityPlayer.messages().stream().map(m -> m[2]).filter(m -> m.contains("\"event\""))
                .collect(Collectors.toList());
    }

    private static long count(String event) {
        // The name is matched with its quotes, so a longer name that merely contains it, without
        // the closing quote, is not counted.
        return events().stream().filter(m -> m.contains("\"" + event + "\"")).count();
    }

    @Test
    public void aRewardedVideoShowsRewardsClosesAndLoadsAgain() {
        config("");
        start();
        assertTrue(GameSdkBridge.hasRewardedVideoAd("p1"));
        // The Adjust list size is taken before the show, so the index reports points at the first
        // event this show sends.
        int reports = Adjust.getTrackedEvents().size();
        GameSdkBridge.showRewardedVideoAd("p1");
        idle();
        // At least two new Adjust events, and the first of them carries the token from config's
        // table.
        assertTrue("impression and revenue reported to Adjust", Adjust.getTrackedEvents().size() >= reports + 2);
        assertEquals("ad-token", Adjust.getTrackedEvents().get(reports).eventToken);
        // closeShowing on the MAX double closes whichever full-screen ad is up; the other tests
        // use the same call for interstitials.
        MaxRewardedAd.closeShowing();
        idle();
        assertEquals(1, count("rewardedVideoAdShowed"));
        assertEquals(1, count("rewardedVideoAdRewarded"));
        assertEquals(1, count("rewardedVideoAdClosed"));
        // hasRewardedVideoAd being true again means the close started a fresh load that finished
        // during idle.
        assertTrue("loaded again after the close", GameSdkBridge.hasRewardedVideoAd("p1"));
    }

    @Test
    public void withNoVideoReadyTheInterstitialStandsInAndStillRewards() {
        config("");
        start();
        GameSdkBridge.showRewardedVideoAd("p1");
        idle();
        // the video is on screen and not ready again yet: the next show falls back to the interstitial
        GameSdkBridge.showRewardedVideoAd("p2");
        idle();
        assertEquals(1, count("interstitialAdShowed"));
        MaxRewardedAd.closeShowing();
        idle();
        assertEquals(1, count("interstitialAdClosed"));
        // The reward is still reported, under p2, the placement whose show fell back to the
        // interstitial.
        assertEquals(1, events().stream().filter(m -> m.contains("rewardedVideoAdRewarded") && m.contains("p2")).count());
    }

    @Test
    public void interstitialsKeepTheConfiguredIntervalAndShowRule() {
        // With interval 60 and lastShownTime reset in setUp, the first show passes and the one
        // right after is refused, since far less than 60 s pass on the test clock.
        config(",\"interstitialInterval\":60");
        start();
        GameSdkBridge.showInterstitialAd("i1");
        idle();
        MaxRewardedAd.closeShowing();
        idle();
        assertTrue("loaded again after the close", GameSdkBridge.hasInterstitialAd("i1"));
        GameSdkBridge.showInterstitialAd("i1");
        idle();
        assertEquals("the second within 60 s is refused", 1, count("interstitialAdShowed"));

        // A second config with rule 0; the three resets after it clear the interval state, so only
        // the rule can block the next show.
        config(",\"interstitialRule\":\"0\"");
        Statics.field(InterstitialManager.getInstance(), "lastShownTime", 0L);
        Statics.field(AdsManager.getInstance(), "sdkPriorityApplied", false);
        Statics.set(BannerAdManager.class, "adView", null);
        GameSdkBridge.showInterstitialAd("i1");
        idle();
        // The count stays at 1 from the first show, so the third show was blocked.
        assertEquals("a 0 % rule never shows", 1, count("interstitialAdShowed"));
    }

    @Test
    public void aBannerThatFailedToLoadLoadsAgainOnTheNextShowAndHides() {
        config("");
        // Loads fail while the SDK starts and succeed afterwards, so the banner is only available
        // if showBannerAd loads it again.
        MaxRewardedAd.failLoadsWith = "no fill";
        start();
        MaxRewardedAd.failLoadsWith = null;
        GameSdkBridge.showBannerAd(0);
        idle();
        assertEquals("the reload brings a banner", 1, count("bannerAdShowed"));
        // A second show with a loaded banner puts a MaxAdView in the view tree, which bannerShown
        // finds, and dismissBannerAd removes it again.
        GameSdkBridge.showBannerAd(0);
        idle();
        assertTrue(bannerShown(game));
        GameSdkBridge.dismissBannerAd();
        idle();
        assertFalse(bannerShown(game));
    }

    @Test
    public void failedFullScreenLoadsAreTriedAgainAfterASecondNotAMillisecond() {
        config("");
        MaxRewardedAd.failLoadsWith = "no fill";
        start();
        MaxRewardedAd.failLoadsWith = null;
        // Loads failed at start: after 500 ms nothing has reloaded, yet after 1100 ms both
        // full-screen kinds have, so the retry waits between 500 and 1100 ms rather than firing at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(GameSdkBridge.hasRewardedVideoAd("p1"));
        assertFalse(GameSdkBridge.hasInterstitialAd("i1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(GameSdkBridge.hasRewardedVideoAd("p1"));
        assertTrue(GameSdkBridge.hasInterstitialAd("i1"));
    }

    private static boolean bannerShown(GameActivity game) {
        // Searches the activity's whole decor view tree for a MaxAdView.
        return find(game.getWindow().getDecorView()) != null;
    }

    /**
     * Returns the first MaxAdView in depth-first order, checking the view itself before its
     * children, or null when there is none.
     */
    private static View find(View view) {
        if (view instanceof com.applovin.mediation.ads.MaxAdView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void appLovinStartsWithTheKnownUserAndShowsItsDebugger() {
        config("");
        // A launch answer carrying the unit text u-7 arrives before the activity starts, and the
        // test expects that text as AppLovin's user identifier.
        AbroadLauncher.getInstance().onLaunchAnswer("{\"data\":{\"unit\":{\"text\":\"u-7\"}}}");
        // GameSdkBridge.init is not called here, so the activity alone must bring AppLovin to the
        // initialized state.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        AppLovinSdk sdk = AppLovinSdk.getInstance(game);
        assertTrue(sdk.isInitialized());
        assertEquals("u-7", sdk.getUserIdentifier());
        // The count is taken before the call, so the check holds even if the debugger was shown
        // earlier in the process.
        int shown = sdk.getMediationDebuggerShownCount();
        GameSdkBridge.showMediationDebugger();
        assertEquals(shown + 1, sdk.getMediationDebuggerShownCount());
    }

    @Test
    public void iconAdsGoToTheMiscSdk() {
        config("");
        start();
        // Icon calls go to the misc SDK double, which records each call as text such as
        // okSpinLoadIconAd(spin).
        GameSdkBridge.adFlyShowIconAd("icon", 10, 20, 1, 2, true);
        GameSdkBridge.okSpinLoadIconAd("spin");
        idle();
        // A load was only requested, so the spin icon is not ready yet.
        assertFalse(GameSdkBridge.okSpinIsIconReady("spin"));
        assertTrue(MediationMiscSdk.calls().contains("okSpinLoadIconAd(spin)"));
        // Exactly one show call for the icon placement reached the misc SDK.
        assertEquals(1, MediationMiscSdk.calls().stream().filter(c -> c.startsWith("adFlyShowIconAd(icon")).count());
    }
}
