// A stand-in for io.ralrebex.netty.handler.a.a_2 (Netty 4's IdleState under a renamed package).
package io.ralrebex.netty.handler.a;

public enum a_2 {
    READER_IDLE,
    WRITER_IDLE,
    ALL_IDLE
}
