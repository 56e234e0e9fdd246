package kd.hrmp.hrobs.common.enums;

/**
 * Cross-axis alignment of the items of a flex panel (CSS align-items).
 */
public enum AlignItemsEnum {
    FLEX_START("flex-start"),
    CENTER("center"),
    FLEX_END("flex-end");

    private final String value;

    AlignItemsEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
