/*
 * Makes the scheme layout page read-only when the scheme the layout belongs to is a system preset.
 * It decides from the scheme's issyspreset flag instead of querying layouts.
 */
package kd.hrmp.hrobs.formplugin.web;

import java.util.EventObject;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.IBillView;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/**
 * hrmp_portalschemelayout方案卡片单据编辑页面插件扩展
 * 从系统预置中添加的卡片,给锁定住,不允许编辑状态
 */
public class SchemeLayoutFieldLockEdit extends HRDataBaseEdit {
    public static final String PORTALSCHEME = "portalscheme";

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        FormShowParameter form = this.getView().getFormShowParameter();
        if (form.getStatus().equals(OperationStatus.EDIT)) {
            DynamicObject dynamicObject = this.getModel().getDataEntity();
            // The referenced scheme must be filled, because the flag is read from it without a
            // null check.
            DynamicObject portalscheme = dynamicObject.getDynamicObject(PORTALSCHEME);
            boolean issyspreset = portalscheme.getBoolean("issyspreset");
            // A non-preset scheme leaves the page in EDIT status.
            if (issyspreset) {
                form.setStatus(OperationStatus.VIEW);
                ((IBillView)this.getView()).setBillStatus(BillOperationStatus.VIEW);
            }
        }
    }
}
