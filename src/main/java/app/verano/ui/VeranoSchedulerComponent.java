package app.verano.ui;

/**
 * Injection entry point whose single method fills the given VeranoSchedulerTabFragment's fields.
 */
public interface VeranoSchedulerComponent {
    void inject(VeranoSchedulerTabFragment target);
}
