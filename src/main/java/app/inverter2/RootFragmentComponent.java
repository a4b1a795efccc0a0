package app.inverter2;

public interface RootFragmentComponent {

    /**
     * Injects the members of the smart tab fragment.
     */
    void inject(InverterSmartFragment fragment);

}
