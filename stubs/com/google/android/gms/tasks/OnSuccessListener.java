// Stand-in for Google Play services' OnSuccessListener: receives the result of a Task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
