// A stand-in for Umeng push's message (com.umeng.message.entity.UMessage): its extra key/values.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public Map<String, String> extra;
}
