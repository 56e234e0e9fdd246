// Stand-in for the host platform: builds the show parameter of a workflow task's approval page.
package kd.bos.workflow.taskcenter.plugin.util;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

public class WorkflowTCDataPluginUtil {

    /** Store entity of each way in: to handle, handled, my applications in progress, my finished ones. */
    private static final Map<String, String> ENTITIES = Map.of(
            "toHandle", "wf_task",
            "handled", "wf_hitaskinst",
            "toApply", "wf_execution",
            "applyed", "wf_hiprocinst");

    /**
     * The approval page of the task (its "processingpage", else the default page) with custom params
     * taskId and type; custom param errorInfo = "taskIsNotExist" when the store does not hold the task.
     */
    public static FormShowParameter getApprovalParameter(Long taskId, Object unused, IFormView parent, String type) {
        FormShowParameter parameter = new FormShowParameter();
        String entity = ENTITIES.get(type);
        DynamicObject[] found = entity == null || taskId == null
                ? new DynamicObject[0] : DataStore.load(entity, new QFilter("id", "=", taskId));
        if (found.length == 0) {
            parameter.setCustomParam("errorInfo", "taskIsNotExist");
            return parameter;
        }
        String page = found[0].getString("processingpage");
        parameter.setFormId(page == null || page.isEmpty() ? "wf_approvalpage_bac" : page);
        parameter.setCustomParam("taskId", taskId);
        parameter.setCustomParam("type", type);
        return parameter;
    }
}
