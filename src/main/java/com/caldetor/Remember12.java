/*
 * Sets up the game screen, its ad objects and touch routing, keeping most state in static fields
 * that handlers and callbacks reach without an instance. onCreate builds the exit dialog, gives
 * the DelayHandler and the activity to l, reads the start, middle and end ad settings, then
 * creates the interstitial, the banner and the a_2 object before requesting the first ad.
 * initViews later adds a GL view and creates either a Programmer or a Professional. Touches become
 * TouchEvent objects queued on delayHandler, while messageHandler turns numbered messages into
 * refreshes or ad requests.
 */
package com.caldetor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chartboost.sdk.a_2;
import com.cocos2dx.lib.l;
import com.dutyy.fireee.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Remember12 extends Activity implements GestureDetector.OnGestureListener {
    /**
     * Filled in onCreate from getFilesDir(); null until then.
     */
    public static String filesPath;
    /**
     * Copied from Build.VERSION.SDK_INT in onCreate; 0 before that.
     */
    public static int sdkVersion;
    public static Sublime sublimeView;
    /**
     * Set in onCreate, so it holds the most recently created activity and is null before the first
     * one.
     */
    public static Remember12 instance;

    // Passes frame ticks and touch events on to the engine
    public final class DelayHandler extends Handler {
        /**
         * While true, a due countdown message is consumed without calling l.a(); only pendingShow
         * records that it arrived.
         */
        private boolean paused;
        private boolean pendingShow;
        /**
         * Lets at most one zero-or-negative-timeout countdown wait at a time; cleared when message
         * 1 is handled or cancelled.
         */
        private boolean countdownQueued = false;

        /**
         * Posts message 1 after timeout ms. A timeout of 0 or less is dropped while one such
         * request is queued, so calling scheduleCountdown(0) twice queues one message; a positive
         * timeout posts every time, so scheduleCountdown(500) twice queues two.
         */
        public final void scheduleCountdown(long timeout) {
            if(timeout <= 0) {
                if(countdownQueued) return;
                countdownQueued = true;
                sendMessageDelayed(obtainMessage(1), timeout);
            } else {
                sendMessageDelayed(obtainMessage(1), timeout);
            }
        }

        /**
         * Removes every pending message 1, including positive-timeout ones, and resets both flags
         * so a later zero-timeout request is accepted again.
         */
        public final void cancelCountdown() {
            removeMessages(1);
            countdownQueued = false;
            pendingShow = false;
        }

        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // The message is not requeued, so this tick is lost apart from the pendingShow
                    // flag.
                    if (paused) {
                        pendingShow = true;
                        return;
                    }
                    // Cleared before l.a() runs, so any zero-timeout schedule made from then on is
                    // accepted.
                    countdownQueued = false;
                    l.a();
                    return;

                // Both messages carry a TouchEvent in obj. Because dispatch puts each one at the
                // front of the queue, the one handled first is the newest; removeMessages(4) then
                // drops the older queued message-4 events, so a burst of them reaches l.m only
                // once.
                case 2:
                case 4:
                    TouchEvent touchEvent = (TouchEvent) message.obj;
                    l.m(touchEvent.x, touchEvent.y, touchEvent.pointerType, touchEvent.action, touchEvent.flag);
                    removeMessages(4);
                    return;

                // Sent by Sublime's renderer when its surface is created; it falls through into
                // the empty default.
                case 3:
                    l.w();

                default:
            }
        }
    }

    public static Anywhere anywhereView;
    /**
     * Picks Programmer or Professional in initViews, messageHandler and onTouchEvent; starts true.
     */
    private static boolean useFirstRenderer = true;
    public static DelayHandler delayHandler;
    public static Programmer programmer = null;
    public static Professional professional = null;

    /**
     * 0 loads an interstitial, 1 calls showSdkAd, 2 calls showMoreAds; any other value shows
     * nothing for messages 1 to 99.
     */
    private static int middleAdMode = 0;
    /**
     * Percentage threshold against a random integer from 0 to 100. It is 10 until onCreate loads
     * "middle_pro"; with 20, the values 0 to 20 pass, 21 of 101 outcomes, about 20.8%.
     */
    private static int middleAdChance = 10;
    public static a_2 sdkAds = null;
    private AlertDialog.Builder dialogBuilder;
    private ImageView dialogIcon;
    static InterstitialAd interstitialAd;
    static AlertDialog exitDialog;
    /**
     * Set by the back key. The next ad close reported by the interstitial's onAdClosed or by one
     * of four chartboostListener methods clears it and shows the exit dialog, so the dialog
     * follows the back-triggered ad.
     */
    static boolean backPressed = false;
    private static AdView bannerAd;
    /**
     * Created when the class is initialised, so it binds to that thread's Looper, which must exist
     * for the no-argument Handler constructor.
     */
    public static Handler messageHandler;
    static {
        messageHandler = new Handler() {
            public final void handleMessage(Message message) {
                // Message 100 refreshes the helper chosen by useFirstRenderer; the null checks
                // cover messages that arrive before initViews.
                if(message.what == 100) {
                    if(Remember12.useFirstRenderer) {
                        if (Remember12.programmer != null) {
                            Remember12.programmer.refresh();
                        }
                    } else {
                        if(Remember12.professional != null) {
                            Remember12.professional.refresh();
                        }
                    }
                } else if (message.what == 101) {
                    Remember12.showMoreAds();
                } else if (message.what == 102) {
                    // Math.random() * 101 truncates to 0 to 100, so message 102 loads an
                    // interstitial with middleAdChance percent odds, whatever middleAdMode is.
                    if ((int)(Math.random() * 101) <= Remember12.middleAdChance) {
                        Remember12.loadInterstitial();
                    }
                } else if ((message.what > 0) && (message.what <100) &&((int)(Math.random() * 101) <= Remember12.middleAdChance)) {
                    // Messages 1..99 may show an ad, chosen by the middle ad mode
                    if (Remember12.middleAdMode == 0) {
                        Remember12.loadInterstitial();
                    } else if (Remember12.middleAdMode == 1) {
                        Remember12.showSdkAd();
                    } else if (Remember12.middleAdMode == 2) {
                        Remember12.showMoreAds();
                    }
                }
            }
        };
    }

    /**
     * Null or whitespace-only text gives defaultValue; otherwise the trimmed text is parsed, so "
     * 15 " gives 15 while "abc" or a value past the int range throws NumberFormatException out of
     * onCreate.
     */
    private static int parseIntOrDefault(String s, int defaultValue) {
        int intValue;
        if (s == null) {
            intValue = defaultValue;
        } else {
            String trimmed = s.trim();
            if (trimmed.length() == 0) {
                intValue = defaultValue;
            } else {
                intValue = Integer.parseInt(trimmed);
            }

        }
        return intValue;
    }

    /**
     * Places the banner at the top right of rootLayout.
     */
    private final int gravity = Gravity.TOP | Gravity.RIGHT;
    private final String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    private final String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private final String chartboostAppId = "YOUR_CHARTBOOST_APP_ID";
    private final String chartboostSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
    /**
     * Methods f and c request an interstitial; d, e, g and h show the exit dialog only if a back
     * press is pending.
     */
    public com.chartboost.sdk.b chartboostListener = new com.chartboost.sdk.b() {
        public final void f() {
            Remember12.loadInterstitial();
        }
        public final void h() {
            if(Remember12.backPressed) {
                Remember12.backPressed = false;
                Remember12.showExitDialog();
            }
        }
        public final void e() {
            if(Remember12.backPressed) {
                Remember12.backPressed = false;
                Remember12.showExitDialog();
            }
        }
        public final void g() {
            if(Remember12.backPressed) {
                Remember12.backPressed = false;
                Remember12.showExitDialog();
            }
        }
        public final void d() {
            if(Remember12.backPressed) {
                Remember12.backPressed = false;
                Remember12.showExitDialog();
            }
        }
        public final void c() {
            Remember12.loadInterstitial();
        }
    };

    /**
     * Passed to l.i in onCreate with the display size and zoom.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float designWidth = 0.0f;
    private float designHeight = 0.0f;
    private float zoom = 0.0f;
    private GestureDetector gestureDetector;
    public FrameLayout rootLayout = null;
    /**
     * Gates onScroll forwarding; starts true.
     */
    private boolean scrollEnabled = true;

    /**
     * Used when the "middle_pro" setting is null or blank.
     */
    private final int defaultMiddleChance = 20;
    /**
     * The Config fields hold the parsed settings; onCreate copies them into the Mode fields only
     * for 0, 1 or 2, so a setting of 5 leaves the mode at its default (startAdMode 0, endAdMode
     * 2).
     */
    private int startAdMode = 0;
    private int endAdMode = 2;
    private int startAdConfig = 0;
    private int middleAdConfig = 0;
    private int endAdConfig = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogIcon = new ImageView(this);
        dialogIcon.setImageResource(R.drawable.icon);
        dialogBuilder = new AlertDialog.Builder(this);
        // Built once per onCreate and stored statically for showExitDialog. "More" shows more ads,
        // "Yes" requests an interstitial, finishes the activity and calls l.o(), and "No" only
        // dismisses.
        exitDialog =dialogBuilder.setMessage("Quit this game?")
            .setView(dialogIcon)
            .setPositiveButton("More", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Remember12.showMoreAds();
                    Remember12.exitDialog.dismiss();
                    }
            })
            .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Remember12.loadInterstitial();
                    Remember12.this.finish();
                    l.o();
                    Remember12.exitDialog.dismiss();
                    }
            })
            .setNeutralButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Remember12.exitDialog.dismiss();
                    }
            }).create();
        com.umeng.a.a_2.c(this);
        instance = this;
        filesPath =  this.getFilesDir().getAbsolutePath();
        sdkVersion = Build.VERSION.SDK_INT;
        this.rootLayout = new FrameLayout(this);

        this.gestureDetector = new GestureDetector(getBaseContext(), this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The same handler goes to l.m and delayHandler; it must exist before initViews passes it
        // on and before Sublime's renderer posts message 3 to it.
        l.m = delayHandler = new DelayHandler();
        l.ca = this;

        if (this.scaleX != 1 && this.scaleY != 1) {
            this.scaleX = this.designWidth / dm.widthPixels;
            this.scaleY = this.designHeight / dm.heightPixels;
        }

        // The screen size comes from the default display metrics read just above.
        l.i(getApplicationContext(), dm.widthPixels, dm.heightPixels, this.scaleX, this.scaleY, this.zoom);

        // A setting with non-numeric text throws here and stops onCreate before any ad object is
        // created.
        startAdConfig = parseIntOrDefault(com.umeng.a.a_2.a(this, "start"), 0);
        middleAdConfig = parseIntOrDefault(com.umeng.a.a_2.a(this, "middle"), 0);
        endAdConfig = parseIntOrDefault(com.umeng.a.a_2.a(this, "end"), 2);
        middleAdChance = parseIntOrDefault(com.umeng.a.a_2.a(this, "middle_pro"), defaultMiddleChance);
        if (startAdConfig == 1) {
            startAdMode = 1;
        }else if (startAdConfig == 0){
            startAdMode = 0;
        } else if (startAdConfig == 2){
            startAdMode = 2;
        }

        if( middleAdConfig == 1){
            middleAdMode = 1;
        }else if (middleAdConfig == 0){
            middleAdMode = 0;
        }else if (middleAdConfig == 2){
            middleAdMode = 2;
        }

        if( endAdConfig == 1){
            endAdMode = 1;
        }else if( endAdConfig == 0){
            endAdMode = 0;
        }else if( endAdConfig == 2){
            endAdMode = 2;
        }

        // Interstitial
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialAdUnitId);
        // A loaded ad is shown at once, a failed load falls back to showSdkAd, and a close after a
        // back press opens the exit dialog.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (Remember12.interstitialAd.isLoaded()) {
                	Remember12.interstitialAd.show();
                }
            }
            public void onAdFailedToLoad(int errorCode) {
                Remember12.showSdkAd();
            }
            public void onAdClosed() {
                if(Remember12.backPressed) {
                    Remember12.backPressed = false;
                    Remember12.showExitDialog();
                }
            }
        });

        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(bannerAdUnitId);
        bannerAd.setAdSize(AdSize.BANNER);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(bannerAdRequest);
        FrameLayout.LayoutParams bannerLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerLayout.gravity = gravity;
        // setAlpha exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	bannerAd.setAlpha(0.8f);
        }
        // The banner is added now, but rootLayout becomes the content view only in initViews.
        rootLayout.addView(bannerAd, bannerLayout);

        // Chartboost
        sdkAds = a_2.a();
        sdkAds.a(this, chartboostAppId, chartboostSignature, chartboostListener);
        sdkAds.b();
        sdkAds.j();
        sdkAds.h();

        // Load my first ad
        if(startAdMode == 0) {
            Remember12.loadInterstitial();
        } else if (startAdMode == 1) {
            Remember12.showSdkAd();
        }else if (startAdMode == 2) {
            Remember12.showMoreAds();
        }
    }

    /**
     * Each call issues a new request, and the ad is shown from onAdLoaded when it arrives;
     * interstitialAd is null until onCreate runs.
     */
    public static void loadInterstitial() {
        // Try to load admob interstitial ad first
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Does nothing while sdkAds is null.
     */
    static void showSdkAd() {
        if (Remember12.sdkAds != null){
            Remember12.sdkAds.i();
        }
    }
    public static void showMoreAds() {
        if (Remember12.sdkAds != null) {
            Remember12.sdkAds.k();
        }
    }

    /**
     * renderType 0 adds an Anywhere view, any other value adds a Sublime. Calling it again adds a
     * second view and replaces the helper, which gets the shared delayHandler.
     */
    public final void initViews(int renderType) {
        if (renderType == 0) {
            Remember12.anywhereView = new Anywhere(this);
            this.rootLayout.addView(anywhereView);
        } else {
            Remember12.sublimeView = new Sublime(this);
            this.rootLayout.addView(sublimeView);
        }
        setContentView(this.rootLayout);
        if(useFirstRenderer) {
            Remember12.programmer = new Programmer(this, rootLayout, delayHandler);
        } else {
            Remember12.professional = new Professional(this, rootLayout, delayHandler);
        }
    }

    @Override
    public void onStart(){
    	super.onStart();
    	// Lifecycle calls are passed to sdkAds only once it exists.
    	if(sdkAds != null)
    		sdkAds.a(this);
    }

    @Override
    public void onStop(){
    	super.onStop();
    	if(sdkAds != null)
    		sdkAds.c(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The engine is paused before the banner; onResume resumes them in the opposite order.
        l.h();
        bannerAd.pause();
        com.umeng.a.a_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerAd.resume();
        l.j();
        com.umeng.a.a_2.b(this);
    }

    @Override
    protected void onDestroy() {
    	// The ad objects are torn down before super.onDestroy().
    	if(sdkAds != null)
    		sdkAds.e(this);
        bannerAd.destroy();
        super.onDestroy();
    }

    /**
     * Requires onCreate to have built exitDialog.
     */
    static void showExitDialog() {
        exitDialog.show();
    }

    // Exit
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. It requests an ad by endAdMode and sets backPressed, so
        // the exit dialog opens only when an ad callback later reports a close.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Remember12.backPressed = true;
            if(endAdMode == 2) {
                Remember12.showMoreAds();
            }else if(endAdMode == 0) {
                Remember12.loadInterstitial();
            }else if(endAdMode == 1) {
                Remember12.showSdkAd();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the active helper intercepts and handles the event, the default handling runs and
     * nothing is forwarded; otherwise ACTION_UP is sent directly and every other action goes to
     * gestureDetector.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (useFirstRenderer) {
            if (Remember12.programmer != null && Remember12.programmer.interceptsTouch && Remember12.programmer.handleTouch(event)) {
                return super.onTouchEvent(event);
            }
        } else if (Remember12.professional != null && Remember12.professional.interceptsTouch && Remember12.professional.handleTouch(event)) {
            return super.onTouchEvent(event);
        }

        // ACTION_UP goes straight to the engine as flag 1 and bypasses gestureDetector.
        // Under altTouchMode it carries action 2, so dispatch queues it as message 4 instead of 2.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            TouchEvent touchEvent;
            if (Programmer.altTouchMode) {
                touchEvent = new TouchEvent((int) event.getX(), (int) event.getY(), Programmer.pointerType, 2, 1);
            } else {
                touchEvent = new TouchEvent((int) event.getX(), (int) event.getY(), Programmer.pointerType, 0, 1);
            }
            touchEvent.dispatch(delayHandler);
            return true;
        } else {
            return this.gestureDetector.onTouchEvent(event);
        }
    }

    public boolean onDown(MotionEvent event) {
        // Detect down event
        TouchEvent touchEvent;
        // dispatch turns both action 2 and action 0 into message 4, so the branches differ only in
        // the action value l.m receives.
        if (Programmer.altTouchMode) {
            touchEvent = new TouchEvent((int) event.getX(), (int) event.getY(), Programmer.pointerType, 2, 0);
        } else if (Programmer.altDownMode) {
            touchEvent = new TouchEvent((int) event.getX(), (int) event.getY(), Programmer.pointerType, 2, 0);
        } else {
            touchEvent = new TouchEvent((int) event.getX(), (int) event.getY(), Programmer.pointerType, 0, 0);
        }
        touchEvent.dispatch(delayHandler);
        // Returning false makes gestureDetector report the down as unhandled.
        return false;
    }

    /**
     * Sends the end point of the fling as an up (flag 1), with the same action choice as the
     * ACTION_UP path.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Detect up event
        TouchEvent touchEvent;
        if (Programmer.altTouchMode) {
            touchEvent = new TouchEvent((int) e2.getX(), (int) e2.getY(), Programmer.pointerType, 2, 1);
        } else {
            touchEvent = new TouchEvent((int) e2.getX(), (int) e2.getY(), Programmer.pointerType, 0, 1);
        }
        touchEvent.dispatch(delayHandler);
        return false;
    }

    public void onLongPress(MotionEvent event) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.scrollEnabled) {
            // Scroll moves always use pointer type 0 and action 0, so they go out as message 4 and
            // a burst of them collapses to the newest in DelayHandler.
            new TouchEvent((int) e2.getX(), (int) e2.getY(), 0, 0, 2).dispatch(delayHandler);
        }
        return false;
    }

    public void onShowPress(MotionEvent event) {
    }

    public boolean onSingleTapUp(MotionEvent event) {
        // A tap-up is sent with pointer type 0 and action 0, unlike the ACTION_UP path, which uses
        // Programmer.pointerType.
        new TouchEvent((int) event.getX(), (int) event.getY(), 0, 0, 1).dispatch(delayHandler);
        return false;
    }
}
