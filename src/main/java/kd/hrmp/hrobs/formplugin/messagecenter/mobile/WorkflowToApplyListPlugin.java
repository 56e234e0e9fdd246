/*
 * Mobile message-center list of the user's own applications. setFilter adds the to-apply
 * repository's filters and sorts by modifydate, newest first. Rows are supplied by
 * WorkflowToApplyListDataProvider instead of the default provider. Tapping the card panel fetches
 * the first selected row by primary key. If the record is missing, the list refreshes; otherwise
 * it opens the approval page with type "toApply" under parent form wf_mobilemylist_mob.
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
import kd.hrmp.hrobs.business.domain.repository.WorkFlowToApplyRepository;
import kd.hrmp.hrobs.formplugin.messagecenter.provider.WorkflowToApplyListDataProvider;

/**
 * @Description: 移动端消息中心-我的申请
 */
public class WorkflowToApplyListPlugin extends WorkflowCommonListPlugin {

    @Override
    public void setFilter(SetFilterEvent event) {
        // The two null arguments go straight to the repository, which builds every filter this
        // list uses.
        QFilter[] filters = WorkFlowToApplyRepository.getRepository().buildFilters(null, null);

        List<QFilter> customQFilters = event.getCustomQFilters();
        // The repository filters are added to the event's existing custom filters rather than
        // replacing them.
        customQFilters.addAll(Arrays.stream(filters).collect(Collectors.toList()));
        event.setOrderBy("modifydate desc");
    }

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // The custom provider supplies the rows, so what the list shows depends on that class as
        // well as on the filters above.
        args.setListDataProvider(new WorkflowToApplyListDataProvider());
    }


    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Container container = (Container)evt.getSource();
        if (HRStringUtils.equals(container.getKey(), CARD_FLEX_PANEL_AP)) {
            BillList billListAP = this.getView().getControl("billlistap");
            Object[] pkValues = billListAP.getSelectedRows().getPrimaryKeyValues();
            // Only the first selected primary key is used, and a tap without a selection is
            // ignored.
            if (pkValues.length > 0) {
                Object pkValue = pkValues[0];
                DynamicObject dynamicObject = WorkFlowToApplyRepository.getRepository().queryByPkValue(pkValue);
                // An empty result means the record changed since the list loaded, so the list
                // reloads instead of opening a form.
                if (HRObjectUtils.isEmpty(dynamicObject)) {
                    this.getView().showTipNotification(ResManager.loadKDString("数据可能已变更，正在刷新，请稍候。",
                            "WorkflowCommonListPlugin_0", "hrmp-hrobs-formplugin"));
                    billListAP.refreshData();
                } else {
                    // Unlike the handled lists, this opens a fixed approval page and names a
                    // parent form, which showForm sets only when it is non-empty.
                    showForm("wf_approvalpagemobile_bac", "toApply", "wf_mobilemylist_mob", dynamicObject);
                }
            }
        }
    }
}
