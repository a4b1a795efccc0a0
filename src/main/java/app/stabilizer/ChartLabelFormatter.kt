package app.stabilizer

class ChartLabelFormatter(private val owner: StabilizerUsageTabFragment) : v5.e_2() {
    /**
     * Each axis value is formatted as hours and minutes by the owning fragment.
     */
    override fun a(f: Float): String {
        return StabilizerUsageTabFragment.formatHoursMinutes(owner, f)
    }
}
