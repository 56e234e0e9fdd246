package kd.hrmp.hrobs.business.domain.repository;

import java.util.List;

import kd.bos.orm.query.QFilter;

/**
 * Workflow process instances of their starter.
 */
public abstract class AbstractWorkFlowProcessRepository extends AbstractWorkFlowRepository {

    protected AbstractWorkFlowProcessRepository(String entityName) {
        super(entityName, "starterid");
    }

    /**
     * @param userId        the starter; null means the signed-in user
     * @param entityNumbers the workflow objects; null means those of the enabled process configurations
     * @return the filters of the starter's processes
     */
    public QFilter[] buildFilters(Long userId, List<String> entityNumbers) {
        return buildUserFilters(userId, entityNumbers).toArray(new QFilter[0]);
    }
}
