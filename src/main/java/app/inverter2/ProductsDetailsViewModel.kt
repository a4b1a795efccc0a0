package app.inverter2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentContainerView

/**
 * The bottom sheet the inverter status tab opens from its solar-utilisation info icon: it hosts
 * SolarUtilizationFragment, the colour legend of the utilisation gauge (nothing else shows that fragment).
 */
class ProductsDetailsViewModel : HiltBottomSheetBase() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(requireContext()).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(view.id, SolarUtilizationFragment()).commit()
        }
    }
}
