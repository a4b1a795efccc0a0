package com.lorriro.smart.demo.dashboard.inverter

import androidx.fragment.app.activityViewModels
import app.dashboard2.BldcFanDashboardViewModel
import app.dashboard2.InverterDashboardViewModel
import app.dashboard2.PlugDashboardViewModel
import app.dashboard2.PumpDashboardViewModel
import app.dashboard2.TalviZoDashboardViewModel
import app.dashboard2.StabilizerDashboardViewModel
import demo.viewmodel.dashboard.DemoBldcFanDashboardViewModel
import demo.viewmodel.dashboard.DemoHeaterDashboardViewModel
import demo.viewmodel.dashboard.DemoPlugDashboardViewModel
import demo.viewmodel.dashboard.DemoPumpDashboardViewModel
import demo.viewmodel.dashboard.DemoTalviZoDashboardViewModel
import demo.viewmodel.dashboard.DemoInverterDashboardViewModel
import demo.viewmodel.dashboard.DeviceControlViewModel
import heater.ui.HeaterDashboardViewModel
import app.dashboard.coachmark.BaseProductHiltFragment

/**
 * Backs each dashboard view model the base fragment expects with a demo view model type.
 */
class DemoProductInfoFragment : BaseProductHiltFragment() {
    /**
     * Activity-scoped: fragments in the same activity share one instance, created on first read.
     * Reading it before the fragment is attached throws.
     */
    private val sessionViewModel by activityViewModels<DemoInverterDashboardViewModel>()
    private val deviceViewModel by activityViewModels<DeviceControlViewModel>()
    private val settingsViewModel by activityViewModels<DemoPumpDashboardViewModel>()
    private val infoViewModel by activityViewModels<DemoBldcFanDashboardViewModel>()
    private val controlViewModel by activityViewModels<DemoPlugDashboardViewModel>()
    private val dataViewModel by activityViewModels<DemoHeaterDashboardViewModel>()
    private val rangeViewModel by activityViewModels<DemoTalviZoDashboardViewModel>()

    /**
     * Each getter reads the shared delegate, so the base class always gets the same instance. Each
     * demo type must remain a subtype of the overridden type.
     */
    override val inverterViewModel: InverterDashboardViewModel
        get() = sessionViewModel

    override val stabilizerViewModel: StabilizerDashboardViewModel
        get() = deviceViewModel

    override val pumpViewModel: PumpDashboardViewModel
        get() = settingsViewModel

    override val fanViewModel: BldcFanDashboardViewModel
        get() = infoViewModel

    override val plugViewModel: PlugDashboardViewModel
        get() = controlViewModel

    override val pebbleViewModel: HeaterDashboardViewModel
        get() = dataViewModel

    override val talviZoViewModel: TalviZoDashboardViewModel
        get() = rangeViewModel
}
