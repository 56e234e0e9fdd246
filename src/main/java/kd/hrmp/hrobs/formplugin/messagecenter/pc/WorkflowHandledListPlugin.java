/*
 * Configures the list of tasks already handled on the PC terminal. Rows are limited by
 * WorkFlowHandledTaskRepository filters and ordered by modifydate descending, and link clicks go
 * to the shared helper with the tag "handled". The filter dropdown for the handlestate column is
 * narrowed to five outcome states.
 */
package kd.hrmp.hrobs.formplugin.messagecenter.pc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.entity.ValueMapItem;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.ListColumnCompareTypesSetEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowHandledTaskRepository;
import kd.hrmp.hrobs.common.enums.TerminalEnum;
import kd.hrmp.hrobs.formplugin.utils.WorkflowPluginUtils;

/**
 * @description: 我的处理过
 */
public class WorkflowHandledListPlugin extends AbstractListPlugin {

    @Override
    public void setFilter(SetFilterEvent event) {
        // TerminalEnum.PC limits the filters to PC tasks, and the two null arguments leave
        // everything else to the repository.
        QFilter[] filters = WorkFlowHandledTaskRepository.getRepository().buildFilters(null, null, TerminalEnum.PC);
        event.getCustomQFilters().addAll(Arrays.stream(filters).collect(Collectors.toList()));
        event.setOrderBy("modifydate desc");
    }

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        WorkflowPluginUtils.billListHyperLinkClick(this,args,getView(),"handled");
    }

    @Override
    public void listColumnCompareTypesSet(ListColumnCompareTypesSetEvent args) {
        // The base handler runs first, so the combo items are already filled in when the filtering
        // below trims them.
        super.listColumnCompareTypesSet(args);
        String listFieldKey = args.getListFieldKey();
        //我的处理过下，处理状态下拉，删掉很多项
        if (HRStringUtils.equals(listFieldKey,"handlestate")){
            List<String> list = new ArrayList<>();
            Collections.addAll(list,"approve","reject","forceReject","terminate","handled");
            List<ValueMapItem> comboItems = args.getComboItems();
            // The loop walks backwards so that a removal does not shift the items still to be
            // visited. Any item whose value is not approve, reject, forceReject, terminate or
            // handled is dropped. For example, a dropdown with eight states keeps only those of
            // its items that are among the five.
            for (int i = comboItems.size()-1; i >= 0 ; i--) {
                ValueMapItem valueMapItem = comboItems.get(i);
                String value = valueMapItem.getValue();
                if (!list.contains(value)){
                    comboItems.remove(valueMapItem);
                }
            }
        }
    }
}
