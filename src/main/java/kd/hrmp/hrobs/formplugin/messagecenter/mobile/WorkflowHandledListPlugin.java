/*
 * Mobile message-center list of tasks the user has already handled. Its filters come from the
 * handled-task repository for the MOBILE terminal, and the list is sorted by modifydate with the
 * newest first. Tapping the card panel looks up the first selected row by primary key. If the
 * record has disappeared, a notice is shown and the list reloads. Otherwise the record's own
 * processingmobilepage field decides which form opens, with type "handled".
 */
package kd.hrmp.hrobs.formplugin.messagecenter.mobile;

import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.container.Container;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowHandledTaskRepository;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

/**
 * @Description: 移动端消息中心-已办事项
 */
public class WorkflowHandledListPlugin extends WorkflowCommonListPlugin {
    /**
     * 设置过滤条件
     *
     * @param event SetFilterEvent
     */
    @Override
    public void setFilter(SetFilterEvent event) {
        // The terminal argument limits the built filters to mobile tasks; the two nulls are passed
        // on unchanged.
        QFilter[] filters = WorkFlowHandledTaskRepository.getRepository().buildFilters(null, null, TerminalEnum.MOBILE);
        List<QFilter> customQFilters = event.getCustomQFilters();
        // The filters are appended rather than replacing the list, so any filters already in the
        // event stay in force.
        customQFilters.addAll(Arrays.stream(filters).collect(Collectors.toList()));
        event.setOrderBy("modifydate desc");
    }


    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Container container = (Container)evt.getSource();
        if (HRStringUtils.equals(container.getKey(), CARD_FLEX_PANEL_AP)) {
            BillList billListAP = this.getView().getControl("billlistap");
            Object[] pkValues = billListAP.getSelectedRows().getPrimaryKeyValues();
            // A tap with no selected row does nothing; only the first selected key is used.
            if (pkValues.length > 0) {
                Object pkValue = pkValues[0];
                DynamicObject dynamicObject = WorkFlowHandledTaskRepository.getRepository().queryByPkValue(pkValue);
                // A missing record means the data changed after the list loaded, so the list
                // refreshes and no form opens.
                if (HRObjectUtils.isEmpty(dynamicObject)) {
                    this.getView().showTipNotification(ResManager.loadKDString("数据可能已变更，正在刷新，请稍候。",
                            "WorkflowCommonListPlugin_0", "hrmp-hrobs-formplugin"));
                    billListAP.refreshData();
                } else {
                    // 已处理页面
                    String formId = dynamicObject.getString("processingmobilepage");
                    showForm(formId, "handled", null, dynamicObject);
                }
            }
        }
    }

}
