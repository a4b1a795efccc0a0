package app.hilt.fragment

/** The status tab of the demo pump dashboard; HiltPumpStatusFragment injects it. */
class InjectablePumpStatusFragment : HiltPumpStatusFragment()
