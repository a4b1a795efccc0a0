package app.inverter2;

public interface InverterSmartSettingsFragment_GeneratedInjector {

    /**
     * Injects the members of the smart settings fragment.
     */
    void injectInverterSmartSettings(InverterSmartSettingsFragment fragment);

}
