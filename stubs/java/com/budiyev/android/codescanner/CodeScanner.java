/*
 * Stand-in for the code-scanner library (com.budiyev.android.codescanner), which no registry
 * serves here. There is no camera to read: the scanner keeps its settings and preview state, and
 * a decoded code reaches the callback only through decode(), as the library's decoder would hand
 * it on.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.Result;

public final class CodeScanner {
    private final Context context;
    private final View scannerView;
    private DecodeCallback decodeCallback;
    private boolean autoFocusEnabled;
    private boolean previewActive;

    public CodeScanner(@NonNull Context context, @NonNull View scannerView) {
        this.context = context;
        this.scannerView = scannerView;
    }

    public void setDecodeCallback(@Nullable DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void setAutoFocusEnabled(boolean autoFocusEnabled) {
        this.autoFocusEnabled = autoFocusEnabled;
    }

    public void startPreview() {
        previewActive = true;
    }

    public void stopPreview() {
        previewActive = false;
    }

    public void releaseResources() {
        previewActive = false;
    }

    /** Hands a decoded code to the callback while the preview runs. */
    public void decode(@NonNull Result result) {
        if (previewActive && decodeCallback != null) {
            decodeCallback.onDecoded(result);
        }
    }
}
