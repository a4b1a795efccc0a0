package heater.ui;

/**
 * Injection entry point whose single method fills the given HeaterSchedulerTabFragment's fields.
 */
public interface FragmentComponent {
    void injectFragment(HeaterSchedulerTabFragment target);
}
