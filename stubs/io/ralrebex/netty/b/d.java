// A stand-in for io.ralrebex.netty.b.d (Netty 4's Channel under a renamed package): wraps the
// served io.netty Channel.
package io.ralrebex.netty.b;

import io.netty.channel.Channel;

public class d {

    public final Channel channel;

    public d(Channel channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return String.valueOf(channel);
    }
}
