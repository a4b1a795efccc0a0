package com.csr.mesh;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the CSRmesh library's MeshService (the library is served by no registry): a bound
 * service holding the state the app's mesh layer (package mesh) reads and writes, with only the
 * members the app calls. It forwards the mesh layer's messages (101 discovered, 102 associated,
 * 215 block data, ...) to the handler the app sets.
 */
public class MeshService extends Service {

    /** The 16-bit service UUID 0xFEF1 as it stands in an advertisement (low byte first). */
    public static final byte[] MESH_UUID = {(byte) 0xF1, (byte) 0xFE};

    /** Device ids associated in this process; an unpaired device is dropped. */
    public static final Set<Integer> knownDevices = new HashSet<>();

    /** Where the messages go; set by the app once the service is bound. */
    public Handler handler;
    /** True while the mesh layer reports unassociated devices. */
    public boolean discoveryEnabled;
    /** UUID hashes discovered while discovery is on. */
    public final Set<Integer> discoveredDevices = new HashSet<>();
    /** One association at a time. */
    public final AtomicBoolean associationInProgress = new AtomicBoolean(false);

    /** Registered with the mesh layer's event lists: hands each message on to {@link #handler}. */
    public final Handler.Callback messageCallback = msg -> {
        if (msg.what == 101) discoveredDevices.add(msg.getData().getInt("UUIDHASH31"));
        if (msg.what == 102) {
            associationInProgress.set(false);
            knownDevices.add(msg.getData().getInt("DEVICEID"));
        }
        Handler target = handler;
        if (target == null) return false;
        Message copy = Message.obtain(target, msg.what);
        copy.setData(msg.getData());
        target.sendMessage(copy);
        return true;
    };

    private final IBinder binder = new LocalBinder();

    public static void removeDevice(int deviceId) {
        knownDevices.remove(deviceId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public MeshService getService() {
            return MeshService.this;
        }
    }
}
