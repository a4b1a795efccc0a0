package mesh;

import java.util.Arrays;
import java.util.List;

/**
 * The steps of a full sensor read (mode 1), by sensorTypeIndex: the handler message each step
 * waits for, as the coded states of McpStateMachine name them.
 */
public final class SensorTypeTable {
    public static final class Entry {
        public final int expectedMessage;

        Entry(int expectedMessage) {
            this.expectedMessage = expectedMessage;
        }
    }

    public static final List<Entry> types = Arrays.asList(
        new Entry(219), // sensor types
        new Entry(218), // sensor value
        new Entry(221), // actuator types
        new Entry(222)  // actuator value
    );

    private SensorTypeTable() {
    }
}
