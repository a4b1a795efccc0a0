// Stand-in for pikolo (com.madrapps.pikolo, not served by Maven Central): only the members the app calls; draws plainly.
package com.madrapps.pikolo.listeners;

public interface OnColorSelectionListener {
    void onColorSelected(int color);

    void onColorSelectionStart(int color);

    void onColorSelectionEnd(int color);
}
