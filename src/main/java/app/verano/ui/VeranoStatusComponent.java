package app.verano.ui;

/**
 * Injection entry point whose single method fills the given VeranoStatusFragment's fields.
 */
public interface VeranoStatusComponent {
    void inject(VeranoStatusFragment target);
}
