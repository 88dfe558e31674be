/*
 * Lazily created process-wide UDP sender. Creating it binds one broadcast-enabled datagram channel
 * to a local port, and UdpClientHandler handles any datagrams arriving on that channel. send wraps
 * bytes in a DatagramPacket addressed to the given host and port. close shuts down the channel and
 * event loop and clears the instance, so the next getInstance call builds and binds a new client.
 */
package com.dallarex.cloud.netty;

import com.dallarex.modulecommon.utils.LogUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;

public class UdpClient {

    private Channel channel;
    private NioEventLoopGroup group;
    private static volatile UdpClient instance;

    private UdpClient() {
        group = new NioEventLoopGroup();
        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioDatagramChannel.class)
                .option(ChannelOption.SO_BROADCAST, true)
                .option(ChannelOption.SO_BACKLOG, 128)
                .handler(new UdpClientHandler());

        try {
            // Port 0 lets the operating system pick a free local port, and sync blocks the
            // constructor until binding ends. If the wait is interrupted, channel stays null, so
            // send and close then do nothing on this instance.
            channel = bootstrap.bind(0).sync().channel();
        } catch (InterruptedException e) {
            e.printStackTrace();
            group.shutdownGracefully();
        }
    }

    public static UdpClient getInstance() {
        if (instance == null) {
            synchronized (TcpClient.class) {
                if (instance == null) {
                    instance = new UdpClient();
                }
            }
        }
        return instance;
    }

    public void send(byte[] data, String ip, int port) {
        if (channel != null && channel.isActive()) {
            try {
                // sync blocks the caller until the write completes, so the log line below runs
                // only after the packet is handed off. Any failure is caught and printed rather
                // than thrown.
                channel.writeAndFlush(new DatagramPacket(
                        Unpooled.wrappedBuffer(data), new InetSocketAddress(ip, port))
                ).sync();
                LogUtils.log("NettyUdpClient", ip + "   " + port + "  UDP write: " + new String(data));
            } catch (Exception t) {
                t.printStackTrace();
            }
        }
    }

    public void close() {
        if (channel != null) {
            channel.close();
            // Nulling the channel makes a repeated close a no-op. Resetting instance lets
            // getInstance create a freshly bound client.
            channel = null;
            group.shutdownGracefully();
            instance = null;
        }
    }
}
