package mesh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * A request to one fan over the model layer: the states it passes through (mode), the frames each
 * accepts, the handler message it answers with, and its timeout (the expected message is then
 * reported as 201 and the request ends). Frames from the bridge come in through {@link #handle};
 * a handler's reply frame goes back out through the queue (the writer stamps it).
 */
public abstract class McpStateBase extends ResponseHandler implements StateMachine {
    public static final int MODE_IDLE = 2;

    public int requestId;
    public long timeoutMs;
    public int mode = MODE_IDLE;
    public int sensorTypeIndex;
    public int expectedMessage;
    public int deviceId;
    /** Where the answers go: the mesh layer's listeners (the mesh service's messages). */
    public Handler handler = new Handler(Looper.getMainLooper(), message -> {
        MeshDataEvents.listeners.post(message.what, message.getData());
        return true;
    });
    public boolean dataFlag;

    private final McpCallback callback;
    private final HashMap<Integer, McpState> states = new HashMap<>();
    private final Handler timer = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> {
        sendExpectedMessage();
        finishRequest();
    };

    protected McpStateBase(int requestId, long timeoutMs, McpCallback callback) {
        this.requestId = requestId;
        this.timeoutMs = timeoutMs;
        this.callback = callback;
    }

    /** The payload length a frame announces. */
    public abstract int readLength(MeshFrame frame);

    /** Reports the message this request waited for as not arrived (201). */
    public abstract void sendExpectedMessage();

    /** Stamps an outgoing frame (sequence number). */
    public abstract void transmit(MeshFrame frame);

    /** Tells the owner the request was stopped (225). */
    public abstract void sendStopRequest();

    public McpState addState(int mode, String name) {
        return addCodedState(mode, 0, name);
    }

    public McpState addCodedState(int mode, int expectedMessage, String name) {
        McpState state = new McpState(mode, expectedMessage, name);
        states.put(mode, state);
        return state;
    }

    /** Starts a new request: back to idle, its timeout running. */
    public void reset(int requestId, long timeoutMs) {
        this.requestId = requestId;
        this.timeoutMs = timeoutMs;
        dataFlag = false;
        setMode(MODE_IDLE);
        timer.removeCallbacks(timeout);
        if (timeoutMs > 0) timer.postDelayed(timeout, timeoutMs);
    }

    public void setMode(int newMode) {
        McpState current = states.get(mode);
        if (newMode != mode && current != null && current.exitHandler != null) current.exitHandler.onExit();
        mode = newMode;
        McpState next = states.get(newMode);
        if (next != null && next.expectedMessage != 0) expectedMessage = next.expectedMessage;
    }

    /**
     * Hands a frame to the handler of the current state for its opcode; a reply frame is stamped
     * and queued for the bridge. Frames no state accepts are ignored (null).
     */
    @Override
    public MeshFrame handle(MeshFrame frame, Bundle data) {
        McpState state = states.get(mode);
        if (state == null || frame.data.length < 8) return null;
        ResponseHandler responder = state.handlers.get(frame.data[7]);
        if (responder == null) return null;
        if (state.streaming && timeoutMs > 0) {
            timer.removeCallbacks(timeout);
            timer.postDelayed(timeout, timeoutMs);
        }
        MeshFrame reply = responder.handle(frame, data);
        if (reply != null) MeshManager.queue.add(reply);
        return reply;
    }

    /** Ends the request: timeout off, back to idle, the owner told. */
    public void finishRequest() {
        timer.removeCallbacks(timeout);
        setMode(MODE_IDLE);
        if (callback != null) callback.onRequestFinished(requestId);
    }
}
