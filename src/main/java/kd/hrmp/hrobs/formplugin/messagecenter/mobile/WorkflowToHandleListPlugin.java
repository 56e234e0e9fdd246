/*
 * Mobile message-center list of the user's pending tasks. Instead of repository filters, it asks
 * the to-handle repository for the mobile task ids and restricts the list to those ids, newest
 * modifydate first. Tapping the card panel fetches the first selected row by primary key. If the
 * record is missing, a notice is shown and the list reloads. Otherwise the form named in the
 * record's processingmobilepage field opens with type "toHandle".
 */
package kd.hrmp.hrobs.formplugin.messagecenter.mobile;

import java.util.EventObject;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.container.Container;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowToHandleTaskRepository;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

/**
 * @Description: 移动端消息中心-待办事项
 */
public class WorkflowToHandleListPlugin extends WorkflowCommonListPlugin {
    /**
     * 设置过滤条件
     *
     * @param event SetFilterEvent
     */
    @Override
    public void setFilter(SetFilterEvent event) {
        WorkFlowToHandleTaskRepository repository = WorkFlowToHandleTaskRepository.getRepository();

        // The ids are resolved once, when the filter is built, so tasks that become pending
        // afterwards appear only after the list is refreshed.
        List<Long> taskIds = repository.getTaskIds(null, null, TerminalEnum.MOBILE);
        // Listing the ids restricts the list to exactly those tasks, on top of any filters already
        // in the event.
        event.getCustomQFilters().add(new QFilter("id", "in", taskIds));
        event.setOrderBy("modifydate desc");
    }


    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Container container = (Container)evt.getSource();
        if (HRStringUtils.equals(container.getKey(), CARD_FLEX_PANEL_AP)) {
            BillList billListAP = this.getView().getControl("billlistap");
            Object[] pkValues = billListAP.getSelectedRows().getPrimaryKeyValues();
            // Only the first selected key is used; nothing happens when no row is selected.
            if (pkValues.length > 0) {
                Object pkValue = pkValues[0];
                DynamicObject dynamicObject = WorkFlowToHandleTaskRepository.getRepository().queryByPkValue(pkValue);
                if (HRObjectUtils.isEmpty(dynamicObject)) {
                    this.getView().showTipNotification(ResManager.loadKDString("数据可能已变更，正在刷新，请稍候。",
                            "WorkflowCommonListPlugin_0", "hrmp-hrobs-formplugin"));
                    billListAP.refreshData();
                } else {
                    // 待处理页面
                    String formId = dynamicObject.getString("processingmobilepage");
                    // The page comes from the record, so each task can open its own handling form;
                    // no parent form id is passed.
                    showForm(formId, "toHandle", null, dynamicObject);
                }
            }
        }
    }

}
