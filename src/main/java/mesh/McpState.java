package mesh;

import java.util.HashMap;

/**
 * One state of a request machine: the handlers for the opcodes (frame byte 7) accepted in it, the
 * handler message a coded state waits for, and what leaving it does.
 */
public final class McpState {
    public final int mode;
    public final int expectedMessage;
    public final String name;
    final HashMap<Byte, ResponseHandler> handlers = new HashMap<>();
    /** Run when the machine moves to another state. */
    public ExitHandler exitHandler;
    /** Frames keep coming in this state (a stream), so each one restarts the request's timeout. */
    boolean streaming;

    McpState(int mode, int expectedMessage, String name) {
        this.mode = mode;
        this.expectedMessage = expectedMessage;
        this.name = name;
    }

    public McpState addHandler(byte opcode, ResponseHandler handler) {
        handlers.put(opcode, handler);
        return this;
    }

    public void activate() {
        streaming = true;
    }

    public interface ExitHandler {
        void onExit();
    }
}
