package app.inverter2;

public interface InverterSolarComponent {

    /**
     * Injects the members of the solar tab fragment.
     */
    void injectInverterSolar(InverterSolarFragment fragment);

}
