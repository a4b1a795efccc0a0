/*
 * Stand-in for EspTouch's EsptouchGenerator (JitPack only, not reachable here): the smart-config packets, whose
 * lengths carry the data. Guide code: four packets of 515..512 bytes. Data code: the datum (total length, password
 * length, SSID and BSSID CRC-8, their XOR, the phone's IPv4 address, password, SSID), each byte as three lengths of
 * 40 + a 9-bit value: CRC-8 of (byte, index) high nibble with the byte's high nibble, 0x100 + index, then the low nibbles.
 */
package com.espressif.iot.esptouch.protocol;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;

public class EsptouchGenerator {
    private static final int EXTRA_LEN = 40;
    private final byte[][] gcBytes2 = new byte[4][];
    private final byte[][] dcBytes2;

    public EsptouchGenerator(byte[] apSsid, byte[] apBssid, byte[] apPassword, InetAddress inetAddress) {
        for (int i = 0; i < 4; i++) gcBytes2[i] = new byte[515 - i];
        byte[] ip = inetAddress != null ? inetAddress.getAddress() : new byte[4];
        ByteArrayOutputStream datum = new ByteArrayOutputStream();
        int total = 5 + ip.length + apPassword.length + apSsid.length;
        datum.write(total);
        datum.write(apPassword.length);
        datum.write(crc8(apSsid));
        datum.write(crc8(apBssid));
        datum.write(0);
        datum.write(ip, 0, ip.length);
        datum.write(apPassword, 0, apPassword.length);
        datum.write(apSsid, 0, apSsid.length);
        byte[] data = datum.toByteArray();
        int xor = 0;
        for (byte b : data) xor ^= b & 0xff;
        data[4] = (byte) xor;
        dcBytes2 = new byte[data.length * 3][];
        for (int i = 0; i < data.length; i++) {
            int value = data[i] & 0xff;
            int crc = crc8(new byte[]{(byte) value, (byte) i});
            dcBytes2[i * 3] = new byte[EXTRA_LEN + ((crc & 0xf0) | (value >> 4))];
            dcBytes2[i * 3 + 1] = new byte[EXTRA_LEN + 0x100 + (i & 0xff)];
            dcBytes2[i * 3 + 2] = new byte[EXTRA_LEN + (((crc & 0x0f) << 4) | (value & 0x0f))];
        }
    }

    public byte[][] getGCBytes2() {
        return gcBytes2;
    }

    public byte[][] getDCBytes2() {
        return dcBytes2;
    }

    /** CRC-8 (polynomial 0x31, reflected 0x8c), as the device checks it. */
    private static int crc8(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int bit = 0; bit < 8; bit++) crc = (crc & 1) != 0 ? (crc >> 1) ^ 0x8c : crc >> 1;
        }
        return crc;
    }
}
