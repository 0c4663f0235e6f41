package com.belviza.tvlive2.util;

/**
 * Something that holds resources until the Application ends (MyApplication.addCallback).
 */
public interface Releasable {

    void release();
}
