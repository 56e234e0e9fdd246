package kd.hrmp.hrobs.common.enums;

/**
 * The four message-center lists, with the PC and mobile list forms that show them.
 */
public enum ProcessTypeEnum {
    /** tasks to handle */
    TO_HANDLE("1", "hrobs_pc_tohandlelist", "hrobs_mob_tohandlelist"),
    /** tasks handled */
    HANDLED("2", "hrobs_pc_handledlist", "hrobs_mob_handledlist"),
    /** my applications in progress */
    TO_APPLY("3", "hrobs_pc_toapplylist", "hrobs_mob_toapplylist"),
    /** my finished applications */
    APPLIED("4", "hrobs_pc_appliedlist", "hrobs_mob_appliedlist");

    private final String value;
    private final String pcFormId;
    private final String mobileFormId;

    ProcessTypeEnum(String value, String pcFormId, String mobileFormId) {
        this.value = value;
        this.pcFormId = pcFormId;
        this.mobileFormId = mobileFormId;
    }

    /**
     * The value goes into control keys split on "_", so it holds none.
     */
    public String getValue() {
        return value;
    }

    public String getPcFormId() {
        return pcFormId;
    }

    public String getMobileFormId() {
        return mobileFormId;
    }

    /**
     * Background picture of this type's panel on the mobile process card.
     */
    public String getBackgroundImg() {
        return String.format("/images/hrobs/process_%s.png", value);
    }

    /**
     * @return the type of that value, or null when none has it
     */
    public static ProcessTypeEnum getByValue(String value) {
        for (ProcessTypeEnum type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
