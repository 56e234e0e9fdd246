/*
 * Handles the refresh and close buttons at the bottom of a workflow list embedded in a parent
 * form. On refresh, it recounts tasks for the process type and terminal given in this list's show
 * parameters. It then writes "name(count)" onto the parent's selected tab page. Close shuts the
 * parent when one exists, and otherwise shuts the list itself.
 */
package kd.hrmp.hrobs.formplugin.messagecenter.pc;

import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.IFormView;
import kd.bos.form.container.Tab;
import kd.bos.form.container.TabPage;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.service.process.IMessageCenterService;
import kd.hrmp.hrobs.common.enums.ProcessTypeEnum;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

/**
 * @description: 待办列表底部操作插件
 */
public class WorkflowListButtonPlugin extends AbstractListPlugin {

    @Override
    public void initialize() {
        super.initialize();
        // Without registering these keys, itemClick is not called for the two toolbar buttons.
        this.addItemClickListeners("bar_refresh","bar_close");
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        String key = evt.getItemKey();
        if (HRStringUtils.equals(key,"bar_refresh")){
            getView().invokeOperation("refresh");
            // The count is recomputed after the refresh is triggered, so the parent tab label
            // follows the reloaded list.
            updateParentTabPageCount();
        }else if (HRStringUtils.equals(key,"bar_close")){
            IFormView parentView = getView().getParentView();
            if (parentView != null) {
                // Closing the parent also takes the embedded list with it. sendFormAction then
                // passes the parent's pending action on through this view, because this view is
                // the one handling the request.
                parentView.close();
                getView().sendFormAction(parentView);
            }else {
                getView().close();
            }
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        // Catches refresh operations that do not come from the bar_refresh button, so the tab
        // count stays in step with the list.
        if ("refresh".equals(args.getOperateKey())) {
            updateParentTabPageCount();
        }
    }


    /**
     * This rewrites the parent's current tab title as "name(count)". It uses the processType,
     * terminal and processTypeName custom parameters this list was shown with. A parent view, when
     * there is one, has a Tab control keyed "tabap".
     */
    public void updateParentTabPageCount(){
        Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
        String processType = (String) customParams.get("processType");
        String terminal = (String) customParams.get("terminal");
        String processTypeName = (String) customParams.get("processTypeName");
        ProcessTypeEnum processTypeEnum = ProcessTypeEnum.getByValue(processType);
        TerminalEnum terminalEnum = TerminalEnum.getByValue(terminal);
        int count = IMessageCenterService.getInstance().getTaskCountByType(processTypeEnum, terminalEnum, null);
        IFormView parentView = getView().getParentView();
        // Without a parent view there is no tab to relabel, so the count already fetched is simply
        // discarded.
        if (parentView == null) {
            return;
        }
        Tab tab = parentView.getControl("tabap");
        // The key of the selected page is also the control key used to fetch that TabPage from the
        // parent.
        String currentTab = tab.getCurrentTab();
        TabPage tabPage = parentView.getControl(currentTab);
        tabPage.setText(getTabPageName(processTypeName,count));
        // The changed tab page is redrawn on the parent, and the parent's actions are then
        // forwarded through this list view.
        parentView.updateView(currentTab);
        getView().sendFormAction(parentView);
    }

    private LocaleString getTabPageName(String processTypeName,int count){
        // For example, processTypeName "Pending" with a display value of "5" gives "Pending(5)".
        // getDisplayCount decides how the count is shown, so the text in brackets need not be the
        // raw number.
        return new LocaleString(String.format("%s(%s)",processTypeName, IMessageCenterService.getInstance().getDisplayCount(count)));
    }


}
