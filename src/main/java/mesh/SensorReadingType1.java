package mesh;

/** Sensor type 1: the air temperature the fan measures. */
public final class SensorReadingType1 extends SensorValue {
    public SensorReadingType1(float value) {
        super(1, value);
    }
}
