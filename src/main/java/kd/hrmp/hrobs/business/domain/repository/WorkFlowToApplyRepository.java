/*
 * Binds the starter-filtered process queries to wf_execution; the private constructor leaves
 * getRepository's instance as the only one.
 */
package kd.hrmp.hrobs.business.domain.repository;

/**
 * The starter's applications still in progress (wf_execution).
 */
public class WorkFlowToApplyRepository extends AbstractWorkFlowProcessRepository {

    private static final WorkFlowToApplyRepository REPOSITORY = new WorkFlowToApplyRepository();

    private WorkFlowToApplyRepository() {
        super("wf_execution");
    }

    public static WorkFlowToApplyRepository getRepository() {
        return REPOSITORY;
    }
}
