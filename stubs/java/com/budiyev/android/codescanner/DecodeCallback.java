/*
 * Stand-in for the code-scanner library (com.budiyev.android.codescanner), which no registry
 * serves here: receives a decoded code.
 */
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
