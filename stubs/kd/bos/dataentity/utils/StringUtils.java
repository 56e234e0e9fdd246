// Stand-in for the host platform: string checks.
package kd.bos.dataentity.utils;

/**
 * Null-safe checks for empty and whitespace-blank strings.
 */
public class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isBlank(String str) {
        return !isNotBlank(str);
    }

    public static boolean isNotBlank(String str) {
        return str != null && !str.isBlank();
    }
}
