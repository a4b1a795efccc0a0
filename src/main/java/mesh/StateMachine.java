package mesh;

/** A mesh request machine (McpStateBase) tells its owner through McpCallback when a request ends. */
public interface StateMachine {
    interface McpCallback {
        void onRequestFinished(int requestId);
    }
}
