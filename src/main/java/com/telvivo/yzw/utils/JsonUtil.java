/*
 * Thin static pass-throughs to fastjson's parse and serialize calls. getString pulls one value out
 * as text and never throws.
 */
package com.telvivo.yzw.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * fastjson 的封装
 */
public class JsonUtil {

    public static JSONObject parseObject(String json) {
        return JSON.parseObject(json);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static JSONArray parseArray(String json) {
        return JSON.parseArray(json);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * 取json字符串中key对应的值，取不到时返回""
     */
    public static String getString(String json, String key) {
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            // fastjson's getString turns non-string values into text, so {"n":5} gives "5". A null
            // parse result, or a missing or null key, falls through to "".
            if (jsonObject != null && jsonObject.getString(key) != null) {
                return jsonObject.getString(key);
            }
        } catch (Exception e) {
            // Malformed JSON is logged here and also yields "".
            LogUtil.e("JsonUtil getString error: " + e.getMessage());
        }
        return "";
    }
}
