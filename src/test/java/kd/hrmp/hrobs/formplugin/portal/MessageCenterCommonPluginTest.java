/*
 * Tests the PC message center form. From the card id and an optional selectProcessType, it builds
 * one tab per PC process of the card with a count in each title, picks the active tab, and opens
 * that tab's list inside it. Selecting a tab recounts that tab and opens its list as a further
 * child, so children are indexed in opening order. Counts take only the user's records of enabled
 * processes that have a PC page, and show 99+ past 99.
 */
package kd.hrmp.hrobs.formplugin.portal;

import static kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters.PC;
import static kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters.add;
import static kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters.billFormId;
import static kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters.open;
import static kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters.tabTitles;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.ShowType;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;
import kd.hrmp.hrobs.example.PortalExample;

class MessageCenterCommonPluginTest {

    @BeforeEach
    void seed() {
        PortalExample.seed();
    }

    @Test
    void opensOneTabPerPcProcessAndFirstTabList() {
        FormView view = open(PC, null);
        assertEquals(List.of("待处理(3)", "已处理(1)", "我的申请(1)", "已完成(1)"), tabTitles(view));
        assertEquals("tabpageap_1", view.getActiveTab("tabap"));
        FormView list = view.getChildren().get(0);
        assertEquals("hrobs_pc_tohandlelist", billFormId(list));
        // The list is placed into the active tab's container rather than opened as a separate
        // page.
        assertEquals("tabpageap_1", list.getFormShowParameter().getOpenStyle().getTargetKey());
        assertEquals(ShowType.InContainer, list.getFormShowParameter().getOpenStyle().getShowType());
        // The list gets its process type, the PC terminal code 0 and the tab's plain name, without
        // the count, as custom parameters.
        assertEquals(Map.of("processType", "1", "terminal", "0", "processTypeName", "待处理"),
                list.getFormShowParameter().getCustomParams());
        assertEquals(3, list.getListCount());
    }

    @Test
    void selectingTabRefreshesItsCountAndOpensThatList() {
        FormView view = open(PC, null);
        add("wf_hitaskinst");
        view.fireTabSelected("tabap", "tabpageap_2");
        assertEquals("已处理(2)", view.getControlValue("tabpageap_2"));
        // Index 1, because the list for tab 2 is opened after the list that loading opened for tab
        // 1.
        FormView list = view.getChildren().get(1);
        assertEquals("hrobs_pc_handledlist", billFormId(list));
        assertEquals("2", list.getFormShowParameter().getCustomParam("processType"));
        assertEquals(2, list.getListRows().size());
    }

    @Test
    void askedForTypeIsActiveAndPageCacheBeatsShowParameter() {
        FormView view = open(PC, "3");
        assertEquals("tabpageap_3", view.getActiveTab("tabap"));
        assertEquals("hrobs_pc_toapplylist", billFormId(view.getChildren().get(0)));
        // A selectProcessType put in the page cache wins over the 3 in the show parameter once the
        // view updates, and tab 4's list opens as the second child.
        view.getPageCache().put("selectProcessType", "4");
        view.updateView();
        assertEquals("tabpageap_4", view.getActiveTab("tabap"));
        assertEquals("hrobs_pc_appliedlist", billFormId(view.getChildren().get(1)));
    }

    @Test
    void unknownTypeFallsBackToFirstTabInCardOrder() {
        DynamicObject applied = DataStore.load("hrobs_cardprocess", new QFilter("terminal", "=", "0"),
                new QFilter("processtype", "=", "4"))[0];
        // Moving the applied process to index -1 puts it first in card order, so the unknown type
        // 9 falls back to it and its tab is listed first.
        applied.set("index", -1);
        DataStore.save("hrobs_cardprocess", applied);
        FormView view = open(PC, "9");
        assertEquals("已完成(1)", tabTitles(view).get(0));
        assertEquals("tabpageap_4", view.getActiveTab("tabap"));
    }

    @Test
    void withoutCardIdNoTabsAndNoList() {
        // Opened without a cardId, the center builds no control metadata and opens no list.
        FormView view = FormView.open(PC);
        assertTrue(view.getControlMetadata().isEmpty());
        assertTrue(view.getChildren().isEmpty());
    }

    @Test
    void countsOnlyUsersTasksOfEnabledProcessesWithPcPage() {
        // None of these three tasks count (another handler, another entity number, no PC page), so
        // the title keeps the seeded 3.
        add("wf_task", "handlerid", 9999L);
        add("wf_task", "entitynumber", "hspp_overtimeapply");
        add("wf_task", "processingpage", null);
        assertEquals("待处理(3)", tabTitles(open(PC, null)).get(0));
    }

    @Test
    void countAbove99ShowsAs99Plus() {
        // 3 seeded plus 96 added give 99, which is still shown as a number. One more makes 100,
        // which the recount on tab selection shows as 99+.
        for (int i = 0; i < 96; i++) {
            add("wf_task");
        }
        FormView view = open(PC, null);
        assertEquals("待处理(99)", tabTitles(view).get(0));
        add("wf_task");
        view.fireTabSelected("tabap", "tabpageap_1");
        assertEquals("待处理(99+)", view.getControlValue("tabpageap_1"));
    }
}
