// A stand-in for io.ralrebex.netty.b.ay (Netty 4's SimpleChannelInboundHandler under a renamed
// package): a served io.netty SimpleChannelInboundHandler that hands each event on to the
// renamed methods the code overrides.
package io.ralrebex.netty.b;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleStateEvent;
import io.ralrebex.netty.handler.a.a_2;
import io.ralrebex.netty.handler.a.b;

public abstract class ay<I> extends SimpleChannelInboundHandler<I> {

    /** channelRead0 */
    public abstract void a(m ctx, I msg);

    public void channelActive(m ctx) {
        ctx.context.fireChannelActive();
    }

    public void channelInactive(m ctx) {
        ctx.context.fireChannelInactive();
    }

    public void channelUnregistered(m ctx) {
        ctx.context.fireChannelUnregistered();
    }

    public void channelReadComplete(m ctx) {
        ctx.context.fireChannelReadComplete();
    }

    public void exceptionCaught(m ctx, Throwable cause) {
        ctx.context.fireExceptionCaught(cause);
    }

    public void userEventTriggered(m ctx, Object evt) {
        ctx.context.fireUserEventTriggered(evt);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, I msg) {
        a(new m(ctx), msg);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        channelActive(new m(ctx));
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        channelInactive(new m(ctx));
    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) {
        channelUnregistered(new m(ctx));
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) {
        channelReadComplete(new m(ctx));
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        exceptionCaught(new m(ctx), cause);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        if (evt instanceof IdleStateEvent) {
            evt = new b(a_2.valueOf(((IdleStateEvent) evt).state().name()));
        }
        userEventTriggered(new m(ctx), evt);
    }
}
