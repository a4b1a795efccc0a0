/*
 * Base chart entry holding a float value, zero unless given, and a data object that both
 * constructors leave null.
 */
package chart;

public abstract class ChartEntry {
    public float value;
    public Object data;

    public ChartEntry() {
        this.value = 0.0f;
        this.data = null;
    }

    public float getValue() {
        return this.value;
    }

    public ChartEntry(float value) {
        this.data = null;
        this.value = value;
    }
}
