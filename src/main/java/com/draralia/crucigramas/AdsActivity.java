/*
 * Shows full-screen interstitial ads from AdMob, AppLovin and AppBrain for the activities that
 * extend this one. The first onCreate in a process sets up all three SDKs, loads one ad from each,
 * zeroes the stored last-ad time and asks for consent. That setup fills the static fields that
 * later calls share. Before showing an ad, showAds and startActivityWithAds require a gap of at
 * least 8 minutes (480000 ms) since the stored last-ad time. They then bump a stored counter that
 * cycles 1 to 9 then 0 and pick a network from its value. showAds reads appContext, so an
 * AdsActivity must have been created first.
 */
package com.draralia.crucigramas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdsActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * AdMob interstitial shared by every subclass; created on the first onCreate and loaded again
     * each time one is closed.
     */
    static InterstitialAd interstitialAd;
    public static com.applovin.adview.AppLovinInterstitialAdDialog appLovinAdDialog;
    /**
     * When true, startActivityWithAds opens the target with no ad; showAds does not read it.
     */
    public static boolean skipAds;
    /**
     * Last AppLovin ad received: null until a load succeeds and set back to null when a load
     * fails, which is why callers check it before showing.
     */
    public static com.applovin.sdk.AppLovinAd appLovinAd;
    /**
     * Static, so SDK setup in onCreate runs once per process; it stays true if setup throws, so
     * the next onCreate tries again.
     */
    private static boolean firstRun = true;
    static String adAccountId = "YOUR_ACCOUNT_ID";
    private String appBrainAppId = "YOUR_APP_ID";
    static long adsCounter;
    public static int adFrequency = 5;
    private static InterstitialBuilder appBrainAds;
    /**
     * The most recently created AdsActivity; showAds reads preferences and shows AppBrain ads
     * through it.
     */
    static Context appContext;

    /**
     * Reads the counter from the adsManager preferences. When increment is true it adds one, wraps
     * after 9 and saves in the background; a stored 9 becomes 10 and then 0, so the sequence runs
     * 1..9, 0, 1. With increment false the stored value is returned unchanged.
     */
    private static int incrementAdsCounter(Context context, boolean increment) {
        SharedPreferences pref = context.getSharedPreferences("adsManager", Context.MODE_PRIVATE);
        adsCounter = pref.getLong("adsCounter", 0);

        SharedPreferences.Editor editor = pref.edit();

        if (increment) {
            adsCounter++;
            if (adsCounter > 9) adsCounter = 0;
            editor.putLong("adsCounter", adsCounter);
            editor.apply();
        }

        return (int) adsCounter;
    }

    private static long getLastAdTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("adsManager", Context.MODE_PRIVATE);
        return pref.getLong("adsTime", 0);
    }

    protected static void setLastAdTime(Context context, long time) {
        SharedPreferences pref = context.getSharedPreferences("adsManager", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = pref.edit();
        edit.putLong("adsTime", time);
        edit.apply();
    }

    /**
     * Maps the rotation counter to an ad type: 1 and 6 to type 1, 2 and 7 to type 2, 3 and 8 to
     * type 3, 4 and 9 to type 4, and 0 and 5 to type 0. firstTime skips the 8-minute check. Any
     * exception, including one from a null appContext before onCreate, is printed and swallowed.
     */
    public static void showAds(boolean firstTime) {
        try {
            long currentTime = System.currentTimeMillis();
            long lastAdTime = getLastAdTime(appContext);
            long diff = currentTime - lastAdTime;

            // Example: an ad 5 minutes ago gives a diff of 300000, below 480000, so nothing is
            // shown unless firstTime is set.
            if (diff < 8 * 60 * 1000 && !firstTime) return;

            // The time and the counter move forward before any show, so a network with no ad ready
            // still starts a new 8-minute window and advances the rotation.
            setLastAdTime(appContext, currentTime);

            int counter = incrementAdsCounter(appContext, true);
            setLastAdTime(appContext, currentTime);

            switch (counter) {
                case 1:
                case 6:
                    showAdByType(1);
                    break;
                case 2:
                case 7:
                    showAdByType(2);
                    break;
                case 3:
                case 8:
                    showAdByType(3);
                    break;
                case 4:
                case 9:
                    showAdByType(4);
                    break;
                default:
                    showAdByType(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each type tries a preferred network with an optional fallback. Type 0 is AdMob then
     * AppLovin, 1 is AppLovin only, 2 is AppBrain then AppLovin, 3 is AdMob only when loaded, 4 is
     * AppBrain then AdMob, and any other value is AdMob then AppBrain.
     */
    private static void showAdByType(int adType) {
        switch (adType) {
            case 0:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (appLovinAd != null) appLovinAdDialog.showAndRender(appLovinAd);
                }
                break;
            case 1:
                if (appLovinAd != null) {
                    appLovinAdDialog.showAndRender(appLovinAd);
                }
                break;
            case 2:
                // AppBrain's show returns true when it displayed an ad; the AppLovin dialog runs
                // only when it returns false and an AppLovin ad is held.
                if (appBrainAds.show(appContext) || appLovinAd == null)
                    break;
                appLovinAdDialog.showAndRender(appLovinAd);
                break;
            case 3:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;
            case 4:
                if (!appBrainAds.show(appContext)) {
                    interstitialAd.show();
                }
                break;
            default:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    appBrainAds.show(appContext);
                }
        }
    }

    /**
     * onCreate calls this once and the close listener calls it again, so the next isLoaded check
     * can find a fresh AdMob ad.
     */
    private void requestInterstitial() {
        new AdRequest.Builder().addTestDevice("FE31165CEDDA6B66B4003EFF09C7A9E3").build();
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Starts the intent once on every path, including when an exception is caught before a counter
     * case started it. An ad is only tried when playedSinceOpened is non-zero, nextRandomSlot
     * returns 1, at least 8 minutes have passed since the last ad and skipAds is false.
     */
    public void startActivityWithAds(Intent intent) {
        // -1 marks that no counter was read yet; the catch block starts the intent only in that
        // state, because each counter case starts it before trying an ad.
        int counter = -1;

        try {
            int randomNum = AppPrefs.nextRandomSlot();
            long playedSinceOpened = AppPrefs.getPlayedSinceOpened(this);
            // nextRandomSlot returns 1 every time once launchCount reaches 5 and about half the
            // time before that, so early launches skip more ads.
            if ((playedSinceOpened == 0) || (randomNum != 1)) {
                startActivity(intent);
                return;
            }

            long currentTime = System.currentTimeMillis();
            long lastAdTime = getLastAdTime(this);
            long diff = currentTime - lastAdTime;

            if (diff < 8 * 60 * 1000 || skipAds) {
                startActivity(intent);
                return;
            }

            // The time is stored before a network is chosen, so a case that finds no ad ready
            // still restarts the 8-minute window.
            setLastAdTime(this, currentTime);
            counter = incrementAdsCounter(this, true);
            // Counters 1 to 4 and 7 try AdMob and fall back to AppBrain, while 5, 6 and 8 use
            // AppBrain only. 0 and 9 reach the default and show no ad. Each case starts the intent
            // first and then shows the ad over it.
            switch (counter) {
                case 1:
                    startActivity(intent);
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        AppBrain.getAds().showInterstitial(this);
                    }
                    break;
                case 2:
                    startActivity(intent);
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        AppBrain.getAds().showInterstitial(this);
                    }
                    break;
                case 3:
                    startActivity(intent);
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        AppBrain.getAds().showInterstitial(this);
                    }
                    break;
                case 4:
                    startActivity(intent);
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        AppBrain.getAds().showInterstitial(this);
                    }
                    break;
                case 5:
                    startActivity(intent);
                    AppBrain.getAds().showInterstitial(this);
                    break;
                case 6:
                    startActivity(intent);
                    AppBrain.getAds().showInterstitial(this);
                    break;
                case 7:
                    startActivity(intent);
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        AppBrain.getAds().showInterstitial(this);
                    }
                    break;
                case 8:
                    startActivity(intent);
                    AppBrain.getAds().showInterstitial(this);
                    break;
                default:
                    startActivity(intent);
                    break;
            }

        } catch (Exception e) {
            if (counter == -1) {
                startActivity(intent);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every creation, so the static ad calls use the latest activity.
        appContext = this;

        try {
            // Runs on every onCreate, outside the firstRun guard, and a failure here does not stop
            // the setup below.
            MobileAds.initialize(this, getString(R.string.App_Id));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (firstRun) {

                AppLovinSdk.initializeSdk(this);

                // Only one AppLovin ad is requested; the listener stores it in appLovinAd or
                // clears that field on failure.
                AppLovinSdk.getInstance(this).getAdService().loadNextAd(com.applovin.sdk.AppLovinAdSize.INTERSTITIAL, new com.applovin.sdk.AppLovinAdLoadListener() {
                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        appLovinAd = null;
                        System.out.println("AppLovinAdd Error:" + errorCode);
                    }

                    @Override
                    public void adReceived(com.applovin.sdk.AppLovinAd appLovinAdAdded) {
                        appLovinAd = appLovinAdAdded;
                        System.out.println("AppLovinAdd Loaded");
                    }
                });

                appLovinAdDialog = com.applovin.adview.AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

                // Zero makes the first ad check after start see a gap far above 8 minutes, so the
                // time limit cannot block it.
                setLastAdTime(this, 0);

                AppBrain.init(this);
                AppBrain.addTestDevice("b32ce8e40ac6f11d");
                AppBrain.addTestDevice("384338ac1bfd8d23");
                AppBrain.addTestDevice("108384066e825691");

                appBrainAds = InterstitialBuilder.create().setAdId(com.appbrain.AdId.a);
                appBrainAds.preload(this);

                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.interstitial));

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestInterstitial();
                    }
                });
                requestInterstitial();

                try {

                    ConsentInformation.getInstance(this).requestConsentInfoUpdate(new String[]{"pub-YOUR_PUBLISHER_ID"}, new ConsentInfoUpdateListener() {
                        @Override
                        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                            System.out.println("User Conses:" + consentStatus);

                            // Only PERSONALIZED and NON_PERSONALIZED set AppLovin's consent flag;
                            // any other status changes nothing.
                            if (consentStatus == ConsentStatus.PERSONALIZED) {
                                ConsentInformation.getInstance(AdsActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                                AppLovinPrivacySettings.setHasUserConsent(true, AdsActivity.this);

                            } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                                ConsentInformation.getInstance(AdsActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                AppLovinPrivacySettings.setHasUserConsent(false, AdsActivity.this);
                            }
                        }

                        @Override
                        public void onFailedToUpdateConsentInfo(String s) {
                            System.out.println("User Conses Failed");
                        }
                    });
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Reached only when no exception escaped the setup above, so a failed setup is
                // retried on the next onCreate.
                firstRun = false;
            }
        } catch (Exception e) {
            System.out.println("Errore Ads");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
