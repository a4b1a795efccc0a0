package mesh;

/** Sensor type 3: the air temperature the fan is set to reach. */
public final class SensorReadingType3 extends SensorValue {
    public SensorReadingType3(float value) {
        super(3, value);
    }
}
