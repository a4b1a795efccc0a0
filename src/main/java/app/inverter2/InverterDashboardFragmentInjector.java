package app.inverter2;

import com.lorriro.smart.view.inverter.InverterDashboardFragment;

public interface InverterDashboardFragmentInjector {

    /**
     * Injects the members of the inverter dashboard pager fragment.
     */
    void injectInverterDashboardFragment(InverterDashboardFragment fragment);

}
