/*
 * Handles a hyperlink click in a bill list by opening the workflow flow-detail page for the
 * focused row. Approval parameters are built from the row's key, and archive routing is added to
 * them. The errorInfo custom param then decides the outcome: either a tip is shown (with a refresh
 * when the task is gone), or the page opens in a main tab with a workFlowCallBack close callback.
 */
package kd.hrmp.hrobs.formplugin.utils;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.list.IListView;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.service.archive.ArchiveFormService;
import kd.bos.workflow.taskcenter.plugin.util.WorkflowTCDataPluginUtil;

public class WorkflowPluginUtils {

    /***
     * 单据列表查看单据流转详情
     * @param plugin 列表插件
     * @param args 超链接事件参数类
     * @param formView IFormView
     * @param type 进入方式
     */
    public static void billListHyperLinkClick(AbstractListPlugin plugin, HyperLinkClickArgs args, IFormView formView, String type) {
        // formView must be a list view and the focused row's primary key must be a Long, or the
        // casts throw.
        IListView listView = (IListView) formView;
        // 获取焦点行ID
        Long taskId = (Long) listView.getFocusRowPkId();
        FormShowParameter parameter = WorkflowTCDataPluginUtil.getApprovalParameter(taskId
                , null, formView.getParentView(), type);
        ArchiveFormService.create().setArchiveRouteInfo(formView, parameter);

        Object errorInfo = parameter.getCustomParam("errorInfo");
        if (WfUtils.isNotEmptyString(errorInfo)) {
            if ("taskIsNotExist".equals(errorInfo)) {
                formView.showTipNotification(ResManager.loadKDString("数据可能已变更，正在刷新，请稍候。", "WorkflowPluginUtils_0", "hrmp-hrobs-formplugin"));
                formView.invokeOperation("refresh");
            } else {
                formView.showTipNotification((String) errorInfo, 3000);
            }
        } else {
            parameter.setCloseCallBack(new CloseCallBack(plugin, "workFlowCallBack"));
            // The page id joins the parent page id and the task id: for example, parent p1 with
            // task 42 gives p142.
            ShowFormUtils.mainTabOpenPage(formView, parameter, formView.getFormShowParameter().getParentPageId() + taskId);
        }
        // The click event is cancelled on every path, whether an error occurred or not.
        args.setCancel(true);
    }
}
