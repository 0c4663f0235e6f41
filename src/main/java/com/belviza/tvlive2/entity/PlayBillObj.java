/*
 * Pairs an id with its list of schedule entries; the list may be null.
 */
package com.belviza.tvlive2.entity;

import java.util.ArrayList;

/**
 * 频道节目单数据实体
 */

public class PlayBillObj {
    public String id;
    public ArrayList<PlayBill> content;
}
