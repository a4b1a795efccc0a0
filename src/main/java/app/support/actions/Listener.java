/*
 * Callback interface whose onEvent method receives a ComplaintsFragment from this package.
 */
package app.support.actions;

public interface Listener {
    void onEvent(ComplaintsFragment complaintsFragment);
}
