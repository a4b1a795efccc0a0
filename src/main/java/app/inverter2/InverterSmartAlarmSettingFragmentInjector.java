package app.inverter2;

public interface InverterSmartAlarmSettingFragmentInjector {

    /**
     * Injects the members of the alarm settings fragment.
     */
    void inject(InverterSmartSettingsFragment2 fragment);

}
