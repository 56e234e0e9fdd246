/*
 * Tests the mobile message center, which uses the same tab-per-process layout as the PC one. Here
 * the tabs come from the card's mobile processes, and each list opens as a read-only mobile list
 * with terminal 1. Selecting a tab recounts that tab and opens its list as a further child, and an
 * unknown type falls back to the first tab.
 */
package kd.hrmp.hrobs.formplugin.portal;

import static kd.hrmp.hrobs.formplugin.messagecenter.MessageCenters.MOB;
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

import kd.bos.bill.OperationStatus;
import kd.bos.list.MobileListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.hrmp.hrobs.example.PortalExample;

class MobMessageCenterCommonPluginTest {

    @BeforeEach
    void seed() {
        PortalExample.seed();
    }

    @Test
    void opensMobileTabsAndFirstListReadOnlyOnce() {
        FormView view = open(MOB, null);
        // Only tasks with a mobile page count here, so to-handle shows 2 where the PC center shows
        // 3.
        assertEquals(List.of("待处理(2)", "已处理(1)", "我的申请(1)", "已完成(1)"), tabTitles(view));
        assertEquals("tabpageap_1", view.getActiveTab("tabap"));
        // Loading opens the active tab's list and no other.
        assertEquals(1, view.getChildren().size());
        FormView list = view.getChildren().get(0);
        assertTrue(list.getFormShowParameter() instanceof MobileListShowParameter);
        assertEquals("hrobs_mob_tohandlelist", billFormId(list));
        assertEquals(OperationStatus.VIEW, list.getFormShowParameter().getStatus());
        assertEquals(Map.of("processType", "1", "terminal", "1", "processTypeName", "待处理"),
                list.getFormShowParameter().getCustomParams());
        assertEquals(2, list.getListCount());
    }

    @Test
    void askedForTabActiveAndSelectingTabRefreshesCountAndOpensItsList() {
        FormView view = open(MOB, "2");
        assertEquals("tabpageap_2", view.getActiveTab("tabap"));
        assertEquals("hrobs_mob_handledlist", billFormId(view.getChildren().get(0)));
        // The task is added after loading, so selecting tab 1 must recount it to 2 + 1 = 3 and
        // open its list as the second child.
        add("wf_task");
        view.fireTabSelected("tabap", "tabpageap_1");
        assertEquals("待处理(3)", view.getControlValue("tabpageap_1"));
        assertEquals("hrobs_mob_tohandlelist", billFormId(view.getChildren().get(1)));
    }

    @Test
    void unknownTypeFallsBackToFirstTab() {
        assertEquals("tabpageap_1", open(MOB, "9").getActiveTab("tabap"));
    }
}
