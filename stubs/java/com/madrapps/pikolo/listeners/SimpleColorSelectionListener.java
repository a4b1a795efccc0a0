// Stand-in for pikolo (com.madrapps.pikolo, not served by Maven Central): only the members the app calls; draws plainly.
package com.madrapps.pikolo.listeners;

public class SimpleColorSelectionListener implements OnColorSelectionListener {
    @Override
    public void onColorSelected(int color) {
    }

    @Override
    public void onColorSelectionStart(int color) {
    }

    @Override
    public void onColorSelectionEnd(int color) {
    }
}
