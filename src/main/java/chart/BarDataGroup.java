/*
 * Bar chart data holding bar data sets, with a group width derived from bar spacing and the set
 * count.
 */
package chart;

import dataset.AcRemoteConfigurationViewModel;

public final class BarDataGroup extends ChartDataBase<AcRemoteConfigurationViewModel> {
    public float barSpacePercent = 0.85f;
    public BarDataGroup() {
    }
    /**
     * Example: three sets give (0.85 + 0.1) * 3 + 0.1 = 2.95.
     */
    public final float getGroupWidth() {
        return (barSpacePercent + 0.1f) * dataSets.size() + 0.1f;
    }
    public BarDataGroup(AcRemoteConfigurationViewModel ... barDataSetArr) {
        super(barDataSetArr);
    }
}
