package com.google.android.play.core.review;

/** Stand-in for the Play in-app review API (old play core 1.x), which no registry here serves. */
public class ReviewInfo {
}
