package kd.hrmp.hrobs.business.domain.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Portal cards (hrobs_card).
 */
public class CardRepository {

    private static final CardRepository REPOSITORY = new CardRepository();

    private final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("hrobs_card");

    public static CardRepository getRepository() {
        return REPOSITORY;
    }

    /**
     * @param fields the fields to read, comma separated
     * @param id     the card id
     * @return the card with those fields, or null when there is none
     */
    public DynamicObject queryOne(String fields, Long id) {
        return serviceHelper.queryOne(fields, id);
    }
}
