package app.inverter2;

public interface InverterReserveFragment_GeneratedInjector {

    /**
     * Injects the members of the reserve power fragment.
     */
    void injectFragment(InverterReserveFragment fragment);

}
