package kd.hrmp.hrobs.business.domain.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Workflow records of one user shown by the message center: those of the HR service processes in
 * use (hrobs_processconfig enabled).
 */
public abstract class AbstractWorkFlowRepository {

    private final HRBaseServiceHelper serviceHelper;

    private final String userField;

    /**
     * @param entityName the workflow entity
     * @param userField  its field holding the user the records belong to
     */
    protected AbstractWorkFlowRepository(String entityName, String userField) {
        this.serviceHelper = new HRBaseServiceHelper(entityName);
        this.userField = userField;
    }

    public String getEntityName() {
        return serviceHelper.getEntityName();
    }

    /**
     * @return the record, or null when it no longer exists
     */
    public DynamicObject queryByPkValue(Object pkValue) {
        return serviceHelper.loadSingle(pkValue);
    }

    public int count(String entityName, QFilter[] filters) {
        return serviceHelper.count(entityName, filters);
    }

    protected HRBaseServiceHelper getServiceHelper() {
        return serviceHelper;
    }

    /**
     * @param userId        the user; null means the signed-in user
     * @param entityNumbers the workflow objects; null means those of the enabled process configurations
     * @return the filters on the user and the objects
     */
    protected List<QFilter> buildUserFilters(Long userId, List<String> entityNumbers) {
        if (userId == null) {
            userId = RequestContext.get().getCurrUserId();
        }
        if (entityNumbers == null) {
            entityNumbers = queryEnabledEntityNumbers();
        }
        List<QFilter> filters = new ArrayList<>(3);
        filters.add(new QFilter(userField, "=", userId));
        filters.add(new QFilter("entitynumber", "in", entityNumbers));
        return filters;
    }

    private List<String> queryEnabledEntityNumbers() {
        DynamicObject[] processConfigs = ProcessConfigRepository.getRepository()
                .loadDynamicObjectArray(new QFilter[]{new QFilter("enable", "=", "1")});
        return Arrays.stream(processConfigs).map(config -> config.getString("number")).collect(Collectors.toList());
    }
}
