/*
 * Hands the base product fragment demo view models, answering each of its getters with an
 * activity-scoped demo instance. Because activityViewModels ties each instance to the host
 * activity, this fragment shares objects with other fragments in that activity, and each is
 * created lazily on first read.
 */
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

class DemoProductInfoFragment : BaseProductHiltFragment() {
    /**
     * Each delegate resolves through the host activity's ViewModelStore, so reading it before the
     * fragment is attached throws IllegalStateException.
     */
    private val sessionViewModel by activityViewModels<DemoInverterDashboardViewModel>()
    private val deviceViewModel by activityViewModels<DeviceControlViewModel>()
    private val settingsViewModel by activityViewModels<DemoPumpDashboardViewModel>()
    private val infoViewModel by activityViewModels<DemoBldcFanDashboardViewModel>()
    private val controlViewModel by activityViewModels<DemoPlugDashboardViewModel>()
    private val dataViewModel by activityViewModels<DemoHeaterDashboardViewModel>()
    private val rangeViewModel by activityViewModels<DemoTalviZoDashboardViewModel>()

    override fun getInverterViewModel(): InverterDashboardViewModel =
        sessionViewModel

    /**
     * DeviceControlViewModel must subclass StabilizerDashboardViewModel for this override to
     * compile.
     */
    override fun getStabilizerViewModel(): StabilizerDashboardViewModel =
        deviceViewModel

    override fun getPumpViewModel(): PumpDashboardViewModel =
        settingsViewModel

    override fun getFanViewModel(): BldcFanDashboardViewModel =
        infoViewModel

    override fun getPlugViewModel(): PlugDashboardViewModel =
        controlViewModel

    /**
     * The heater demo view model fills the Pebble slot, as the same instance other fragments in
     * this activity receive for that class.
     */
    override fun getPebbleViewModel(): HeaterDashboardViewModel =
        dataViewModel

    override fun getTalviZoViewModel(): TalviZoDashboardViewModel =
        rangeViewModel
}
