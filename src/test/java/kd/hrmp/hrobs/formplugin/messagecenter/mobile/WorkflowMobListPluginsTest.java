/*
 * Tests the four mobile workflow lists, which the mobile message center reaches by process types 1
 * to 4. After seeding the example data, each test adds records, deletes them or taps cards. It
 * then checks the rows shown, the detail page opened with its custom parameters, the tip raised
 * for a vanished record, and the tab title the center rewrites after a refresh. ENTITIES links
 * each process type to its backing entity by position.
 */
package kd.hrmp.hrobs.formplugin.messagecenter.mobile;

import static kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters.MOB;
import static kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters.PC;
import static kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters.add;
import static kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters.open;
import static kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters.subjects;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.store.DataStore;
import kd.hrmp.hrobs.common.enums.ProcessTypeEnum;
import kd.hrmp.hrobs.example.PortalExample;
import kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters;

class WorkflowMobListPluginsTest {

    /**
     * Index i holds the entity behind process type i + 1; the deletion test relies on this
     * pairing.
     */
    private static final String[] ENTITIES = {"wf_task", "wf_hitaskinst", "wf_execution", "wf_hiprocinst"};

    @BeforeEach
    void seed() {
        PortalExample.seed();
    }

    private static FormView list(int processType) {
        return MessageCenters.list(MOB, String.valueOf(processType));
    }

    /**
     * Selects the first row and clicks the card panel, then returns that row's key so callers can
     * match it against the taskId sent to the page.
     */
    private static Object tapFirst(FormView list) {
        Object pk = list.getListRows().get(0).getPkValue();
        list.selectRows(pk);
        list.click("cardflexpanelap");
        return pk;
    }

    @Test
    void listsShowOnlyUsersRecordsWithMobilePage() {
        for (String entity : ENTITIES) {
            // For each entity, one record belongs to another user and one uses another entity
            // number; neither may appear in any list.
            add(entity, "handlerid", 9999L, "starterid", 9999L);
            add(entity, "entitynumber", "hspp_overtimeapply");
        }
        // A task without a mobile page must also stay out of the mobile to-handle list.
        add("wf_task", "processingmobilepage", null);
        assertEquals(List.of("请假申请-1", "请假申请-2"), subjects(list(1)));
        assertEquals(List.of("请假申请-0"), subjects(list(2)));
        assertEquals(List.of("我的请假"), subjects(list(3)));
        assertEquals(List.of("上月请假"), subjects(list(4)));
        // The mobile to-handle list holds two seeded tasks, while the PC one also holds this third
        // seeded task.
        assertTrue(subjects(MessageCenters.list(PC, "1")).contains("请假申请-3"));
    }

    @Test
    void tappingCardOpensDetailPageOfEachList() {
        add("wf_task", "processingmobilepage", "hspp_leave_mob");
        add("wf_hitaskinst", "processingmobilepage", "hspp_leave_done_mob");
        // Each row gives the expected form id, type parameter and parent form id. The two task
        // lists open the record's own mobile page with no parent, and the two application lists
        // open approval pages under a list form.
        String[][] expected = {{"hspp_leave_mob", "toHandle", null}, {"hspp_leave_done_mob", "handled", null},
                {"wf_approvalpagemobile_bac", "toApply", "wf_mobilemylist_mob"},
                {"wf_approvalmobileview_bac", "applyed", "wf_mobilemyoverlist_mob"}};
        for (int i = 0; i < 4; i++) {
            FormView list = list(i + 1);
            // A click with no row selected must open nothing.
            list.click("cardflexpanelap");
            assertTrue(list.getShownForms().isEmpty());
            Object pk = tapFirst(list);
            FormShowParameter page = list.getShownForms().get(0);
            assertEquals(expected[i][0], page.getFormId());
            assertEquals(String.valueOf(pk), page.getCustomParam("taskId"));
            assertEquals(expected[i][1], page.getCustomParam("type"));
            assertEquals(expected[i][2], page.getParentFormId());
            assertEquals(OperationStatus.VIEW, page.getStatus());
            assertEquals(ShowType.Floating, page.getOpenStyle().getShowType());
        }
    }

    @Test
    void tappingGoneRecordTipsAndRefreshesEachList() {
        for (int i = 0; i < 4; i++) {
            FormView list = list(i + 1);
            int before = list.getListRows().size();
            // Deleting the first listed record from the store makes the tap hit a gone record. The
            // list must then tip, open nothing and reload with one row fewer.
            DataStore.delete(ENTITIES[i], list.getListRows().get(0).getPkValue());
            tapFirst(list);
            assertTrue(list.getShownForms().isEmpty());
            assertEquals(List.of("数据可能已变更，正在刷新，请稍候。"), list.getTips());
            assertEquals(before - 1, list.getListRows().size());
        }
    }

    @Test
    void closingDetailPageRefreshesListAndTabTitle() {
        FormView center = open(MOB, null);
        FormView list = center.getChildren().get(0);
        tapFirst(list);
        // The task is added while the detail page is open, so the list only sees it if closing the
        // page reloads it: 2 shown plus 1 gives 3, and the tab title shows (3).
        add("wf_task");
        list.closeShownForm(list.getShownForms().get(0), null);
        assertEquals(3, list.getListRows().size());
        assertEquals("待处理(3)", center.getControlValue("tabpageap_1"));
    }

    @Test
    void pushDownRefreshRewritesParentTabTitle() {
        FormView center = open(MOB, "4");
        FormView list = center.getChildren().get(0);
        add("wf_hiprocinst");
        list.pushDownRefresh();
        assertEquals(2, list.getListRows().size());
        assertEquals("已完成(2)", center.getControlValue("tabpageap_4"));
        // The applied list opened alone, with no center as parent, must still reload on pull-down
        // without a tab to rewrite.
        ListShowParameter p = new ListShowParameter();
        p.setBillFormId(ProcessTypeEnum.APPLIED.getMobileFormId());
        p.setCustomParam("processType", "4");
        FormView alone = FormView.open(p);
        alone.pushDownRefresh();
        assertEquals(2, alone.getListRows().size());
    }
}
