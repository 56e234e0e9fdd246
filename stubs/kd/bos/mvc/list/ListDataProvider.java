// Stand-in for the host platform: reads a list's rows from the store under the list's filters and order.
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

public class ListDataProvider {

    private String entityName;
    private List<QFilter> qFilters = new ArrayList<>();
    private String orderBy;

    /** One page of rows; the rows of a page share one type. */
    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObject[] all = DataStore.query(entityName, null, qFilters.toArray(new QFilter[0]), orderBy);
        // the results of one query already share one type
        DynamicObjectCollection rows = new DynamicObjectCollection(all.length == 0
                ? new DynamicObjectType(entityName) : (DynamicObjectType) all[0].getDataEntityType());
        for (int i = start; i < all.length && i < start + limit; i++) {
            rows.add(all[i]);
        }
        return rows;
    }

    public int getRealCount() {
        return DataStore.count(entityName, qFilters.toArray(new QFilter[0]));
    }

    /** A fresh copy of the list's filters, which the caller may add to. */
    public List<QFilter> getQFilters() {
        return new ArrayList<>(qFilters);
    }

    /** Stand-in only: set by the list view. */
    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    /** Stand-in only: set by the list view. */
    public void setQFilters(List<QFilter> qFilters) {
        this.qFilters = new ArrayList<>(qFilters);
    }

    /** Stand-in only: set by the list view. */
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }
}
