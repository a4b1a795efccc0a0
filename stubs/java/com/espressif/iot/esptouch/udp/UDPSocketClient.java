/*
 * Stand-in for EspTouch's UDPSocketClient (JitPack only, not reachable here): sends the smart-config datagrams, whose
 * lengths carry the data, to the target host.
 */
package com.espressif.iot.esptouch.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPSocketClient {
    private DatagramSocket socket;
    private volatile boolean stopped;

    public UDPSocketClient() {
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
        } catch (IOException e) {
            stopped = true;
        }
    }

    public void interrupt() {
        stopped = true;
        if (socket != null) socket.close();
    }

    public void sendData(byte[][] data, int offset, int count, String targetHostName, int targetPort, long interval) {
        for (int i = offset; !stopped && i < offset + count && i < data.length; i++) {
            try {
                socket.send(new DatagramPacket(data[i], data[i].length, InetAddress.getByName(targetHostName), targetPort));
                Thread.sleep(interval);
            } catch (IOException e) {
                return;
            } catch (InterruptedException e) {
                stopped = true;
            }
        }
    }
}
