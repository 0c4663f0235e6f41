/*
 * One schedule entry: its title, play time as text and a flag for the next day.
 */
package com.belviza.tvlive2.entity;

/**
 * 频道节目表数据实体
 */

public class PlayBill {
    public String title;
    public String playtime;
    public boolean isTomorrow;
}
