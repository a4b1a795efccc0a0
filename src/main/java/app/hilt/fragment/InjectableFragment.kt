package app.hilt.fragment

/** The scheduler tab of the demo pump dashboard; HiltPumpSchedulerTabFragment injects it. */
class InjectableFragment : HiltPumpSchedulerTabFragment()
