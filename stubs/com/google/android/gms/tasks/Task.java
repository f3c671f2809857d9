/*
 * Stand-in for Play services' Task, for work that has already succeeded when the task is made
 * (the in-memory database writes at once): a success listener runs as soon as it is added.
 */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T mResult;

    public Task(T result) {
        mResult = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(mResult);
        return this;
    }
}
