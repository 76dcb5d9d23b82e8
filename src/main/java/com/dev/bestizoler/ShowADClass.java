/*
 * Collects ad consent through the User Messaging Platform, then initialises the Mobile Ads SDK and
 * loads a single interstitial ad that showInterstitial can later display. loadAd starts an
 * asynchronous consent update, and the SDK start-up can be reached either from the consent form's
 * callback or straight away when stored consent already allows ads. An AtomicBoolean makes sure
 * initialisation and the ad load run only once per instance. The context is cast to Activity, so
 * it must be one.
 */
package com.dev.bestizoler;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShowADClass {
    Context context;
    private ConsentInformation consentInformation;
    /**
     * Both the consent callback and the direct check in loadAd can call initializeMobileAdsSdk;
     * this flag lets only the first call through.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Stays null until a load succeeds, and goes back to null once the ad is dismissed or fails to
     * show.
     */
    public InterstitialAd myInterstitialAd;
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


    ShowADClass(Context context) {
        this.context = context;
    }

    public void loadAd() {
        // Declares that the user is not under the age of consent.
        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false);
        ConsentRequestParameters params = paramsBuilder.build();
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
        consentInformation.requestConsentInfoUpdate(
                (Activity) context,
                params,
                () -> {
                    // Shows the consent form only when the updated consent status requires it;
                    // otherwise the callback fires right away.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            (Activity) context,
                            loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    Log.w("log", String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }
                                // Checked whether or not the form reported an error, since consent
                                // gathered earlier may already permit ads.
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            });
                },
                requestConsentError -> Log.w("log", String.format("%s: %s",
                        requestConsentError.getErrorCode(),
                        requestConsentError.getMessage())));
        // Runs right after the asynchronous request starts, using consent saved from an earlier
        // session, so ads can begin loading without waiting for the update.
        if (consentInformation.canRequestAds()) initializeMobileAdsSdk();
    }

    private void initializeMobileAdsSdk() {

        // getAndSet returns the old value atomically, so any later call sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) return;

        // The completion listener is empty; the ad load below starts without waiting for
        // initialisation to finish.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; myInterstitialAd is set only inside onAdLoaded.
        InterstitialAd.load(context, AD_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        Log.e("log", "я 1");
                        myInterstitialAd = ad;
                        myInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                myInterstitialAd = null;
                                Log.e("log", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                myInterstitialAd = null;
                                Log.e("log", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.e("log", "я onAdShowedFullScreenContent");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The failure is only logged, with no retry, so myInterstitialAd stays
                        // null and showInterstitial will just log.
                        Log.e("log", "я onAdFailedToLoad");
                    }
                });
        // Sets ad audio to 10% of full volume on the SDK's 0-to-1 scale.
        MobileAds.setAppVolume(0.1f);
    }

    /**
     * Shows the ad only once it has loaded; after it has been shown and dismissed the field is
     * null, so later calls only log.
     */
    public void showInterstitial() {
        if (myInterstitialAd != null) {
            myInterstitialAd.show((Activity) context);

        } else {
            Log.e("log", "я     public void showInterstitial");
        }
    }
}
