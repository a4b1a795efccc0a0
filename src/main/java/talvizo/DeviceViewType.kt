package talvizo

/** The row kinds of the TalviZo details list; id is the adapter's view type. */
enum class DeviceViewType(val id: Int) {
    DETAILS(1),
    TIMER(2)
}
