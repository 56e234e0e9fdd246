/*
 * Configures the list of processes that can be started. Rows are restricted by filters from
 * WorkFlowToApplyRepository and ordered by modifydate descending. A data provider adds the hours
 * since creation to each row, and hyperlink clicks go to the shared helper with the tag "toApply".
 */
package kd.hrmp.hrobs.formplugin.messagecenter.pc;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowToApplyRepository;
import kd.hrmp.hrobs.formplugin.messagecenter.provider.WorkflowToApplyListDataProvider;
import kd.hrmp.hrobs.formplugin.utils.WorkflowPluginUtils;

/**
 * @description: 可发起的
 */
public class WorkflowToApplyListPlugin extends AbstractListPlugin {


    @Override
    public void setFilter(SetFilterEvent event) {
        // Both arguments are null, so the repository alone decides the restriction. The filters
        // are appended to those already on the event.
        QFilter[] filters = WorkFlowToApplyRepository.getRepository().buildFilters(null, null);
        event.getCustomQFilters().addAll(Arrays.stream(filters).collect(Collectors.toList()));
        event.setOrderBy("modifydate desc");
    }

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // This provider supplies the handletime column, which exists only on pages it loads.
        args.setListDataProvider(new WorkflowToApplyListDataProvider());
    }

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        WorkflowPluginUtils.billListHyperLinkClick(this,args,getView(),"toApply");
    }
}
