/*
 * Binds the starter-filtered process queries to wf_hiprocinst; the private constructor leaves
 * getRepository's instance as the only one.
 */
package kd.hrmp.hrobs.business.domain.repository;

/**
 * The starter's finished applications (wf_hiprocinst).
 */
public class WorkFlowAppliedRepository extends AbstractWorkFlowProcessRepository {

    private static final WorkFlowAppliedRepository REPOSITORY = new WorkFlowAppliedRepository();

    private WorkFlowAppliedRepository() {
        super("wf_hiprocinst");
    }

    public static WorkFlowAppliedRepository getRepository() {
        return REPOSITORY;
    }
}
