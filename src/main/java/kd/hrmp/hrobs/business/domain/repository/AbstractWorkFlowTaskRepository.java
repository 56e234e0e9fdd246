package kd.hrmp.hrobs.business.domain.repository;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

/**
 * Workflow tasks of a handler; a task shows on a terminal only when it has a handling page there.
 */
public abstract class AbstractWorkFlowTaskRepository extends AbstractWorkFlowRepository {

    protected AbstractWorkFlowTaskRepository(String entityName) {
        super(entityName, "handlerid");
    }

    /**
     * @param userId        the handler; null means the signed-in user
     * @param entityNumbers the workflow objects; null means those of the enabled process configurations
     * @param terminal      PC keeps tasks with a PC handling page, MOBILE those with a mobile one
     * @return the filters of the handler's tasks on that terminal
     */
    public QFilter[] buildFilters(Long userId, List<String> entityNumbers, TerminalEnum terminal) {
        List<QFilter> filters = buildUserFilters(userId, entityNumbers);
        if (terminal == TerminalEnum.PC) {
            filters.add(new QFilter("processingpage", "!=", null));
        } else if (terminal == TerminalEnum.MOBILE) {
            filters.add(new QFilter("processingmobilepage", "!=", null));
        }
        return filters.toArray(new QFilter[0]);
    }
}
