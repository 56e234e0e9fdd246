package kd.hrmp.hrobs.common.enums;

/**
 * Direction the pages of a tab are laid out in.
 */
public enum TabDirectionEnum {
    ROW("row"),
    COLUMN("column");

    private final String value;

    TabDirectionEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
