package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app calls. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) { super(code, message); }
}
