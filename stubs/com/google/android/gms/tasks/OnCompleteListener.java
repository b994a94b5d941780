package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

/** Stand-in for the Play services tasks API: callback run once a Task has completed. */
public interface OnCompleteListener<TResult> {

    void onComplete(@NonNull Task<TResult> task);
}
