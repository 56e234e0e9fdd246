/*
 * Configures the PC to-do task list. Unlike the other lists, it filters by an explicit id list
 * fetched from WorkFlowToHandleTaskRepository, while its data provider computes the total row
 * count from the repository's filters. The handlestate dropdown keeps only five pending states,
 * and hyperlink clicks go to the shared helper with the tag "toHandle". The list reloads when a
 * form closes with the workFlowCallBack action.
 */
package kd.hrmp.hrobs.formplugin.messagecenter.pc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.entity.ValueMapItem;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.ListColumnCompareTypesSetEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowToHandleTaskRepository;
import kd.hrmp.hrobs.common.enums.TerminalEnum;
import kd.hrmp.hrobs.formplugin.messagecenter.provider.WorkflowToHandleListDataProvider;
import kd.hrmp.hrobs.formplugin.utils.WorkflowPluginUtils;

/**
 * @description: 待办任务列表插件
 */
public class WorkflowToHandleListPlugin extends AbstractListPlugin {

    @Override
    public void setFilter(SetFilterEvent event) {
        // The task ids are resolved each time the filter is set up. Only rows whose id is in this
        // list are shown.
        List<Long> taskIds =  WorkFlowToHandleTaskRepository.getRepository().getTaskIds(null, null,TerminalEnum.PC);
        event.getCustomQFilters().add(new QFilter("id", "in", taskIds));
        event.setOrderBy("modifydate desc");
    }

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // The provider changes only how the total count is computed; page loading stays the
        // default.
        args.setListDataProvider(new WorkflowToHandleListDataProvider());
    }

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        WorkflowPluginUtils.billListHyperLinkClick(this,args,getView(),"toHandle");
    }

    @Override
    public void listColumnCompareTypesSet(ListColumnCompareTypesSetEvent args) {
        super.listColumnCompareTypesSet(args);
        String listFieldKey = args.getListFieldKey();
        //待办任务列表中，处理状态只支持这些
        if (HRStringUtils.equals(listFieldKey,"handlestate")){
            List<ValueMapItem> comboItems = args.getComboItems();
            List<String> list = new ArrayList<>();
            Collections.addAll(list,"dismissed","willApproval","freeze","willHandled","manualSuspended");
            // The loop iterates from the end so that removals do not disturb the remaining
            // indexes. Any item outside dismissed, willApproval, freeze, willHandled and
            // manualSuspended is removed.
            for (int i = comboItems.size()-1; i >= 0 ; i--) {
                ValueMapItem valueMapItem = comboItems.get(i);
                String value = valueMapItem.getValue();
                if (!list.contains(value)){
                    comboItems.remove(valueMapItem);
                }
            }
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        String actionId = closedCallBackEvent.getActionId();
        // Only a close whose action id is workFlowCallBack reloads the list, so changes made in
        // that form show up without a manual refresh.
        if ("workFlowCallBack".equals(actionId)){
            getView().invokeOperation("refresh");
        }

    }
}
