package app.inverter2;

public interface InverterDialogsComponent {

    /**
     * Injects the members of the switch settings fragment.
     */
    void injectInverterDialogs(InverterSmartSwitchSettingFragment fragment);

}
