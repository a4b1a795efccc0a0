package app.verano.ui;

/**
 * Injection entry point whose single method fills the given EnergyConsumptionFragment's fields.
 */
public interface EnergyConsumptionComponent {
    void inject(EnergyConsumptionFragment target);
}
