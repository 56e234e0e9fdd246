package kd.hrmp.hrobs.common.enums;

import kd.bos.dataentity.resource.ResManager;

/**
 * Terminal of an app configuration entry row, with its display name.
 */
public enum HROBSTerminalEnum {
    PC("0", "PC端", "HROBSTerminalEnum_0"),
    MOBILE("1", "移动端", "HROBSTerminalEnum_1");

    private final String value;
    private final String name;
    private final String resKey;

    HROBSTerminalEnum(String value, String name, String resKey) {
        this.value = value;
        this.name = name;
        this.resKey = resKey;
    }

    /**
     * @param terminal the entry row's terminal, "0" or "1"
     * @return its display name, or null for an unknown terminal
     */
    public static String getName(String terminal) {
        for (HROBSTerminalEnum item : values()) {
            if (item.value.equals(terminal)) {
                return ResManager.loadKDString(item.name, item.resKey, "hrmp-hrobs-common");
            }
        }
        return null;
    }
}
