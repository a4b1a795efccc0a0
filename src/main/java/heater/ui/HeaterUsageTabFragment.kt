/*
 * Shows two tabs, energy consumption and heater usage, over a ViewPager2 whose pages come from
 * createTabAdapter. onCreateView checks for the TabLayout and the pager and stores them in a
 * GroupBinding; onViewCreated then sets the adapter and links the tabs to the pager, so the
 * binding must exist first.
 */
package heater.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.databinding.GroupBinding
import app.ui.adapter.TabPagerAdapter4
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorriro.smartv2.R

open class HeaterUsageTabFragment : HiltStatusFragmentBase2()
{
	lateinit var binding: GroupBinding

	open val sharedViewModel: HeaterDashboardViewModel by activityViewModels()

	lateinit var tabAdapter: FragmentStateAdapter

	/**
	 * List order fixes the tab order: position 0 is energy consumption, 1 is heater usage.
	 */
	val tabTitles: List<Int> = listOf(
		R.string.energy_consumption,
		R.string.heater_usage,
	)

	final override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		// Activity'den shared ViewModel'i al
		sharedViewModel
	}

	final override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View
	{
		// Uses the fragment's own layout inflater rather than the passed one
		val view = layoutInflater.inflate(R.layout.fragment_heater_usage_tab, container, false)
		var missingId = R.id.tabs
		val tabs = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabs)
		if (tabs != null) {
			missingId = R.id.view_pager
			val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.view_pager)
			if (viewPager != null) {
				val root = view as ConstraintLayout
				// The pager is passed as footer and the tabs as container; the casts in
				// onViewCreated rely on that.
				binding = GroupBinding(1, viewPager, tabs, root)
				return root
			}
		}
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	final override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		// One for each view: an adapter stays with the pager it was first set on.
		tabAdapter = createTabAdapter()
		(binding.footer as ViewPager2).adapter = tabAdapter

		// Each tab shows the title for its position
		with(binding) {
			// attach() needs the pager's adapter to be set already, which is why the adapter is
			// assigned first.
			TabLayoutMediator(container as TabLayout, footer as ViewPager2) { tab, position ->
				tab.setText(tabTitles[position])
			}.attach()
		}
	}

	/**
	 * Open so a subclass can supply another adapter; the default one gets this fragment and the
	 * title list.
	 */
	open fun createTabAdapter(): FragmentStateAdapter
	{
		return TabPagerAdapter4(this, tabTitles)
	}

	companion object
	{
		const val DEFAULT_TAB_POSITION: Int = 0
	}
}
