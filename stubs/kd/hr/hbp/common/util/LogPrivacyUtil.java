// Stand-in for the host platform: removes private fields from a map before it is logged.
package kd.hr.hbp.common.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LogPrivacyUtil {
    private LogPrivacyUtil() {
    }

    /** A copy of the map without the given keys; null stays null. */
    public static <K, V> Map<K, V> filterPrivacyProp(Map<K, V> map, List<String> privacyProps) {
        if (map == null) {
            return null;
        }
        Map<K, V> copy = new LinkedHashMap<>(map);
        if (privacyProps != null) {
            privacyProps.forEach(copy::remove);
        }
        return copy;
    }
}
