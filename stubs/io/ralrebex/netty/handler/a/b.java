// A stand-in for io.ralrebex.netty.handler.a.b (Netty 4's IdleStateEvent under a renamed package):
// carries the state of the served io.netty IdleStateEvent.
package io.ralrebex.netty.handler.a;

public class b {

    public final a_2 state;

    public b(a_2 state) {
        this.state = state;
    }

    /** state() */
    public a_2 a() {
        return state;
    }
}
