/*
 * Mobile message-center list of workflows the user has already applied for. setFilter adds the
 * applied-workflow repository's filters and sorts by modifydate, newest first, while rows come
 * from WorkflowAppliedListDataProvider rather than the default provider. Tapping the card panel
 * looks up the first selected row by primary key. If that record is gone, the user is told and the
 * list refreshes; otherwise the shared showForm opens the approval view with type "applyed".
 */
package kd.hrmp.hrobs.formplugin.messagecenter.mobile;

import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.container.Container;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowAppliedRepository;
import kd.hrmp.hrobs.formplugin.messagecenter.provider.WorkflowAppliedListDataProvider;

/**
 * @Description: 移动端消息中心-已申请
 */
public class WorkflowAppliedListPlugin extends WorkflowCommonListPlugin {
    /**
     * 设置过滤条件
     *
     * @param event SetFilterEvent
     */
    @Override
    public void setFilter(SetFilterEvent event) {
        // Both null arguments are passed unchanged to the repository, which builds the whole
        // filter set for this list.
        QFilter[] filters = WorkFlowAppliedRepository.getRepository().buildFilters(null, null);

        List<QFilter> customQFilters = event.getCustomQFilters();
        // The filters are appended to the event's own list, so filters added there by other code
        // are kept.
        customQFilters.addAll(Arrays.stream(filters).collect(Collectors.toList()));
        event.setOrderBy("modifydate desc");
    }

    /**
     * 使用自定义的数据提供对象
     *
     * @param args setListDataProvider
     */
    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // Swapping in the custom provider means the rows shown are produced by that class, which
        // works with the filters set above.
        args.setListDataProvider(new WorkflowAppliedListDataProvider());
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Container container = (Container)evt.getSource();
        if (HRStringUtils.equals(container.getKey(), CARD_FLEX_PANEL_AP)) {
            BillList billListAP = this.getView().getControl("billlistap");
            Object[] pkValues = billListAP.getSelectedRows().getPrimaryKeyValues();
            // Only the first selected key is used; a tap with no selection does nothing.
            if (pkValues.length > 0) {
                Object pkValue = pkValues[0];
                DynamicObject dynamicObject = WorkFlowAppliedRepository.getRepository().queryByPkValue(pkValue);
                // An empty lookup means the record changed after the list loaded, so the list
                // reloads instead of opening a form.
                if (HRObjectUtils.isEmpty(dynamicObject)) {
                    this.getView().showTipNotification(ResManager.loadKDString("数据可能已变更，正在刷新，请稍候。",
                        "WorkflowCommonListPlugin_0", "hrmp-hrobs-formplugin"));
                    billListAP.refreshData();
                } else {
                    // Opens in view mode under the parent form wf_mobilemyoverlist_mob, and the
                    // type string is passed on to the opened page as the "type" parameter.
                    showForm("wf_approvalmobileview_bac", "applyed", "wf_mobilemyoverlist_mob", dynamicObject);
                }
            }
        }
    }
}
