// Stand-in for esptouch: sends "ssid\nbssid\npassword" (UTF-8) by UDP to esptouch.host:esptouch.port (system properties, default 255.255.255.255:7001) every 500 ms; any datagram a device sends back marks it provisioned at the sender's address.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {
    private static final long TIMEOUT_MS = 58000;
    private final byte[] config;
    private volatile boolean cancelled;
    private DatagramSocket socket;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, Context context) {
        // This stub sends the settings as one plain UTF-8 text payload and ignores the hidden-SSID
        // flag and the context, while esptouch encodes the settings in the lengths of the UDP
        // packets it broadcasts.
        config = (apSsid + "\n" + apBssid + "\n" + apPassword).getBytes(Charset.forName("UTF-8"));
    }

    /** Blocks until this many devices answered, the time is up or interrupt(); a run without answers gives one failed result. */
    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            socket.setSoTimeout(500);
            InetAddress target = InetAddress.getByName(System.getProperty("esptouch.host", "255.255.255.255"));
            int port = Integer.parseInt(System.getProperty("esptouch.port", "7001"));
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            while (!cancelled && results.size() < expectTaskResultCount && System.currentTimeMillis() < end) {
                socket.send(new DatagramPacket(config, config.length, target, port));
                try {
                    DatagramPacket reply = new DatagramPacket(new byte[64], 64);
                    socket.receive(reply);
                    // Any reply counts as a new success here, even a repeat from the same sender,
                    // whereas esptouch checks the reply's content and counts each device once by
                    // its BSSID.
                    results.add(new Result(true, false, reply.getAddress()));
                } catch (SocketTimeoutException ignored) {
                }
            }
        } catch (Exception e) {
            if (!cancelled) e.printStackTrace();
        } finally {
            if (socket != null) socket.close();
        }
        if (results.isEmpty()) results.add(new Result(false, cancelled, null));
        return results;
    }

    @Override
    public void interrupt() {
        cancelled = true;
        if (socket != null) socket.close();
    }

    private static class Result implements IEsptouchResult {
        private final boolean suc, cancelled;
        private final InetAddress address;

        Result(boolean suc, boolean cancelled, InetAddress address) {
            this.suc = suc;
            this.cancelled = cancelled;
            this.address = address;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public InetAddress getInetAddress() {
            return address;
        }
    }
}
