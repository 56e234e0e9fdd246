/*
 * Configures the list of requests the user has applied for. Rows are restricted by filters from
 * WorkFlowAppliedRepository and sorted newest-modified first. A custom data provider adds a
 * computed total handling duration column, and hyperlink clicks go to the shared helper with the
 * tag "applyed".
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
import kd.hrmp.hrobs.business.domain.repository.WorkFlowAppliedRepository;
import kd.hrmp.hrobs.formplugin.messagecenter.provider.WorkflowAppliedListDataProvider;
import kd.hrmp.hrobs.formplugin.utils.WorkflowPluginUtils;

/**
 * @description: 我的申请列表插件
 */
public class WorkflowAppliedListPlugin extends AbstractListPlugin {

    @Override
    public void setFilter(SetFilterEvent event) {
        // Both arguments are null, so the repository alone decides the restriction. The filters
        // are appended to those already on the event rather than replacing them.
        QFilter[] filters = WorkFlowAppliedRepository.getRepository().buildFilters(null, null);
        event.getCustomQFilters().addAll(Arrays.stream(filters).collect(Collectors.toList()));
        event.setOrderBy("modifydate desc");
    }

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // Without this provider the totalhandleduration column would have no values, because that
        // column is only added when a page of rows is loaded.
        args.setListDataProvider(new WorkflowAppliedListDataProvider());
    }

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        WorkflowPluginUtils.billListHyperLinkClick(this, args, getView(), "applyed");
    }
}
