package kd.hrmp.hrobs.common.enums;

/**
 * Terminal a portal, card or message-center list is shown on.
 */
public enum TerminalEnum {
    PC("0"),
    MOBILE("1");

    private final String value;

    TerminalEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @param value "0" or "1"
     * @return the terminal of that value, or null when none has it
     */
    public static TerminalEnum getByValue(String value) {
        for (TerminalEnum terminal : values()) {
            if (terminal.value.equals(value)) {
                return terminal;
            }
        }
        return null;
    }
}
