/*
 * Groups a tile's resource ids, index and label with mutable value text.
 */
package app.verano.model

class EnergyItem(val titleResId: Int, val iconResId: Int, val index: Int, val label: String) {
    /**
     * Defaults to a placeholder; nullable var, so callers may replace or clear it.
     */
    var valueText: String? = "-- kWh";
}
