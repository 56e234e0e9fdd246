package kd.hrmp.hrobs.common.enums;

/**
 * Main axis of a flex panel (CSS flex-direction).
 */
public enum DirectionEnum {
    ROW("row"),
    COLUMN("column");

    private final String value;

    DirectionEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
