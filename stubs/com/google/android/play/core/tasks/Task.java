package com.google.android.play.core.tasks;

/**
 * Stand-in for the Play in-app review API (old play core 1.x), which no registry here serves: a
 * task that is already complete, so a listener added to it runs at once.
 */
public class Task<ResultT> {
    private final ResultT result;
    private final boolean successful;

    public Task(ResultT result, boolean successful) {
        this.result = result;
        this.successful = successful;
    }

    public boolean isComplete() { return true; }

    public boolean isSuccessful() { return successful; }

    public ResultT getResult() { return result; }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        if (successful) listener.onSuccess(result);
        return this;
    }
}
