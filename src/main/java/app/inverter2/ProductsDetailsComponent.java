package app.inverter2;

public interface ProductsDetailsComponent {

    /**
     * Injects the members of the solar-utilisation legend sheet.
     */
    void inject(SolarUtilizationFragment sheet);

}
