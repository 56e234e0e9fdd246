/*
 * Binds the handler- and terminal-filtered task queries to wf_task, behind a single instance.
 * getTaskIds applies the same filters as buildFilters, reads only id and returns the ids as Longs.
 * With the example data, the signed-in user gets two of the three pending tasks on MOBILE and all
 * three on PC.
 */
package kd.hrmp.hrobs.business.domain.repository;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.hrmp.hrobs.common.enums.TerminalEnum;

/**
 * Tasks waiting for their handler (wf_task).
 */
public class WorkFlowToHandleTaskRepository extends AbstractWorkFlowTaskRepository {

    private static final WorkFlowToHandleTaskRepository REPOSITORY = new WorkFlowToHandleTaskRepository();

    private WorkFlowToHandleTaskRepository() {
        super("wf_task");
    }

    public static WorkFlowToHandleTaskRepository getRepository() {
        return REPOSITORY;
    }

    /**
     * @return the ids of the tasks under {@link #buildFilters(Long, List, TerminalEnum)}
     */
    public List<Long> getTaskIds(Long userId, List<String> entityNumbers, TerminalEnum terminal) {
        return Arrays.stream(getServiceHelper().query("id", buildFilters(userId, entityNumbers, terminal)))
                .map(task -> task.getLong("id"))
                .collect(Collectors.toList());
    }
}
