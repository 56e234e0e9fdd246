/*
 * Shared helpers for the message-center tests. They open the PC or mobile center for the example's
 * process card, reach the list the center embeds, and read tab titles, the bill form and row
 * subjects. add saves a workflow record with defaults that the centers are expected to list for
 * the signed-in user, so each test only states the fields that differ. The class holds no state;
 * every call works on the data store and the views it is given.
 */
package kd.hrmp.hrobs.formplugin.messagecenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.hrmp.hrobs.example.PortalExample;

/** Opens the message centers of the example's process card and adds workflow records of the signed-in user. */
public final class MessageCenters {

    /**
     * Form ids to pass as formId to open and list.
     */
    public static final String PC = "hrobs_pc_messagecenter";
    public static final String MOB = "hrobs_mob_messagecenter";

    public static FormView open(String formId, String selectProcessType) {
        FormShowParameter p = new FormShowParameter();
        p.setFormId(formId);
        p.setCustomParam("cardId", PortalExample.PROCESS_CARD_ID);
        p.setCustomParam("selectProcessType", selectProcessType);
        return FormView.open(p);
    }

    /** The list the message center opened on the asked-for tab. */
    public static FormView list(String formId, String processType) {
        // The first child is the list that the center opened for its active tab while loading, so
        // this must be called on a freshly opened center.
        return open(formId, processType).getChildren().get(0);
    }

    public static String billFormId(FormView list) {
        // A list view's show parameter is cast to ListShowParameter so the bill form it displays
        // can be read; this fails for any view not opened as a list.
        return ((ListShowParameter) list.getFormShowParameter()).getBillFormId();
    }

    public static List<String> tabTitles(FormView view) {
        // Collects the name of each item under the tabap control metadata, in tab order; a missing
        // name becomes the string "null".
        List<String> titles = new ArrayList<>();
        ((List<?>) view.getControlMetadata().get("tabap").get("items"))
                .forEach(item -> titles.add(String.valueOf(((Map<?, ?>) item).get("name"))));
        return titles;
    }

    public static List<String> subjects(FormView list) {
        return list.getListRows().stream().map(row -> row.getString("subject")).toList();
    }

    /** A record of the user on the enabled process with both pages, modified now; keyValues override. */
    public static DynamicObject add(String entity, Object... keyValues) {
        Date now = new Date();
        // Entities whose name contains task are keyed on handlerid, all others on starterid. For
        // example, add("wf_task") sets handlerid to USER_ID, while add("wf_hiprocinst") sets
        // starterid. The create, end and modify dates all share one timestamp.
        List<Object> all = new ArrayList<>(Arrays.asList(entity.contains("task") ? "handlerid" : "starterid",
                PortalExample.USER_ID, "entitynumber", "hspp_leaveapply", "subject", "new",
                "processingpage", "wf_approvalpage_bac", "processingmobilepage", "wf_approvalpagemobile_bac",
                "createdate", now, "endtime", now, "modifydate", now));
        all.addAll(Arrays.asList(keyValues));
        return PortalExample.save(entity, all.toArray());
    }
}
