/*
 * getValue gives the int code of each style: 0 for DEFAULT, 1 for PRIMARY.
 */
package kd.hrmp.hrobs.common.enums;

/**
 * Style of a button control.
 */
public enum ButtonStyleEnum {
    DEFAULT(0),
    PRIMARY(1);

    private final int value;

    ButtonStyleEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
