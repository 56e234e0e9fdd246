/*
 * Tests the four PC workflow lists, which the PC message center reaches by process types 1 to 4.
 * It covers which of the user's records each list shows and in what order, and total counts beyond
 * the first page. It also covers the approval page each row link opens, the handle-state filter
 * options and the derived hour columns. The refresh and close buttons are tested both inside a
 * center and with the list opened alone. The asserted counts imply that the seeded example gives
 * the user three tasks to handle, one handled task, one running application and one finished
 * application.
 */
package kd.hrmp.hrobs.formplugin.messagecenter.pc;

import static kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters.PC;
import static kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters.add;
import static kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters.open;
import static kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters.subjects;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ValueMapItem;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.store.DataStore;
import kd.hrmp.hrobs.common.enums.ProcessTypeEnum;
import kd.hrmp.hrobs.example.PortalExample;
import kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters;

class WorkflowPcListPluginsTest {

    @BeforeEach
    void seed() {
        PortalExample.seed();
    }

    private static FormView list(String processType) {
        return MessageCenters.list(PC, processType);
    }

    private static Object firstPk(FormView list) {
        return list.getListRows().get(0).getPkValue();
    }

    /**
     * Clicks the hyperlink of the first row and returns the first form the list showed after the
     * click.
     */
    private static FormShowParameter clickLink(FormView list) {
        list.hyperLinkClick(firstPk(list));
        return list.getShownForms().get(0);
    }

    private static List<String> values(List<ValueMapItem> items) {
        return items.stream().map(ValueMapItem::getValue).toList();
    }

    @Test
    void toHandleShowsUsersPcTasksNewestFirst() {
        // The first three records must be left out: another handler, another entity number, and no
        // PC page. The fourth is dated a minute ahead, so it sorts before the seeded tasks, which
        // come in their own order after it.
        add("wf_task", "handlerid", 9999L);
        add("wf_task", "entitynumber", "hspp_overtimeapply");
        add("wf_task", "processingpage", null);
        add("wf_task", "subject", "newest", "modifydate", new Date(System.currentTimeMillis() + 60000));
        FormView list = list("1");
        assertEquals(List.of("newest", "请假申请-1", "请假申请-2", "请假申请-3"), subjects(list));
        assertEquals(4, list.getListCount());
    }

    @Test
    void toHandleTotalCountsBeyondFirstPage() {
        // 998 added plus 3 seeded make 1001 tasks; the list loads 1000 rows while getListCount
        // reports all 1001.
        for (int i = 0; i < 998; i++) {
            add("wf_task");
        }
        FormView list = list("1");
        assertEquals(1000, list.getListRows().size());
        assertEquals(1001, list.getListCount());
    }

    @Test
    void toHandleLinkOpensApprovalPageAndClosingRefreshes() {
        FormView list = list("1");
        Object pk = firstPk(list);
        FormShowParameter page = clickLink(list);
        assertEquals("wf_approvalpage_bac", page.getFormId());
        // The page gets the task's key unchanged as taskId, and the type toHandle.
        assertEquals(pk, page.getCustomParam("taskId"));
        assertEquals("toHandle", page.getCustomParam("type"));
        assertEquals(ShowType.MainNewTabPage, page.getOpenStyle().getShowType());
        // The task is deleted while its page is open, so closing the page must reload the list to
        // 2 rows and rewrite the parent's to-handle title to (2).
        DataStore.delete("wf_task", pk);
        list.closeShownForm(page, null);
        assertEquals(2, list.getListRows().size());
        assertEquals("待处理(2)", list.getParent().getControlValue("tabpageap_1"));
    }

    @Test
    void linkToGoneTaskTipsAndRefreshes() {
        FormView list = list("1");
        Object pk = firstPk(list);
        DataStore.delete("wf_task", pk);
        list.hyperLinkClick(pk);
        assertTrue(list.getShownForms().isEmpty());
        assertEquals(List.of("数据可能已变更，正在刷新，请稍候。"), list.getTips());
        // The list reloads straight away on the failed click, dropping to the 2 remaining tasks.
        assertEquals(2, list.getListRows().size());
    }

    @Test
    void handleStateFilterKeepsTheListsFiveStates() {
        // The to-handle list offers only these five open states, and the handled list only these
        // five finished ones, each in this exact order.
        assertEquals(List.of("willApproval", "willHandled", "dismissed", "freeze", "manualSuspended"),
                values(list("1").columnCompareTypes("handlestate")));
        assertEquals(List.of("approve", "reject", "forceReject", "terminate", "handled"),
                values(list("2").columnCompareTypes("handlestate")));
    }

    @Test
    void handledShowsUsersHandledPcTasksAndLinksAsHandled() {
        add("wf_hitaskinst", "handlerid", 9999L);
        add("wf_hitaskinst", "processingpage", null);
        FormView list = list("2");
        assertEquals(List.of("请假申请-0"), subjects(list));
        assertEquals("handled", clickLink(list).getCustomParam("type"));
    }

    @Test
    void toApplyRowsCarryHoursSinceCreation() {
        add("wf_execution", "starterid", 9999L);
        FormView list = list("3");
        assertEquals(List.of("我的请假"), subjects(list));
        // handletime is hours since creation, kept to two decimals; 3.00 is what the seeded
        // application yields.
        assertEquals(new BigDecimal("3.00"), list.getListRows().get(0).get("handletime"));
        assertEquals("toApply", clickLink(list).getCustomParam("type"));
    }

    @Test
    void appliedRowsCarryTotalHoursToTheEnd() {
        long end = System.currentTimeMillis();
        // This record was created 100 minutes before its end: 100 / 60 = 1.666..., shown as 1.67.
        // It is listed before the seeded record, whose total is 6.00.
        add("wf_hiprocinst", "createdate", new Date(end - 100 * 60000), "endtime", new Date(end));
        FormView list = list("4");
        assertEquals(List.of(new BigDecimal("1.67"), new BigDecimal("6.00")),
                list.getListRows().stream().map(row -> row.get("totalhandleduration")).toList());
        assertEquals("applyed", clickLink(list).getCustomParam("type"));
    }

    @Test
    void disabledProcessLeavesApplicationListsEmpty() {
        DynamicObject config = DataStore.load("hrobs_processconfig")[0];
        // After enable on the loaded process config is changed to "10", both application lists
        // come out empty: the count is 0 and no rows are loaded.
        config.set("enable", "10");
        DataStore.save("hrobs_processconfig", config);
        assertEquals(0, list("3").getListCount());
        assertTrue(list("4").getListRows().isEmpty());
    }

    @Test
    void refreshButtonRewritesParentCurrentTabTitle() {
        FormView center = open(PC, "2");
        FormView list = center.getChildren().get(0);
        add("wf_hitaskinst");
        // The refresh button on an embedded list reloads it and rewrites the parent's current tab:
        // 1 seeded plus 1 added handled task gives (2).
        list.itemClick("bar_refresh");
        assertEquals("已处理(2)", center.getControlValue("tabpageap_2"));
        assertEquals(2, list.getListRows().size());
    }

    @Test
    void closeButtonClosesParentOrTheListItselfWhichAlsoRefreshes() {
        FormView center = open(PC, null);
        // Inside a center, the list's close button closes the parent center.
        center.getChildren().get(0).itemClick("bar_close");
        assertTrue(center.isClosed());
        ListShowParameter p = new ListShowParameter();
        p.setBillFormId(ProcessTypeEnum.TO_HANDLE.getPcFormId());
        p.setCustomParam("processType", "1");
        // Opened alone, the list has no parent. Refresh still reloads it (3 seeded plus 1 added
        // gives 4 rows), and close then closes the list itself.
        FormView alone = FormView.open(p);
        add("wf_task");
        alone.itemClick("bar_refresh");
        assertEquals(4, alone.getListRows().size());
        alone.itemClick("bar_close");
        assertTrue(alone.isClosed());
    }
}
