package com.google.android.play.core.tasks;

/** Stand-in for the Play in-app review API (old play core 1.x), which no registry here serves. */
public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
