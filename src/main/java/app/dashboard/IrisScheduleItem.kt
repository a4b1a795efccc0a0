/*
 * Holds one schedule entry as a start time, end time, temperature, selected days, an optional
 * day-crossover value and a checked flag, all fixed at construction. It is Serializable. Equality
 * compares every field, including scheduleId. hashCode mixes the same fields with the multiplier
 * 31, so equal items always hash alike. toString lists each field.
 */
package app.dashboard

import java.io.Serializable

class IrisScheduleItem (
    startTime: String,
    endTime: String,
    temperature: String,
    selectedDays: String,
    dayCrossOver:String?,
    isChecked: Boolean
): Serializable {
    /**
     * No constructor argument sets this, so it is 0 on every instance and never tells two items
     * apart; equality then rests on the other six fields.
     */
    val scheduleId:Int = 0;
    val startTime: String = startTime;
    val endTime: String = endTime;
    val temperature: String = temperature;
    val selectedDays: String = selectedDays;
    val isChecked: Boolean = isChecked;
    val dayCrossOver:String? = dayCrossOver;

    override fun equals(other: Any?): Boolean {
        // A null argument returns false before the type check, and a non-IrisScheduleItem falls to
        // the else branch.
        other ?: return false;

        when(other) {
            is IrisScheduleItem -> {
                // Same reference is equal at once, skipping the field-by-field checks.
                if(this === other) return true;

                if (this.scheduleId != other.scheduleId)
                    return false;

                if (startTime != other.startTime)
                    return false;

                if (endTime != other.endTime)
                    return false;

                if (temperature != other.temperature)
                    return false;

                if (selectedDays != other.selectedDays)
                    return false;

                if (isChecked != other.isChecked)
                    return false;

                if (dayCrossOver != other.dayCrossOver)
                    return false;

                return true;
            }
            else -> return false;
        }
    }

    override fun hashCode(): Int {
        var result = scheduleId.hashCode();
        result = 31 * result + startTime.hashCode();
        result = 31 * result + endTime.hashCode();
        result = 31 * result + temperature.hashCode();
        result = 31 * result + selectedDays.hashCode();
        // true adds 1 and false adds 0. For example, with result r, a checked item gives 31r + 1.
        result = 31 * result + (if (isChecked) 1 else 0);
        // dayCrossOver is nullable; Kotlin's Any?.hashCode() gives 0 for null, so a null crossover
        // adds nothing beyond the multiply.
        result = 31 * result + dayCrossOver.hashCode();
        return result;
    }

    override fun toString(): String {
        return "IrisScheduleItem(id=$scheduleId, startTime=$startTime, " +
                "endTime=$endTime, temperature=$temperature, " +
                "selectedDays=$selectedDays, isChecked=$isChecked, dayCrossOver=$dayCrossOver)";
    }

}
