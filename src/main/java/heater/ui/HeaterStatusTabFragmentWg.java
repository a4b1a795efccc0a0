package heater.ui;

/**
 * Injection entry point whose single method fills the given HeaterStatusTabFragment's fields.
 */
public interface HeaterStatusTabFragmentWg {
    void injectHeaterStatusTabFragment(HeaterStatusTabFragment target);
}
