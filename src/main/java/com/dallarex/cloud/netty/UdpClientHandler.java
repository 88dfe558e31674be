/*
 * Turns each datagram received on UdpClient's channel into a MacEvent on the RxBus. The event text
 * joins the sender's address, the sender's port and the payload decoded as UTF-8. The class is
 * marked sharable. Errors are logged and the channel is closed.
 */
package com.dallarex.cloud.netty;

import com.dallarex.modulecommon.event.MacEvent;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.rx.RxBus;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;
import io.netty.util.CharsetUtil;

@ChannelHandler.Sharable
public class UdpClientHandler extends SimpleChannelInboundHandler {

    @Override
    protected void channelRead0(ChannelHandlerContext context, Object msg) {
        handlePacket(context, (DatagramPacket) msg);
    }

    protected void handlePacket(ChannelHandlerContext context, DatagramPacket msg) {
        // address, port and payload joined by '%'
        String ip = msg.sender().getAddress().getHostAddress();
        int port = msg.sender().getPort();
        String mac = msg.content().toString(CharsetUtil.UTF_8);
        // A packet from host H, port 8888, with payload X yields the text H%8888%X.
        String text = ip + "%" + port + "%" + mac;
        RxBus.getInstance().post(new MacEvent(text));
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable cause) throws Exception {
        super.exceptionCaught(context, cause);
        LogUtils.log("NettyUdpClientHandler", "UDP系统异常 " + cause.getLocalizedMessage());
        Channel ch = context.channel();
        if (ch.isActive()) {
            // Closing ends UdpClient's channel. Its send then skips writes because the channel is
            // no longer active, until close and getInstance bind a new one.
            ch.writeAndFlush(Unpooled.EMPTY_BUFFER).addListener(ChannelFutureListener.CLOSE);
        }
    }
}
