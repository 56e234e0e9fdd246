package kd.hrmp.hrobs.common.enums;

/**
 * Main-axis alignment of the items of a flex panel (CSS justify-content).
 */
public enum JustifyContentEnum {
    FLEX_START("flex-start"),
    CENTER("center"),
    SPACE_BETWEEN("space-between");

    private final String value;

    JustifyContentEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
