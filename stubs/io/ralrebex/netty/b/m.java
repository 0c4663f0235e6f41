// A stand-in for io.ralrebex.netty.b.m (Netty 4's ChannelHandlerContext under a renamed package):
// wraps the served io.netty ChannelHandlerContext.
package io.ralrebex.netty.b;

import io.netty.channel.ChannelHandlerContext;

public class m {

    public final ChannelHandlerContext context;

    public m(ChannelHandlerContext context) {
        this.context = context;
    }

    /** flush() */
    public m m() {
        context.flush();
        return this;
    }

    /** close() */
    public void t() {
        context.close();
    }
}
