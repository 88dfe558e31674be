/*
 * Republishes TCP channel events on the RxBus. Each received byte array becomes a TextEvent, and
 * the connection going up or down becomes ConnectedEvent true or false. On an error it logs the
 * cause and closes the channel once an empty write has flushed. It relies on the pipeline's
 * ByteArrayDecoder to deliver byte[] messages.
 */
package com.dallarex.cloud.netty;

import com.dallarex.modulecommon.event.ConnectedEvent;
import com.dallarex.modulecommon.event.TextEvent;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.rx.RxBus;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleStateEvent;

class TcpClientHandler extends SimpleChannelInboundHandler {

    @Override
    protected void channelRead0(ChannelHandlerContext context, Object msg) {
        logMessage(context, (String) msg);
    }

    @Override
    public void channelRead(ChannelHandlerContext context, Object msg) throws Exception {
        // Decodes with the platform default charset. The cast holds because ByteArrayDecoder runs
        // before this handler.
        String content = new String((byte[]) msg);
        RxBus.getInstance().post(new TextEvent(content));
        LogUtils.log("NettyTcpClientHandler", content);
    }

    protected void logMessage(ChannelHandlerContext context, String message) {
        LogUtils.log("NettyTcpClientHandler", message);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        // Posts true on connect; channelInactive below posts false, so subscribers can track state from
        // these two events.
        RxBus.getInstance().post(new ConnectedEvent(true));
        LogUtils.log("NettyTcpClientHandler", "连接成功");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // Calling super first passes the inactive event on down the pipeline before the disconnect
        // is posted.
        super.channelInactive(ctx);
        LogUtils.log("NettyTcpClientHandler", "socket close ");
        RxBus.getInstance().post(new ConnectedEvent(false));
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable cause) throws Exception {
        // super forwards the exception to the next handler before this one closes the channel.
        super.exceptionCaught(context, cause);
        LogUtils.log("NettyTcpClientHandler", "TCP系统异常 " + cause.getLocalizedMessage());
        Channel ch = context.channel();
        if (ch.isActive()) {
            // Flushing an empty buffer and closing from its listener lets earlier queued writes go
            // out first. The close then triggers channelInactive, which posts
            // ConnectedEvent(false).
            ch.writeAndFlush(Unpooled.EMPTY_BUFFER).addListener(ChannelFutureListener.CLOSE);
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            switch (event.state()) {
                default:
                    break;
            }
        }
    }
}
