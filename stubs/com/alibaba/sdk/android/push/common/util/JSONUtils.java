// Stand-in for Alibaba Cloud push's JSONUtils, which cannot be had here: the vendor SDK is not served to this build and needs the vendor's push servers.
package com.alibaba.sdk.android.push.common.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JSONUtils {
    // Each top-level key with its value as a string (a nested object or array as its JSON text).
    public static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
