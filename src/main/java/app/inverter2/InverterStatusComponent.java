package app.inverter2;

public interface InverterStatusComponent {

    /**
     * Injects the members of the status tab fragment.
     */
    void inject(InverterStatusFragment fragment);

}
