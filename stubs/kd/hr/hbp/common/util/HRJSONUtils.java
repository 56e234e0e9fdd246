// Stand-in for the host platform: JSON helpers, done by fastjson.
package kd.hr.hbp.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

public class HRJSONUtils {
    private HRJSONUtils() {
    }

    /** A new map of a Map (values kept as they are), of a JSON text, or of another object's JSON; null gives an empty map. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> convertJSONObjectToMap(Object obj) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (obj instanceof Map) {
            ((Map<?, ?>) obj).forEach((key, value) -> map.put(String.valueOf(key), value));
        } else if (obj != null) {
            String json = obj instanceof String ? (String) obj : JSON.toJSONString(obj);
            Map<String, Object> parsed = JSON.parseObject(json, LinkedHashMap.class);
            if (parsed != null) {
                map.putAll(parsed);
            }
        }
        return map;
    }
}
