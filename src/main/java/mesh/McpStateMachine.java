/*
 * Runs a mesh request and response exchange as a set of named states, each mapping an incoming
 * message code to a ResponseHandler. A handler parses the frame, posts its result as an Android
 * Message to the shared handler, and may return a reply frame. receivedBytes and sentOffset carry
 * the progress of chunked inbound and outbound data from one frame to the next, and reset clears
 * them together with the base state. Handlers either end the exchange with finishRequest or move
 * it on with setMode. Handler instances are shared between states, so the same counters apply
 * wherever a code arrives.
 */
package mesh;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import util.BitUtils;

public final class McpStateMachine extends McpStateBase {
    /**
     * Count of payload bytes accepted in order from 113 chunks; each accepted chunk must start
     * exactly here, and every 114 acknowledgement echoes this value.
     */
    public int receivedBytes;
    /**
     * Offset of the most recent outbound chunk sent by DataStreamHandler; cleared when the
     * datastream state is left and on reset.
     */
    public int sentOffset;

    /**
     * The length sits at byte 7. A byte from 0 to 127 is returned as it is; otherwise bytes 7 and
     * 8 are read together as an unsigned two-byte value, with false passed as the byte-order flag.
     */
    @Override
    public final int readLength(MeshFrame frame) {
        byte b = frame.data[7];
        // A set high bit marks a two-byte length field
        if ((b & 0xFFFFFF80) == 0xFFFFFF80) {
            return frame.readUnsigned(7, 2, false);
        }
        return b;
    }

    /**
     * One instance of each handler is built and reused across states, so DataLengthHandler and
     * DataChunkHandler act alike in the idle and stream-receive states and update the same
     * receivedBytes.
     */
    public McpStateMachine(int requestId, long timeoutMs, StateMachine.McpCallback callback) {
        super(requestId, timeoutMs, callback);
        DataLengthHandler dataLengthHandler = new DataLengthHandler();
        DataChunkHandler dataChunkHandler = new DataChunkHandler();
        TransmitDataHandler transmitDataHandler = new TransmitDataHandler();
        DataStreamHandler dataStreamHandler = new DataStreamHandler();
        DataStreamEndHandler dataStreamEndHandler = new DataStreamEndHandler();
        FlushEndHandler flushEndHandler = new FlushEndHandler();
        DeviceInfoHandler deviceInfoHandler = new DeviceInfoHandler();
        SensorValueHandler sensorValueHandler = new SensorValueHandler();
        ActuatorValueHandler actuatorValueHandler = new ActuatorValueHandler();
        SensorTypesHandler sensorTypesHandler = new SensorTypesHandler();
        ActuatorTypesHandler actuatorTypesHandler = new ActuatorTypesHandler();

        // Idle takes unsolicited traffic: length frames (112), data chunks (113), whole data
        // frames (115) and sensor values (38).
        McpState idleState = addState(2, "MCP: IDLE");
        idleState.addHandler((byte) 112, dataLengthHandler);
        idleState.addHandler((byte) 115, transmitDataHandler);
        idleState.addHandler((byte) 113, dataChunkHandler);
        idleState.addHandler((byte) 38, sensorValueHandler);

        McpState datastreamState = addState(3, "MCP:DATASTREAM");
        datastreamState.addHandler((byte) 114, dataStreamHandler);
        // Leaving the datastream state runs DataStreamEndHandler, which resets sentOffset and sets
        // dataFlag.
        datastreamState.exitHandler = dataStreamEndHandler;
        datastreamState.activate();

        addState(6, "MCP:FLUSH END").addHandler((byte) 114, flushEndHandler);
        // Coded states take a second number besides the state id, and each waits for a single
        // reply code handled by one handler.
        addCodedState(7, 210, "MCP:CONFIG GET INFO").addHandler((byte) 12, deviceInfoHandler);
        McpState streamRxState = addState(4, "MCP: STREAM RX");
        streamRxState.addHandler((byte) 112, dataLengthHandler);
        streamRxState.addHandler((byte) 113, dataChunkHandler);
        streamRxState.activate();
        addCodedState(8, 218, "MCP: WAIT SENSOR VALUE").addHandler((byte) 40, sensorValueHandler);
        addCodedState(10, 222, "MCP: WAIT ACTUATOR VALUE").addHandler((byte) 52, actuatorValueHandler);
        addCodedState(9, 219, "MCP: WAIT SENSOR TYPES").addHandler((byte) 33, sensorTypesHandler);
        addCodedState(11, 221, "MCP: WAIT ACTUATOR TYPES").addHandler((byte) 49, actuatorTypesHandler);
    }

    @Override
    public final void reset(int requestId, long timeoutMs) {
        super.reset(requestId, timeoutMs);
        sentOffset = 0;
        receivedBytes = 0;
    }

    @Override
    public final void sendExpectedMessage() {
        // In mode 1 the code comes from the sensor type table entry at sensorTypeIndex; in any
        // other mode the expectedMessage field is used. Both branches post message 201 carrying
        // that code, the device id and the request id.
        if (mode == 1) {
            int expectedMessage = SensorTypeTable.types.get(sensorTypeIndex).expectedMessage;
            Bundle types = new Bundle();
            Message msg = Message.obtain(handler, 201);
            types.putInt("EXPECTEDMESSAGE", expectedMessage);
            types.putInt("DEVICEID", deviceId);
            androidx.activity.SharedHelpers.putIntAndSend(types, "MESHREQUESTID", requestId, msg, types);
        } else {
            Bundle expectedBundle = new Bundle();
            Message msg = Message.obtain(handler, 201);
            expectedBundle.putInt("EXPECTEDMESSAGE", expectedMessage);
            expectedBundle.putInt("DEVICEID", deviceId);
            androidx.activity.SharedHelpers.putIntAndSend(expectedBundle, "MESHREQUESTID", requestId, msg, expectedBundle);
        }
    }

    @Override
    public final void transmit(MeshFrame frame) {
        // Stamps a 24-bit token from the controller's shared sequence into the first three bytes.
        // The mask wraps the counter, so 0x1000001 becomes 0x000001.
        long token = MeshController.instance.sequence.incrementAndGet() & 0xFFFFFFL;
        MeshFrame.writeUnsigned(token, frame.data, 0, 3);
    }

    @Override
    public final void sendStopRequest() {
        Bundle stopBundle = new Bundle();
        // Message 225 carries only the request id.
        Message msg = Message.obtain(handler, 225);
        androidx.activity.SharedHelpers.putIntAndSend(stopBundle, "MESHREQUESTID", requestId, msg, stopBundle);
    }

    public final class ActuatorTypesHandler extends ResponseHandler {
        public ActuatorTypesHandler() {
        }

        @Override
        public final MeshFrame handle(MeshFrame frame, Bundle state) {
            // The payload runs from byte 8 up to the byte before the last. It is split into
            // two-byte entries, and an odd trailing byte is dropped by the integer division.
            byte[] types = frame.readBytes(8, (frame.data.length - 8) - 1, false);
            int len = types.length / 2;
            ArrayList<Integer> result = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                int index = i * 2;
                byte[] typeValue = Arrays.copyOfRange(types, index, index + 2);
                // Low byte first: bytes 0x34, 0x12 give 0x1234. A negative high byte yields a
                // negative value, which the range check below skips.
                int value = typeValue[1] << 8 | typeValue[0] & 0xFF;
                int[] typeTable = BitUtils.table(4);
                // Values outside the lookup table are skipped, and so are entries that map to 0.
                if (value < 0 || value >= typeTable.length) {
                    continue;
                }
                int type = typeTable[value];
                if (type != 0) {
                    result.add(Integer.valueOf(BitUtils.decode(type)));
                }
            }
            Bundle resultBundle = new Bundle();
            // The list goes out under the expectedMessage code before the request finishes.
            Message msg = Message.obtain(McpStateMachine.this.handler, McpStateMachine.this.expectedMessage);
            resultBundle.putInt("MESHREQUESTID", McpStateMachine.this.requestId);
            resultBundle.putIntegerArrayList("TYPES", result);
            msg.setData(resultBundle);
            msg.sendToTarget();
            McpStateMachine.this.finishRequest();
            return null;
        }
    }

    public final class SensorTypesHandler extends ResponseHandler {
        public SensorTypesHandler() {
        }

        @Override
        public final MeshFrame handle(MeshFrame frame, Bundle state) {
            // Parsed exactly like actuator types: little-endian pairs looked up in
            // BitUtils.table(4), with zero and out-of-range entries dropped.
            byte[] types = frame.readBytes(8, (frame.data.length - 8) - 1, false);
            int len = types.length / 2;
            ArrayList<Integer> result = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                int index = i * 2;
                byte[] typeValue = Arrays.copyOfRange(types, index, index + 2);
                int value = typeValue[1] << 8 | typeValue[0] & 0xFF;
                int[] typeTable = BitUtils.table(4);
                if (value < 0 || value >= typeTable.length) {
                    continue;
                }
                int type = typeTable[value];
                if (type != 0) {
                    result.add(Integer.valueOf(BitUtils.decode(type)));
                }
            }
            Bundle resultBundle = new Bundle();
            Message msg = Message.obtain(McpStateMachine.this.handler, McpStateMachine.this.expectedMessage);
            resultBundle.putInt("MESHREQUESTID", McpStateMachine.this.requestId);
            resultBundle.putIntegerArrayList("TYPES", result);
            msg.setData(resultBundle);
            msg.sendToTarget();
            McpStateMachine.this.finishRequest();
            return null;
        }
    }

    public final class ActuatorValueHandler extends ResponseHandler {
        public ActuatorValueHandler() {
        }

        @Override
        public final MeshFrame handle(MeshFrame frame, Bundle state) {
            // The value is read from two bytes at offset 8 and the sender id from two bytes at
            // offset 3.
            int value = frame.readUnsigned(8, 2, true);
            int deviceId = frame.readUnsigned(3, 2, true);
            Bundle resultBundle = new Bundle();
            Message msg = Message.obtain(McpStateMachine.this.handler, McpStateMachine.this.expectedMessage);
            resultBundle.putInt("DEVICEID", deviceId);
            resultBundle.putInt("MESHREQUESTID", McpStateMachine.this.requestId);
            androidx.activity.SharedHelpers.putIntAndSend(resultBundle, "TYPE", value, msg, resultBundle);
            McpStateMachine.this.finishRequest();
            return null;
        }
    }

    public final class SensorValueHandler extends ResponseHandler {
        public SensorValueHandler() {
        }

        @Override
        public final MeshFrame handle(MeshFrame frame, Bundle state) {
            // The first reading starts at byte 8. The second starts after the first's two type
            // bytes and its data, so data of length n puts it at 10 + n (for n = 2, at byte 12).
            SensorValue value1 = McpStateMachine.parseSensorValue(McpStateMachine.this, frame, 8);
            // If the first reading has an unknown type or is truncated, nothing is posted, but the
            // request still finishes.
            if (value1 != null) {
                SensorValue value2 = McpStateMachine.parseSensorValue(McpStateMachine.this, frame, value1.data.length + 8 + 2);
                // This handler reads the device id from byte 5, while the other handlers read it
                // from byte 3.
                int deviceId = frame.readUnsigned(5, 2, true);
                Bundle resultBundle = new Bundle();
                // Code 218 is always used here rather than expectedMessage, so readings that
                // arrive in idle (code 38) and in the wait state (code 40) are reported the same
                // way.
                Message msg = Message.obtain(McpStateMachine.this.handler, 218);
                resultBundle.putInt("MESHREQUESTID", McpStateMachine.this.requestId);
                resultBundle.putInt("DEVICEID", deviceId);
                resultBundle.putParcelable("SENSORVALUE1", value1);
                if (value2 != null) {
                    resultBundle.putParcelable("SENSORVALUE2", value2);
                }
                msg.setData(resultBundle);
                msg.sendToTarget();
            }
            McpStateMachine.this.finishRequest();
            return null;
        }
    }

    // Reads a 2-byte sensor type at position, followed by a 2-byte value in 1/32 units
    public static SensorValue parseSensorValue(McpStateMachine stateMachine, MeshFrame frame, int position) {
        byte[] frameData = frame.data;
        int valuePosition = position + 2;
        // The two type bytes must fit in the frame. Types 1 and 3 also need two value bytes; any
        // other type, or a short frame, gives null.
        if (frameData.length >= valuePosition) {
            int sensorType = frame.readUnsigned(position, 2, true);
            if (1 == sensorType) {
                if (frameData.length >= valuePosition + 2) {
                    int digitalValue = frame.readShort(valuePosition);
                    // The raw value is divided by 32: raw 800 gives 25.0 and raw -64 gives -2.0.
                    return new SensorReadingType1((float) (digitalValue / 32.0d));
                }
            } else if (3 == sensorType && frameData.length >= valuePosition + 2) {
                int digitalValue2 = frame.readShort(valuePosition);
                return new SensorReadingType3((float) (digitalValue2 / 32.0d));
            }
        }
        return null;
    }

    public final class DeviceInfoHandler extends ResponseHandler {
        public DeviceInfoHandler() {
        }

        @Override
        public final MeshFrame handle(MeshFrame frame, Bundle state) {
            byte[] frameData = frame.data;
            // Byte 8 selects the layout from byte 9 on. Type 4 carries two two-byte ids and a
            // four-byte version, type 5 a three-byte number, and any other type an eight-byte
            // number.
            byte infoType = frameData[8];
            Bundle resultBundle = new Bundle();
            resultBundle.putInt("MESHREQUESTID", McpStateMachine.this.requestId);
            resultBundle.putInt("DEVICEID", frame.readUnsigned(3, 2, true));
            resultBundle.putByte("DEVICEINFO", infoType);
            if (infoType == 4) {
                byte[] vid = frame.readBytes(9, 2, true);
                byte[] pid = frame.readBytes(11, 2, true);
                byte[] version = frame.readBytes(13, 4, true);
                resultBundle.putByteArray("VIDINFORMATION", vid);
                resultBundle.putByteArray("PIDINFORMATION", pid);
                resultBundle.putByteArray("VERSIONINFORMATION", version);
            } else if (infoType == 5) {
                resultBundle.putLong("DEVICEINFORMATION", MeshFrame.readLong(frameData, 9, 3, true));
            } else {
                resultBundle.putLong("DEVICEINFORMATION", MeshFrame.readLong(frameData, 9, 8, true));
            }
            // The request finishes before the result is posted, the reverse of the order most
            // handlers here use.
            McpStateMachine.this.finishRequest();
            Message msg = Message.obtain(McpStateMachine.this.handler, McpStateMachine.this.expectedMessage);
            msg.setData(resultBundle);
            msg.sendToTarget();
            return null;
        }
    }

    public final class FlushEndHandler extends ResponseHandler {
        public FlushEndHandler() {
        }

        @Override
        public final MeshFrame handle(MeshFrame frame, Bundle state) {
            // The peer reports how many bytes it received. Only when this equals the length of the
            // DATASTREAM bytes held in state does the request finish and post the data. A mismatch
            // or a missing stream leaves the request open and sends no reply.
            int length = frame.readUnsigned(8, 2, true);
            byte[] dataStream = state.getByteArray("DATASTREAM");
            if (dataStream != null && dataStream.length == length) {
                McpStateMachine.this.finishRequest();
                int deviceId = state.getInt("DEVICEID");
                Message msg = Message.obtain(McpStateMachine.this.handler, McpStateMachine.this.expectedMessage);
                Bundle resultBundle = new Bundle();
                resultBundle.putInt("MESHREQUESTID", McpStateMachine.this.requestId);
                resultBundle.putInt("DEVICEID", deviceId);
                resultBundle.putByteArray("DATA", dataStream);
                msg.setData(resultBundle);
                msg.sendToTarget();
            }
            return null;
        }
    }

    public final class DataStreamEndHandler implements McpState.ExitHandler {
        public DataStreamEndHandler() {
        }

        @Override
        public final void onExit() {
            McpStateMachine.this.sentOffset = 0;
            McpStateMachine.this.dataFlag = true;
        }
    }

    public final class DataStreamHandler extends ResponseHandler {
        public DataStreamHandler() {
        }

        @Override
        public final MeshFrame handle(MeshFrame frame, Bundle state) {
            // Without the outgoing stream in state there is nothing to send, so the request ends
            // with no reply.
            if (state == null || !state.containsKey("DATASTREAM")) {
                Log.e("Mesh:McpStateMachine", "Failed to get state data!");
                McpStateMachine.this.finishRequest();
                return null;
            }
            byte[] strm = state.getByteArray("DATASTREAM");
            int deviceId = frame.readUnsigned(3, 2, true);
            // Byte 8 holds the offset the peer asks for next. While that offset lies inside the
            // stream, the reply is a 113 chunk of at most 8 bytes from there; for example, a
            // 20-byte stream asked at offset 16 gets 4 bytes.
            int offset = frame.readUnsigned(8, 2, true);
            if (offset < strm.length) {
                McpStateMachine.this.sentOffset = offset;
                int dataLength = Math.min(strm.length - offset, 8);
                MeshController meshController = MeshController.instance;
                // The frame size is 10 plus the payload: the offset goes at byte 8 and the data
                // from byte 10.
                MeshFrame returnFrame = meshController.createFrame(10 + dataLength, (byte) 113, meshController.getSourceId(), deviceId);
                returnFrame.writeValue(McpStateMachine.this.sentOffset, 8, 2);
                returnFrame.writeBytes(McpStateMachine.this.sentOffset, 10, dataLength, false, strm);
                return returnFrame;
            }
            // Once the requested offset reaches the end, a 112 frame announces the total length
            // and the mode changes to 6, where FlushEndHandler checks the peer's final count.
            MeshController meshController2 = MeshController.instance;
            MeshFrame returnFrame2 = meshController2.createFrame(10, (byte) 112, meshController2.getSourceId(), deviceId);
            returnFrame2.writeValue(state.getByteArray("DATASTREAM").length, 8, 2);
            McpStateMachine.this.setMode(6);
            return returnFrame2;
        }
    }

    public final class TransmitDataHandler extends ResponseHandler {
        public TransmitDataHandler() {
        }

        @Override
        public final MeshFrame handle(MeshFrame frame, Bundle state) {
            // Everything from byte 8 to the end of the frame is delivered at once as message 215,
            // without chunking.
            byte[] data = frame.readBytes(8, frame.data.length - 8, false);
            int sourceId = frame.readUnsigned(3, 2, true);
            Message msg = Message.obtain(McpStateMachine.this.handler, 215);
            Bundle resultBundle = new Bundle();
            resultBundle.putByteArray("DATA", data);
            resultBundle.putInt("DEVICEID", sourceId);
            androidx.activity.SharedHelpers.putIntAndSend(resultBundle, "MESHREQUESTID", McpStateMachine.this.requestId, msg, resultBundle);
            McpStateMachine.this.finishRequest();
            return null;
        }
    }

    public final class DataChunkHandler extends ResponseHandler {
        public DataChunkHandler() {
        }

        @Override
        public final MeshFrame handle(MeshFrame frame, Bundle state) {
            int dataSqn = frame.readUnsigned(8, 2, true);
            int deviceId = frame.readUnsigned(3, 2, true);
            // Only a chunk that starts exactly at receivedBytes is accepted and posted as 214; a
            // repeated or out-of-order chunk is dropped. Either way the 114 reply carries
            // receivedBytes so the sender knows where to resume. For example, at 16 a chunk at 16
            // with 8 bytes moves the count to 24, and a resent chunk at 8 is then acknowledged
            // with 24.
            if (dataSqn == McpStateMachine.this.receivedBytes) {
                byte[] data = frame.readBytes(10, frame.data.length - 10, false);
                Message msg = Message.obtain(McpStateMachine.this.handler, 214);
                Bundle resultBundle = new Bundle();
                int incrementBy = data.length;
                McpStateMachine.this.receivedBytes += incrementBy;
                resultBundle.putByteArray("DATA", data);
                resultBundle.putInt("DATASQN", dataSqn);
                resultBundle.putInt("MESHREQUESTID", McpStateMachine.this.requestId);
                androidx.activity.SharedHelpers.putIntAndSend(resultBundle, "DEVICEID", deviceId, msg, resultBundle);
            }
            MeshController meshController = MeshController.instance;
            MeshFrame returnFrame = meshController.createFrame(10, (byte) 114, meshController.getSourceId(), deviceId);
            returnFrame.writeValue(McpStateMachine.this.receivedBytes, 8, 2);
            return returnFrame;
        }
    }

    public final class DataLengthHandler extends ResponseHandler {
        public DataLengthHandler() {
        }

        @Override
        public final MeshFrame handle(MeshFrame frame, Bundle state) {
            // The announced length is echoed in a 114 reply. A length of 0 opens a transfer by
            // setting mode 4 and zeroing the count. After chunks totalling, say, 40, a length of
            // 40 matches receivedBytes, closes the transfer and posts 216. A length below the
            // count resets the count to it, and any larger length ends the request without a
            // reply.
            int length = frame.readUnsigned(8, 2, true);
            int sourceId = frame.readUnsigned(3, 2, true);
            MeshController meshController = MeshController.instance;
            MeshFrame returnFrame = meshController.createFrame(10, (byte) 114, meshController.getSourceId(), sourceId);
            returnFrame.writeValue(length, 8, 2);
            if (length == 0 || length < McpStateMachine.this.receivedBytes) {
                McpStateMachine.this.setMode(4);
                McpStateMachine.this.receivedBytes = length;
                return returnFrame;
            } else if (McpStateMachine.this.receivedBytes == length) {
                McpStateMachine.this.finishRequest();
                Message msg = Message.obtain(McpStateMachine.this.handler, 216);
                Bundle resultBundle = new Bundle();
                resultBundle.putInt("MESHREQUESTID", McpStateMachine.this.requestId);
                resultBundle.putInt("DEVICEID", sourceId);
                androidx.activity.SharedHelpers.putIntAndSend(resultBundle, "DATALENGTH", length, msg, resultBundle);
                return returnFrame;
            } else {
                McpStateMachine.this.finishRequest();
                return null;
            }
        }
    }
}
