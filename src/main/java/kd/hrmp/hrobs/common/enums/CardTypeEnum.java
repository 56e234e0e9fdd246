package kd.hrmp.hrobs.common.enums;

/**
 * Card types (ids of hrobs_cardtype) with the default PC and mobile forms of their cards.
 */
public enum CardTypeEnum {
    EMP_INFO(1010L, "hrobs_pc_empinfocard", "hrobs_mob_empinfocard"),
    PROCESS(1020L, "hrobs_pc_processcard", "hrobs_mob_processcard"),
    COMMON_APP(1030L, "hrobs_pc_commonapp", "hrobs_mob_commonapp"),
    CUSTOM_FORM(1040L, "hrobs_pc_customtemplate", "hrobs_mob_customtemplate");

    private final Long id;
    private final String pcFormId;
    private final String mobileFormId;

    CardTypeEnum(Long id, String pcFormId, String mobileFormId) {
        this.id = id;
        this.pcFormId = pcFormId;
        this.mobileFormId = mobileFormId;
    }

    public Long getId() {
        return id;
    }

    public String getPcFormId() {
        return pcFormId;
    }

    public String getMobileFormId() {
        return mobileFormId;
    }

    /**
     * @return the card type of that id, or null when none has it
     */
    public static CardTypeEnum getById(Long id) {
        for (CardTypeEnum type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }
}
