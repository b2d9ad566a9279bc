/*
 * Starts Remember12 under Robolectric and checks what reaches the "engine", "ads", "chartboost"
 * and "analytics" log tags. The tests cover start-up, the ads chosen by the online-config values
 * start, end, middle and middle_pro, and the render view picked by engine.renderType. They also
 * cover message-handler messages, Back with its exit dialog, ad callbacks and lifecycle calls.
 * Config values are written before start, so the activity reads them as it comes up.
 */
package com.caldetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Remember12Test {
    @After
    public void clearStatics() {
        // Both are global and would otherwise carry into the next test.
        Remember12.backPressed = false;
        System.clearProperty("engine.renderType");
    }

    private static void config(String key, String value) {
        // commit writes synchronously, so the value is there when the next start reads the config.
        RuntimeEnvironment.getApplication().getSharedPreferences(com.umeng.a.a_2.CONFIG_FILE, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    private static Remember12 start() {
        return Robolectric.buildActivity(Remember12.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean pressBack(Remember12 activity) {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startHandsScreenSizeToEngineAddsBannerAndLoadsInterstitial() {
        Remember12 activity = start();

        // The engine gets width, height, scaleX, scaleY and zoom in that order.
        assertTrue(Logs.of("engine").contains("i(320, 470, 1.0, 1.0, 0.0)"));
        // The banner is rootLayout's first child; the render view sits at index 1.
        View banner = activity.rootLayout.getChildAt(0);
        assertEquals(0.8f, banner.getAlpha(), 0);
        assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(Logs.of("ads").contains("interstitial load"));
        // The exit dialog is built during start, and its view must be an ImageView that already
        // has its icon.
        ImageView icon = (ImageView) shadowOf(Remember12.exitDialog).getView();
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void onlineConfigPicksAdModes() {
        // start "1" shows a Chartboost interstitial at start instead of loading one from the ad
        // SDK, and end "0" makes Back load an interstitial.
        config("start", "1");
        config("end", "0");
        Remember12 activity = start();
        assertEquals(1, Logs.count("chartboost", "interstitial show"));
        assertFalse(Logs.of("ads").contains("interstitial load"));
        pressBack(activity);
        assertEquals(1, Logs.count("ads", "interstitial load"));

        // A blank end and an unknown start keep the defaults: interstitial first, more apps on Back.
        config("start", "7");
        config("end", " ");
        // Only the log is cleared; the config values stay for the second start.
        ShadowLog.clear();
        activity = start();
        assertEquals(1, Logs.count("ads", "interstitial load"));
        pressBack(activity);
        assertEquals(1, Logs.count("chartboost", "more apps show"));
    }

    @Test
    public void initViewsPicksRenderViewByType() {
        // Type 0 gives the Anywhere view, and rootLayout becomes the content view's first child.
        System.setProperty("engine.renderType", "0");
        Remember12 activity = start();
        assertSame(Remember12.anywhereView, activity.rootLayout.getChildAt(1));
        assertSame(activity.rootLayout, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        Programmer first = Remember12.programmer;
        assertNotNull(first);

        // A type other than 0, here 5, gives the Sublime view, and each start replaces the static
        // programmer with a new one.
        System.setProperty("engine.renderType", "5");
        activity = start();
        assertSame(Remember12.sublimeView, activity.rootLayout.getChildAt(1));
        assertTrue(Remember12.programmer != first);
    }

    @Test
    public void message100RefreshesRenderView() {
        System.setProperty("engine.renderType", "0");
        start();
        // p() calls made during start are counted first, so only the one from message 100 is
        // measured.
        int draws = Logs.count("engine", "p()");
        // Message 100 makes the Programmer refresh, and with an Anywhere view that is one l.p().
        Remember12.messageHandler.sendEmptyMessage(100);
        idle();
        assertEquals(draws + 1, Logs.count("engine", "p()"));
    }

    @Test
    public void midGameMessagesShowAds() {
        config("middle", "1");
        // With middle "1" and a middle_pro of 100, the three messages must together give one
        // more-apps show and one Chartboost interstitial. They must also give one interstitial
        // load on top of the one made at start.
        config("middle_pro", "100");
        start();
        Remember12.messageHandler.sendEmptyMessage(101);
        Remember12.messageHandler.sendEmptyMessage(102);
        Remember12.messageHandler.sendEmptyMessage(50);
        idle();
        assertEquals(1, Logs.count("chartboost", "more apps show"));
        assertEquals(2, Logs.count("ads", "interstitial load"));
        assertEquals(1, Logs.count("chartboost", "interstitial show"));
    }

    @Test
    public void middleChanceBelowZeroLoadsNoInterstitial() {
        config("middle_pro", "-1");
        start();
        Remember12.messageHandler.sendEmptyMessage(102);
        idle();
        // With a middle_pro of -1, message 102 adds no load to the one made at start.
        assertEquals(1, Logs.count("ads", "interstitial load"));
    }

    @Test
    public void backShowsEndAdThenExitDialogOnce() {
        Remember12 activity = start();
        // Dialogs shown during start are cleared, so the count covers only what Back causes.
        ShadowDialog.reset();
        // With the default end value, Back is consumed, shows more apps and sets backPressed. The
        // exit dialog appears only once the main looper runs.
        assertTrue(pressBack(activity));
        assertTrue(Remember12.backPressed);
        assertEquals(1, Logs.count("chartboost", "more apps show"));
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(Remember12.exitDialog.isShowing());

        // Neutral only closes the dialog. Positive must bring a second more-apps show, with two
        // dialog shows recorded in all.
        Remember12.exitDialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(Remember12.exitDialog.isShowing());
        Remember12.showExitDialog();
        Remember12.exitDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, Logs.count("chartboost", "more apps show"));
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        Remember12.showExitDialog();
        // Negative finishes the activity, tells the engine o() and loads one more interstitial.
        Remember12.exitDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(Logs.of("engine").contains("o()"));
        assertEquals(2, Logs.count("ads", "interstitial load"));
        assertFalse(Remember12.exitDialog.isShowing());
    }

    @Test
    public void adCallbacksShowOrFallBack() {
        Remember12 activity = start();
        assertEquals(1, Logs.count("ads", "interstitial show"));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a fresh load shows nothing from the ad SDK, and a Chartboost
        // interstitial is shown instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Remember12.loadInterstitial();
        idle();
        assertEquals(1, Logs.count("ads", "interstitial show"));
        assertEquals(1, Logs.count("chartboost", "interstitial show"));

        // The two Chartboost failure callbacks, interstitial and more apps, must bring the ad
        // SDK's load count to 4.
        activity.chartboostListener.f();
        activity.chartboostListener.c();
        assertEquals(4, Logs.count("ads", "interstitial load"));
    }

    @Test
    public void lifecycleReachesEngineAdsAndAnalytics() {
        ActivityController<Remember12> controller = Robolectric.buildActivity(Remember12.class).setup();
        // setup has already started and resumed the activity once, so onStart and j() each appear
        // once here.
        assertEquals(1, Logs.count("chartboost", "onStart"));
        controller.pause();
        assertTrue(Logs.of("engine").contains("h()"));
        assertEquals(1, Logs.count("ads", "banner pause"));
        assertEquals(1, Logs.count("analytics", "session pause"));
        controller.resume();
        // The resume here is the second, so j(), banner resume and session resume each count 2.
        assertEquals(2, Logs.count("engine", "j()"));
        assertEquals(2, Logs.count("ads", "banner resume"));
        assertEquals(2, Logs.count("analytics", "session resume"));
        // Only destroy's path sends onStop, onDestroy and banner destroy, and each is sent once.
        controller.pause().stop().destroy();
        assertEquals(1, Logs.count("chartboost", "onStop"));
        assertEquals(1, Logs.count("chartboost", "onDestroy"));
        assertEquals(1, Logs.count("ads", "banner destroy"));
    }
}
