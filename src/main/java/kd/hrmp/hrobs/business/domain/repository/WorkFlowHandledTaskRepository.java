/*
 * Binds the handler- and terminal-filtered task queries to wf_hitaskinst; the private constructor
 * leaves getRepository's instance as the only one.
 */
package kd.hrmp.hrobs.business.domain.repository;

/**
 * Tasks their handler has handled (wf_hitaskinst).
 */
public class WorkFlowHandledTaskRepository extends AbstractWorkFlowTaskRepository {

    private static final WorkFlowHandledTaskRepository REPOSITORY = new WorkFlowHandledTaskRepository();

    private WorkFlowHandledTaskRepository() {
        super("wf_hitaskinst");
    }

    public static WorkFlowHandledTaskRepository getRepository() {
        return REPOSITORY;
    }
}
