// Stand-in for the host platform: reads and writes one entity of the stand-in data store.
package kd.hr.hbp.business.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

public class HRBaseServiceHelper {
    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return DataStore.load(entityName, filters);
    }

    public DynamicObject loadSingle(Object pk) {
        DynamicObject[] rows = DataStore.load(entityName, new QFilter("id", "=", pk));
        return rows.length == 0 ? null : rows[0];
    }

    public DynamicObject queryOne(String fields, QFilter filter) {
        return queryOne(fields, new QFilter[]{filter});
    }

    public DynamicObject queryOne(String fields, QFilter[] filters) {
        DynamicObject[] rows = query(fields, filters);
        return rows.length == 0 ? null : rows[0];
    }

    public DynamicObject queryOne(String fields, Object pk) {
        return queryOne(fields, new QFilter("id", "=", pk));
    }

    public DynamicObject[] query(String fields, QFilter[] filters) {
        return query(fields, filters, null);
    }

    public DynamicObject[] query(String fields, QFilter[] filters, String orderBy) {
        return DataStore.query(entityName, fields, filters, orderBy);
    }

    public int count(String entityName, QFilter[] filters) {
        return DataStore.count(entityName, filters);
    }

    /** Saves each object (ids given where missing) and returns the saved objects. */
    public Object[] save(DynamicObject[] objs) {
        for (DynamicObject obj : objs) {
            DataStore.save(entityName, obj);
        }
        return objs;
    }

    public DynamicObject saveOne(DynamicObject obj) {
        return DataStore.save(entityName, obj);
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(new DynamicObjectType(entityName));
    }
}
