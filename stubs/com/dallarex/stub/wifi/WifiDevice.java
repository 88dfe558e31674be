// Stand-in for a plain Wi-Fi device in provisioning: esptouch settings and the UDP text protocol on 10003, TCP JSON "Search" on 8000.
package com.dallarex.stub.wifi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Takes esptouch's "ssid\nbssid\npassword" (UDP: replies its mac), answers the app's Search (JSON over TCP: stores the cloud host/path and zone, replies mac/devno/productId),
 * "Cmd%Search%End" (UDP: replies "<mac>%Search%<firmware>%<devno>%<productId>%<type>%End") and
 * "Cmd%OTA%<firmware>%End" (UDP: "<mac>%OTA%<firmware>%1%End" when it names the running firmware, else 0).
 * Start: java ... com.dallarex.stub.wifi.WifiDevice [bindAddress] [tcpPort] [udpPort] (defaults 127.0.0.1 8000 10003).
 */
public class WifiDevice {
    public final String mac, devno, deviceType, firmware;
    public final int productId;
    /** what the last Search over TCP configured: hostName, url, zoneId, zoneName */
    public volatile JSONObject config;
    /** what esptouch handed over: ssid, bssid, password */
    public volatile String[] wifi;
    private final ServerSocket tcp;
    private final DatagramSocket udp;

    public WifiDevice(String mac, int productId, String deviceType, InetAddress bind, int tcpPort, int udpPort) throws IOException {
        this.mac = mac;
        this.productId = productId;
        this.deviceType = deviceType;
        this.devno = mac.replace(":", "").toUpperCase();
        this.firmware = "V1." + productId;
        tcp = new ServerSocket();
        tcp.bind(new InetSocketAddress(bind, tcpPort));
        udp = new DatagramSocket(new InetSocketAddress(bind, udpPort));
        thread(this::acceptLoop);
        thread(this::udpLoop);
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public int udpPort() {
        return udp.getLocalPort();
    }

    public void stop() throws IOException {
        tcp.close();
        udp.close();
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "wifi-device");
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!tcp.isClosed()) {
            try {
                Socket s = tcp.accept();
                thread(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** one read is one message, as the app frames nothing; each reply goes out in one write */
    private void serve(Socket s) {
        try (Socket c = s; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                JSONObject msg = JSON.parseObject(new String(buf, 0, n, StandardCharsets.UTF_8));
                if (!"Search".equals(msg.getString("action"))) continue;
                config = msg.getJSONObject("data");
                JSONObject data = new JSONObject(true);
                data.put("productId", productId);
                data.put("deviceType", deviceType);
                JSONObject reply = new JSONObject(true);
                reply.put("action", "Search");
                reply.put("mac", mac);
                reply.put("devno", devno);
                reply.put("data", data);
                out.write(reply.toJSONString().getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (Exception e) {
            System.out.println("wifi device: " + e);
        }
    }

    private void udpLoop() {
        byte[] buf = new byte[2048];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                String[] f = text.split("%"), lines = text.split("\n", -1);
                String reply = null;
                if (lines.length == 3) {
                    wifi = lines;
                    reply = mac;
                } else if (f.length == 3 && "Cmd".equals(f[0]) && "Search".equals(f[1])) {
                    reply = mac + "%Search%" + firmware + "%" + devno + "%" + productId + "%" + deviceType + "%End";
                } else if (f.length == 4 && "Cmd".equals(f[0]) && "OTA".equals(f[1])) {
                    reply = mac + "%OTA%" + f[2] + "%" + (firmware.equals(f[2]) ? "1" : "0") + "%End";
                }
                if (reply != null) {
                    byte[] b = reply.getBytes(StandardCharsets.UTF_8);
                    udp.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!udp.isClosed()) System.out.println("wifi device: " + e);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        InetAddress bind = InetAddress.getByName(args.length > 0 ? args[0] : "127.0.0.1");
        WifiDevice d = new WifiDevice("A4:CF:12:00:00:31", 49, "Wi-Fi socket", bind,
                args.length > 1 ? Integer.parseInt(args[1]) : 8000, args.length > 2 ? Integer.parseInt(args[2]) : 10003);
        System.out.println("Wi-Fi device stand-in " + d.devno + " on " + bind.getHostAddress() + " tcp " + d.tcpPort() + " udp " + d.udpPort());
    }
}
