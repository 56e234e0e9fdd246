package kd.hrmp.hrobs.common.enums;

/**
 * Alignment of the lines of a wrapping flex panel (CSS align-content).
 */
public enum AlignContentEnum {
    FLEX_START("flex-start"),
    CENTER("center");

    private final String value;

    AlignContentEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
