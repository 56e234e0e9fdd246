/*
 * Keeps the default page loading but overrides the total row count. The count is taken on the
 * repository's entity, using the list's current filters plus the repository's PC terminal filters.
 */
package kd.hrmp.hrobs.formplugin.messagecenter.provider;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowToHandleTaskRepository;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

public class WorkflowToHandleListDataProvider extends ListDataProvider {

    @Override
    public DynamicObjectCollection getData(int start, int limit) {
        return super.getData(start, limit);
    }

    @Override
    public int getRealCount() {
        WorkFlowToHandleTaskRepository repository = WorkFlowToHandleTaskRepository.getRepository();
        List<QFilter> filters = this.getQFilters();
        // The repository's PC filters are combined with the list's own filters, so the count
        // covers only rows that satisfy both.
        filters.addAll(Lists.newArrayList(repository.buildFilters(null,null,TerminalEnum.PC)));
        // The count is taken on the entity named by the repository, using the combined filters as
        // an array.
        return repository.count(repository.getEntityName(),filters.toArray(new QFilter[]{}));
    }
}
