package com.ralredor.tvcore.net;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Thin static wrappers over fastjson; each call parses or serializes in one step.
 */
public class JsonUtil {

  public static <T> T fromJson(String json, Class<T> clz) {
    return JSON.parseObject(json, clz);
  }

  public static <T> List<T> fromJsonList(String json, Class<T> clz) {
    return JSON.parseArray(json, clz);
  }

  /**
   * The bytes are decoded with the platform default charset before parsing.
   */
  public static <T> List<T> listFromBytes(byte[] bytes, Class<T> clz) {
      return JSON.parseArray(new String(bytes), clz);
  }

  /**
   * A JSON object comes back as a Map, an array as a List.
   */
  public static Object parse(String json) {
    return JSON.parse(json);
  }

  public static String toJson(Object object) {
    return JSON.toJSONString(object);
  }

}
