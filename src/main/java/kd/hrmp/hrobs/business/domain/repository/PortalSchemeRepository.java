/*
 * Reads portal schemes through the single instance that getRepository returns. findIssyspreset
 * loads whole every scheme whose issyspreset equals Boolean.TRUE.
 */
package kd.hrmp.hrobs.business.domain.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Portal schemes (hrmp_portalscheme).
 */
public class PortalSchemeRepository {

    private static final PortalSchemeRepository REPOSITORY = new PortalSchemeRepository();

    private final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("hrmp_portalscheme");

    public static PortalSchemeRepository getRepository() {
        return REPOSITORY;
    }

    /**
     * @return the system-preset schemes
     */
    public DynamicObject[] findIssyspreset() {
        return serviceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("issyspreset", "=", Boolean.TRUE)});
    }
}
