/*
 * Stand-in for EspTouch's EsptouchTask (com.github.EspressifApp:lib-esptouch-android, served by JitPack only, which
 * can't be reached here), with the members the app calls: it holds the task that sends a Wi-Fi network's SSID and
 * password to a device in smart-config mode and gathers the devices' answers (task.__EsptouchTask).
 */
package com.espressif.iot.esptouch;

import android.content.Context;

import com.espressif.iot.esptouch.task.EsptouchTaskParameter;
import com.espressif.iot.esptouch.task.__EsptouchTask;

import java.nio.charset.StandardCharsets;

public class EsptouchTask {
    public final __EsptouchTask _mEsptouchTask;

    /** apBssid is the access point's MAC address, "aa:bb:cc:dd:ee:ff". */
    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        byte[] bssid = new byte[6];
        String[] parts = apBssid.split(":");
        for (int i = 0; i < 6 && i < parts.length; i++) {
            bssid[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        _mEsptouchTask = new __EsptouchTask(apSsid.getBytes(StandardCharsets.UTF_8), bssid,
                apPassword.getBytes(StandardCharsets.UTF_8), context, new EsptouchTaskParameter());
    }
}
