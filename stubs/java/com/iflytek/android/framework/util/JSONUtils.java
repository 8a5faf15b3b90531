// Stand-in for the iFlytek android framework's JSONUtils (no registry serves it): reads one value out of a JSON object text.
package com.iflytek.android.framework.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JSONUtils {

    /**
     * The value under key as text (an object or array gives its JSON text), or defaultValue when the
     * text is blank, not a JSON object, or has no such key or a null there.
     */
    public static String getString(String jsonString, String key, String defaultValue) {
        if (StringUtils.isBlank(jsonString)) {
            return defaultValue;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(jsonString);
            String value = jsonObject == null ? null : jsonObject.getString(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
