/*
 * Builds the handler chain for each new TCP socket channel. An idle-state detector comes first,
 * then raw byte-array decoding and encoding, then the client handler that turns received bytes
 * into bus events. TcpClient's bootstrap installs this initializer for its connections.
 */
package com.dallarex.cloud.netty;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.bytes.ByteArrayDecoder;
import io.netty.handler.codec.bytes.ByteArrayEncoder;
import io.netty.handler.timeout.IdleStateHandler;

public class TcpChannelInitializer extends ChannelInitializer<SocketChannel> {
    @Override
    protected void initChannel(SocketChannel ch) {
        ChannelPipeline pipeline = ch.pipeline();

        // 心跳配置读事件、写事件、读写事件
        pipeline.addLast(new ChannelHandler[]{new IdleStateHandler(0, 0, 30)});
        // Because the decoder comes before the handler, inbound data reaches the handler as
        // byte[].
        pipeline.addLast("decoder", new ByteArrayDecoder());
        pipeline.addLast("encoder", new ByteArrayEncoder());
        // A fresh handler for each channel, since TcpClientHandler is not marked sharable.
        pipeline.addLast("handler", new TcpClientHandler());
    }
}
