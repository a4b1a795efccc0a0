package app.inverter2;

public interface SchedulerTabComponent {

    /**
     * Injects the members of the usage tab fragment.
     */
    void inject(InverterUsageFragment fragment);

}
