package com.google.android.play.core.tasks;

/** Stand-in for the Play in-app review API (old play core 1.x), which no registry here serves. */
public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
