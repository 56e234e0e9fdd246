/*
 * Wraps the standard list loading to add a computed totalhandleduration column. After a page of
 * rows is fetched, a text property is registered on the entity type that the rows share. Each row
 * then gets the hours between its createdate and endtime, rounded to two decimals.
 */
package kd.hrmp.hrobs.formplugin.messagecenter.provider;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.property.TextProp;
import kd.bos.mvc.list.ListDataProvider;
import kd.hr.hbp.common.util.HRDateTimeUtils;

public class WorkflowAppliedListDataProvider extends ListDataProvider {
    @Override
    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection rows = super.getData(start, limit);
        // An empty page has no row to take the entity type from, so it is returned untouched.
        if (rows.isEmpty()) {
            return rows;
        }
        IDataEntityType dataEntityType = rows.get(0).getDataEntityType();
        TextProp totalHandleDurationProp = new TextProp();
        totalHandleDurationProp.setName("totalhandleduration");
        // The property must be registered on the shared type before row.set can write to that
        // name.
        dataEntityType.getProperties().add(totalHandleDurationProp);
        for (DynamicObject row : rows) {
            long total = HRDateTimeUtils.dateDiff(row.getDate("createdate"),row.getDate("endtime"));
            // The date difference is treated as milliseconds and converted to hours with half-up
            // rounding. For example, 5,400,000 gives 1.50, and 3,700,000 gives 1.03.
            row.set("totalhandleduration", BigDecimal.valueOf(total).divide(new BigDecimal(3600000), 2, RoundingMode.HALF_UP));
        }
        return rows;
    }
}
