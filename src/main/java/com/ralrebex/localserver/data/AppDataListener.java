package com.ralrebex.localserver.data;

/**
 * 数据监听 of an AppData.
 */
public interface AppDataListener {
}
