/*
 * Stand-in for EspTouch's EsptouchTaskParameter (JitPack only, not reachable here): where the smart-config packets go
 * (the Wi-Fi broadcast address, app.config.HostSettings "esptouch" in runs and tests), the port the devices answer on,
 * and how many answers the task waits for.
 */
package com.espressif.iot.esptouch.task;

import app.config.HostSettings;

public class EsptouchTaskParameter {
    private int expectTaskResultCount = 1;

    public void setExpectTaskResultCount(int count) {
        expectTaskResultCount = count;
    }

    public int getExpectTaskResultCount() {
        return expectTaskResultCount;
    }

    public String getTargetHostname() {
        return HostSettings.host("esptouch", "255.255.255.255");
    }

    public int getTargetPort() {
        return 7001;
    }

    public int getPortListening() {
        return 18266;
    }

    public long getIntervalGuideCodeMillisecond() {
        return 8;
    }

    public long getIntervalDataCodeMillisecond() {
        return 8;
    }

    /** A device's answer: one byte (the length of SSID and password, plus 9), its 6-byte BSSID and its 4-byte IPv4 address. */
    public int getEsptouchResultTotalLen() {
        return 11;
    }
}
