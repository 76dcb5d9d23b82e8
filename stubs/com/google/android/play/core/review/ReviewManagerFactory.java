package com.google.android.play.core.review;

import android.content.Context;

/** Stand-in for the Play in-app review API (old play core 1.x), which no registry here serves. */
public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
