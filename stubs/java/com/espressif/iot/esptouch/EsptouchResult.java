/*
 * Stand-in for EspTouch's EsptouchResult (JitPack only, not reachable here): one device's answer to a smart-config
 * task, or a failed result when none answered.
 */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public class EsptouchResult {
    private final boolean suc;
    private final String bssid;
    private final InetAddress inetAddress;
    private final boolean cancelled;

    public EsptouchResult(boolean isSuc, String bssid, InetAddress inetAddress, boolean isCancelled) {
        this.suc = isSuc;
        this.bssid = bssid;
        this.inetAddress = inetAddress;
        this.cancelled = isCancelled;
    }

    public boolean isSuc() {
        return suc;
    }

    /** The device's station MAC address in hex, no separators ("18fe34a1b2c3"). */
    public String getBssid() {
        return bssid;
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
