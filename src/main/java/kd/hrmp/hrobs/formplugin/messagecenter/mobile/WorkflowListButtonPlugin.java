/*
 * Keeps the parent view's current tab title in step with the task count. The recount runs after a
 * pull-down refresh and after any operation with key "refresh", such as the one the workflow lists
 * run when a detail form closes. The process type, terminal and display name are read from this
 * view's custom parameters and mapped to enums. The count comes from the message-center service.
 * The parent's current tab page is renamed to "name(count)", and that change is pushed back to the
 * client.
 */
package kd.hrmp.hrobs.formplugin.messagecenter.mobile;

import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.container.Tab;
import kd.bos.form.container.TabPage;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.AfterMobileListPushDownRefreshEvent;
import kd.bos.list.plugin.AbstractMobListPlugin;
import kd.hrmp.hrobs.business.domain.service.process.IMessageCenterService;
import kd.hrmp.hrobs.common.enums.ProcessTypeEnum;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

/**
 * @Description: 移动端消息中心-列表刷新后更新页签数量
 */
public class WorkflowListButtonPlugin extends AbstractMobListPlugin {

    @Override
    public void afterPushDownRefresh(AfterMobileListPushDownRefreshEvent evt) {
        super.afterPushDownRefresh(evt);
        // 更新栏目名称的页签
        this.updateParentTabPageCount();
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        if ("refresh".equals(args.getOperateKey())) {
            updateParentTabPageCount();
        }
    }

    private void updateParentTabPageCount() {
        // 获取自定义参数
        FormShowParameter parentShowParameter = this.getView().getFormShowParameter();
        Map<String, Object> customParams = parentShowParameter.getCustomParams();
        // These three values must be present in the custom parameters set by whoever opened this
        // list, because the enum lookups and the tab text depend on them.
        String processType = (String)customParams.get("processType");
        String terminal = (String)customParams.get("terminal");
        String processTypeName = (String)customParams.get("processTypeName");
        ProcessTypeEnum processTypeEnum = ProcessTypeEnum.getByValue(processType);
        TerminalEnum terminalEnum = TerminalEnum.getByValue(terminal);
        // 获取任务数量
        int count = IMessageCenterService.getInstance().getTaskCountByType(processTypeEnum, terminalEnum, null);
        // 更新到父页面
        IFormView view = this.getView().getParentView();
        // With no parent view, such as when the list is opened on its own, there is no tab to
        // update and the method stops.
        if (view == null) {
            return;
        }
        Tab tabAp = view.getControl("tabap");
        // Only the tab currently selected in the parent's "tabap" control is renamed, on the
        // assumption that this is the one hosting this list.
        String key = tabAp.getCurrentTab();
        TabPage tabPage = view.getControl(key);
        tabPage.setText(getTabPageName(processTypeName, count));
        // 设置更新数据
        view.updateView(key);
        // The parent's changes are sent through this view's form actions so the client receives
        // the new tab title.
        this.getView().sendFormAction(view);
    }

    /**
     * 获取栏目名称
     *
     * @param processTypeName 流程类型名称
     * @param count           数量
     * @return 栏目名称
     */
    private LocaleString getTabPageName(String processTypeName, int count) {
        // The count goes through getDisplayCount before formatting, so the text shown may differ
        // from the raw number, for example "Approval(n)" with n as that service returns it.
        return new LocaleString(String.format("%s(%s)", processTypeName,
            IMessageCenterService.getInstance().getDisplayCount(count)));
    }

}
