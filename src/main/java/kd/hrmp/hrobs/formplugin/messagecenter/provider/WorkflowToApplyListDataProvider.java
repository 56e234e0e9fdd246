/*
 * Extends the standard list loading with a handletime column. The column holds the hours from each
 * row's createdate to the moment the page is loaded, rounded to two decimals. It is registered as
 * a text property on the rows' shared entity type before any value is set.
 */
package kd.hrmp.hrobs.formplugin.messagecenter.provider;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.property.TextProp;
import kd.bos.mvc.list.ListDataProvider;
import kd.hr.hbp.common.util.HRDateTimeUtils;

public class WorkflowToApplyListDataProvider extends ListDataProvider {
    @Override
    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection rows = super.getData(start, limit);
        // Empty pages are returned as they are, since there is no first row to read the entity
        // type from.
        if (rows.isEmpty()) {
            return rows;
        }
        IDataEntityType dataEntityType = rows.get(0).getDataEntityType();
        TextProp handleTimeProp = new TextProp();
        handleTimeProp.setName("handletime");
        dataEntityType.getProperties().add(handleTimeProp);
        for (DynamicObject row : rows) {
            // A fresh Date is taken for each row, so the value grows with every reload. For
            // example, a row created 90 minutes earlier gives 5,400,000 ms, which becomes 1.50.
            long total = HRDateTimeUtils.dateDiff(row.getDate("createdate"), new Date());
            row.set("handletime", BigDecimal.valueOf(total).divide(new BigDecimal(3600000), 2, RoundingMode.HALF_UP));
        }
        return rows;
    }
}
