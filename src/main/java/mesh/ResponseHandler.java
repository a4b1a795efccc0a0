/*
 * Contract for state handlers: parse an incoming frame with state, return a reply frame or null.
 */
package mesh;

import android.os.Bundle;

public abstract class ResponseHandler {
    public abstract MeshFrame handle(MeshFrame meshFrame, Bundle bundle);
}
