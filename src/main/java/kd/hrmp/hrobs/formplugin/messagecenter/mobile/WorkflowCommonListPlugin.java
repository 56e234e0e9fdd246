/*
 * Base class for the mobile workflow lists. It registers a click listener on the card panel so
 * that each subclass's click handler receives taps. showForm opens a floating, view-only mobile
 * form carrying the task id and a type string. Closing that form returns through the
 * "workFlowCallBack" action, and closedCallBack then runs the list's refresh operation.
 */
package kd.hrmp.hrobs.formplugin.messagecenter.mobile;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.CloseCallBack;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.list.plugin.AbstractMobListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.formplugin.utils.ShowFormUtils;

/**
 * @Description: 移动端消息中心-流程列表公共插件
 */
public class WorkflowCommonListPlugin extends AbstractMobListPlugin {
    private final static Log LOGGER = LogFactory.getLog(WorkflowCommonListPlugin.class);

    protected static final String CARD_FLEX_PANEL_AP = "cardflexpanelap";
    /**
     * 展示表单
     */
    protected void showForm(String formId, String type, String parentFormId, DynamicObject dynamicObject) {
        MobileFormShowParameter formShowParameter = ShowFormUtils.buildMobileFormShowParameter(null,
            formId, ShowType.Floating, OperationStatus.VIEW);
        Map<String, Object> params = new HashMap<>(16);
        // The task id comes from the record's id field, so subclasses must pass the record they
        // fetched by primary key.
        String taskId = dynamicObject.getString("id");
        params.put("taskId", taskId);
        params.put("type", type);
        formShowParameter.setCustomParams(params);
        // This key is added after the map has been set, so it is sent alongside taskId and type.
        formShowParameter.setCustomParam("checkRightAppId", "hssc");
        // The action id must match the one checked in closedCallBack, or closing the form will not
        // refresh the list.
        formShowParameter.setCloseCallBack(new CloseCallBack(this, "workFlowCallBack"));
        // The handled and to-handle lists pass null here, so only the applied and to-apply lists
        // name a parent form.
        if (HRStringUtils.isNotEmpty(parentFormId)) {
            formShowParameter.setParentFormId(parentFormId);
        }
        LOGGER.info("formId:{},taskId:{},type:{}", formId, taskId, type);
        this.getView().showForm(formShowParameter);
    }


    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // Without this listener, the subclasses' click overrides would never see taps on the card
        // panel.
        this.addClickListeners(CARD_FLEX_PANEL_AP);

    }


    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        String actionId = closedCallBackEvent.getActionId();
        // The refresh operation key is also what WorkflowListButtonPlugin watches to recount its
        // tab.
        if ("workFlowCallBack".equals(actionId)) {
            // 刷新列表
            this.getView().invokeOperation("refresh");
        }
    }
}
