/*
 * Lazily created process-wide TCP client. The constructor prepares one Netty bootstrap whose
 * channels are set up by TcpChannelInitializer. connect starts an asynchronous connection and
 * reports the outcome only to the caller's listener. send and close act on whatever channel was
 * stored through setChannel, so the caller must pass the connected channel to setChannel before
 * send has any effect.
 */
package com.dallarex.cloud.netty;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

public class TcpClient {

    private Bootstrap bootstrap;

    /**
     * Null until setChannel is called, and send and close do nothing while it is null.
     */
    private Channel channel;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile TcpClient instance;

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    private TcpClient() {
        NioEventLoopGroup group = new NioEventLoopGroup();
        bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .handler(new TcpChannelInitializer())
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.SO_TIMEOUT, 3 * 1000)
                .option(ChannelOption.SO_BACKLOG, 1024);
    }

    public static TcpClient getInstance() {
        if (instance == null) {
            synchronized (TcpClient.class) {
                if (instance == null) {
                    instance = new TcpClient();
                }
            }
        }
        return instance;
    }

    public void connect(final String ip, final int port, final ChannelFutureListener listener) {
        try {
            // Returns at once. Connection failures arrive through the listener's future, and the
            // catch covers only exceptions thrown synchronously.
            bootstrap.connect(ip, port).addListener(listener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void send(byte[] data) {
        // Data is dropped without notice when no active channel is set.
        if (channel != null && channel.isActive()) {
            channel.writeAndFlush(data);
        }
    }

    public void close() {
        if (channel != null) {
            channel.close();
        }
    }
}
