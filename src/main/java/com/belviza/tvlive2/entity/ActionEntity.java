/*
 * Holds one command: its action name, string key/value data and a version that defaults to "1.0".
 */
package com.belviza.tvlive2.entity;

import java.util.HashMap;

/**
 * 远程控制命令实体
 */
public class ActionEntity {
    public String action;
    public HashMap<String, String> data;
    public String version = "1.0";
}
