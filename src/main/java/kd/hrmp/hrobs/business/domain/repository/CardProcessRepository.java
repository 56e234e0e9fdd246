package kd.hrmp.hrobs.business.domain.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

/**
 * Processes shown by a process card (hrobs_cardprocess).
 */
public class CardProcessRepository {

    private static final CardProcessRepository REPOSITORY = new CardProcessRepository();

    private final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("hrobs_cardprocess");

    public static CardProcessRepository getRepository() {
        return REPOSITORY;
    }

    /**
     * @param cardId   the card
     * @param terminal the terminal the processes are shown on
     * @param fields   the fields to read, comma separated
     * @return the card's processes of that terminal, in their order (index)
     */
    public DynamicObject[] queryByCardId(Long cardId, TerminalEnum terminal, String fields) {
        QFilter cardFilter = new QFilter("card.id", "=", cardId);
        QFilter terminalFilter = new QFilter("terminal", "=", terminal.getValue());
        return serviceHelper.query(fields, new QFilter[]{cardFilter, terminalFilter}, "index asc");
    }
}
