/*
 * Stand-in for EspTouch's __EsptouchTask (JitPack only, not reachable here): the state of one smart-config run, whose
 * send loop the app runs itself (app/viewmodel/InitiateSmartConfigJob). The members it reads are public here. A
 * listener thread takes the devices' answers on UDP port 18266 (see EsptouchTaskParameter) until the expected count
 * has answered or the task is interrupted.
 */
package com.espressif.iot.esptouch.task;

import android.content.Context;

import com.espressif.iot.esptouch.EsptouchResult;
import com.espressif.iot.esptouch.udp.UDPSocketClient;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class __EsptouchTask {
    public final byte[] mApSsid;
    public final byte[] mApBssid;
    public final byte[] mApPassword;
    public final Context mContext;
    public final EsptouchTaskParameter mParameter;
    public final UDPSocketClient mSocketClient = new UDPSocketClient();
    public final AtomicBoolean mIsCancelled = new AtomicBoolean(false);
    public volatile boolean mIsSuc;
    public volatile boolean mIsInterrupt;
    public volatile boolean mIsExecuted;
    public Thread mTask;
    private final List<EsptouchResult> results = new ArrayList<>();
    private DatagramSocket server;

    public __EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, Context context, EsptouchTaskParameter parameter) {
        mApSsid = apSsid;
        mApBssid = apBssid;
        mApPassword = apPassword;
        mContext = context;
        mParameter = parameter;
    }

    /** The thread that listens for the devices' answers; the caller starts it. */
    public Thread newListenerThread() {
        return new Thread(() -> {
            int expectOneByte = mApSsid.length + mApPassword.length + 9;
            byte[] buffer = new byte[64];
            try (DatagramSocket socket = new DatagramSocket(null)) {
                server = socket;
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(mParameter.getPortListening()));
                while (!mIsInterrupt) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    byte[] answer = packet.getData();
                    if (packet.getLength() != mParameter.getEsptouchResultTotalLen() || (answer[0] & 0xff) != expectOneByte) continue;
                    StringBuilder bssid = new StringBuilder();
                    for (int i = 1; i < 7; i++) bssid.append(String.format("%02x", answer[i] & 0xff));
                    byte[] ip = new byte[]{answer[7], answer[8], answer[9], answer[10]};
                    synchronized (results) {
                        results.add(new EsptouchResult(true, bssid.toString(), InetAddress.getByAddress(ip), false));
                        if (results.size() >= mParameter.getExpectTaskResultCount()) {
                            mIsSuc = true;
                            mIsInterrupt = true;
                        }
                    }
                }
            } catch (IOException e) {
                // closed by __interrupt()
            }
        });
    }

    public void __interrupt() {
        mIsInterrupt = true;
        mSocketClient.interrupt();
        if (server != null) server.close();
        if (mTask != null) mTask.interrupt();
    }

    public List<EsptouchResult> __getEsptouchResultList() {
        synchronized (results) {
            if (results.isEmpty()) {
                List<EsptouchResult> failed = new ArrayList<>();
                failed.add(new EsptouchResult(false, null, null, mIsCancelled.get()));
                return failed;
            }
            return new ArrayList<>(results);
        }
    }
}
