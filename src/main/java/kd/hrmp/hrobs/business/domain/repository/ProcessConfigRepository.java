/*
 * Reads and writes HR service process configurations through one shared instance, passing each
 * call to a helper bound to hrobs_processconfig. AbstractWorkFlowRepository loads the enabled ones
 * here to get its default workflow objects. save turns the collection into an array for the
 * helper.
 */
package kd.hrmp.hrobs.business.domain.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * HR service process configurations (hrobs_processconfig): the workflow objects the message center
 * shows.
 */
public class ProcessConfigRepository {

    private static final ProcessConfigRepository REPOSITORY = new ProcessConfigRepository();

    private final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("hrobs_processconfig");

    public static ProcessConfigRepository getRepository() {
        return REPOSITORY;
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return serviceHelper.loadDynamicObjectArray(filters);
    }

    public DynamicObject generateEmptyDynamicObject() {
        return serviceHelper.generateEmptyDynamicObject();
    }

    public void save(DynamicObjectCollection processConfigs) {
        serviceHelper.save(processConfigs.toArray(new DynamicObject[0]));
    }
}
