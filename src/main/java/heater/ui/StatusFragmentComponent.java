package heater.ui;

/**
 * Injection entry point whose single method fills the given HeaterUsageTabFragment's fields.
 */
public interface StatusFragmentComponent {
    void injectStatus(HeaterUsageTabFragment target);
}
