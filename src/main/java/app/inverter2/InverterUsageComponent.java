package app.inverter2;

public interface InverterUsageComponent {

    /**
     * Injects the members of the usage tab fragment.
     */
    void inject(InverterUsageFragment fragment);

}
