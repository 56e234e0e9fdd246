/*
 * Drives the PC portal home page and its cards through the FormView harness, against the portal
 * data that seed() writes before every test. The set helper edits a stored row in place, open
 * starts a card form with a cardId parameter, and items reads a control's child list out of its
 * metadata map. The tests cover several behaviours: the grid configuration home writes, which card
 * forms it opens and with what parameters, and reloads triggered by tab changes. They also cover
 * the privacy link, process counts with their message-center navigation, and the employee card's
 * fields and icon visibility.
 */
package kd.hrmp.hrobs.formplugin.portal.pc;

import static kd.hrmp.hrobs.example.PortalExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

class PcPortalTest {

    @BeforeEach
    void seedPortal() {
        // Runs before every test, so each test starts from the rows seed() writes rather than from
        // edits an earlier test made with set, save or delete.
        seed();
    }

    /**
     * Loads the row with the given id, applies kv as alternating name/value pairs and saves it
     * back. For example, set(entity, id, "config_tag", "{...}") changes one field. An odd-length
     * kv fails at kv[i + 1], and a non-String name fails the cast.
     */
    static void set(String entity, long id, Object... kv) {
        // Takes the first match, so the id must exist; an empty result fails here before anything
        // is saved.
        DynamicObject o = DataStore.load(entity, new QFilter("id", "=", id))[0];
        for (int i = 0; i < kv.length; i += 2) {
            o.set((String) kv[i], kv[i + 1]);
        }
        DataStore.save(entity, o);
    }

    static FormView open(String formId, Long cardId) {
        FormShowParameter p = new FormShowParameter();
        p.setFormId(formId);
        // "cardId" is the same custom parameter home passes to every card it opens (checked in the
        // first test), so a card opened here sees what it would see inside home.
        p.setCustomParam("cardId", cardId);
        return FormView.open(p);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> items(Map<String, Object> control) {
        // Control metadata keeps child controls as a list of maps under "items"; the cast is
        // unchecked because the map values are plain Objects, and a control without children gives
        // null.
        return (List<Map<String, Object>>) control.get("items");
    }

    @Test
    void homeResetsGridToLayoutConfigAndOpensEachCardInIt() {
        FormView home = FormView.open("hrobs_pc_portalhome");
        // With no config_tag on the layout, home writes a 12-column grid listing the four card ids
        // in the same order as the forms it then shows.
        assertEquals("{\"cols\":12,\"cards\":[2001,2002,2003,2004]}", home.getControlValue("gridcontainerap"));
        List<FormShowParameter> shown = home.getShownForms();
        assertEquals(List.of("hrobs_pc_empinfocard", "hrobs_pc_processcard", "hrobs_pc_commonapp", "hrobs_pc_customtemplate"),
                shown.stream().map(FormShowParameter::getFormId).toList());
        // Cards and their layout rows are numbered consecutively. For example, i = 2 expects card
        // EMP_CARD_ID + 2 and layout 2303, the common-app card, each opened InContainer inside
        // gridcontainerap.
        for (int i = 0; i < 4; i++) {
            assertEquals(EMP_CARD_ID + i, shown.get(i).getCustomParam("cardId"));
            assertEquals(2301L + i, shown.get(i).getCustomParam("cardLayoutId"));
            assertEquals("gridcontainerap", shown.get(i).getOpenStyle().getTargetKey());
            assertEquals(ShowType.InContainer, shown.get(i).getOpenStyle().getShowType());
        }
        assertEquals(3, home.getChildren().size());
    }

    @Test
    void homePrefersConfigTagAndCustomCardBoundForm() {
        set("hrmp_portalschemelayout", PC_LAYOUT_ID, "config_tag", "{\"cols\":6}");
        set("hrobs_card", CUSTOM_CARD_ID, "pcbindform", save("bos_formmeta", "number", "my_pcform"));
        FormView home = FormView.open("hrobs_pc_portalhome");
        assertEquals("{\"cols\":6}", home.getControlValue("gridcontainerap"));
        assertEquals("my_pcform", home.getShownForms().get(3).getFormId());
    }

    @Test
    void homePrivacyLinkOpensPcPrivacy() {
        FormView home = FormView.open("hrobs_pc_portalhome");
        home.click("hyperlinkap");
        // Index 4 because the four card forms opened on load come first; the privacy page is the
        // fifth shown form and opens modal.
        FormShowParameter p = home.getShownForms().get(4);
        assertEquals("hrobs_pc_privacy", p.getFormId());
        assertEquals(ShowType.Modal, p.getOpenStyle().getShowType());
    }

    @Test
    void homeReloadsCardsOnAppMainTabOnlyWhenAutoFreshIsTrue() {
        FormView home = FormView.open("hrobs_pc_portalhome");
        // Selecting a tab other than hrobs_appmiantab reopens nothing, so the count stays at the
        // four forms from loading.
        home.fireTabSelected("maintab", "othertab");
        assertEquals(4, home.getShownForms().size());
        // Selecting the app main tab reopens all four cards; shown forms accumulate, so 4 becomes
        // 8.
        home.fireTabSelected("maintab", "hrobs_appmiantab");
        assertEquals(8, home.getShownForms().size());
        // Once the config row sets auto-refresh to "false", the same tab change opens nothing more
        // and the count stays 8.
        save("hrobs_config", "number", "hrobs_is_auto_fresh_pc_home", "value", "false");
        home.fireTabSelected("maintab", "hrobs_appmiantab");
        assertEquals(8, home.getShownForms().size());
    }

    private static FormView processCard(FormView home) {
        // Picks the process card's child view of home; orElseThrow fails the test if home did not
        // open that card as a child.
        return home.getChildren().stream().filter(v -> "hrobs_pc_processcard".equals(v.getFormShowParameter().getFormId()))
                .findFirst().orElseThrow();
    }

    @Test
    void processCardShowsTitleAndOneCountColumnPerPcProcessAndRefreshes() {
        FormView card = open("hrobs_pc_processcard", PROCESS_CARD_ID);
        assertEquals("我的流程", items(card.getControlMetadata().get("titlenameflexpanelap")).get(0).get("name"));
        List<Map<String, Object>> columns = items(card.getControlMetadata().get("contentflexpanelap"));
        // One column per PC process, keyed with the card id 2002 (second in the grid list) and a
        // 1-based index.
        assertEquals(List.of("processflexpanelap_2002_1", "processflexpanelap_2002_2", "processflexpanelap_2002_3",
                "processflexpanelap_2002_4"), columns.stream().map(c -> c.get("key")).toList());
        // In each column the first item is the count label and the second its caption; the seeded
        // tasks give a count of "3" for the first process.
        Map<String, Object> count = items(columns.get(0)).get(0);
        assertEquals("processcountlabelap_2002_1", count.get("key"));
        assertEquals("3", count.get("name"));
        assertEquals("待处理", items(columns.get(0)).get(1).get("name"));
        // Adds one more task for the current user on hspp_leaveapply; clicking refresh rebuilds
        // the controls, so the metadata is read again and the first count becomes "4".
        save("wf_task", "handlerid", USER_ID, "entitynumber", "hspp_leaveapply", "processingpage", "p");
        card.click("freshvectorap");
        columns = items(card.getControlMetadata().get("contentflexpanelap"));
        assertEquals("4", items(columns.get(0)).get(0).get("name"));
    }

    @Test
    void processCountClickOpensMessageCenterOnTypeThenRefreshesIt() {
        FormView card = processCard(FormView.open("hrobs_pc_portalhome"));
        // The label's last index picks the process type: clicking column 2 passes
        // selectProcessType "2" and opens the message center in a new main tab.
        card.click("processcountlabelap_2002_2");
        FormShowParameter p = card.getShownForms().get(0);
        assertEquals("hrobs_pc_messagecenter", p.getFormId());
        assertEquals(PROCESS_CARD_ID, p.getCustomParam("cardId"));
        assertEquals("2", p.getCustomParam("selectProcessType"));
        assertEquals(ShowType.MainNewTabPage, p.getOpenStyle().getShowType());
        // The page id is the portal's parent page id plus the form id, so every click from the
        // same portal targets one page.
        assertEquals(card.getFormShowParameter().getParentPageId() + "hrobs_pc_messagecenter", p.getPageId());
        FormView center = (FormView) card.getView(p.getPageId());
        assertEquals("tabpageap_2", center.getActiveTab("tabap"));
        // Because the page id is fixed, the second click reuses the open center instead of opening
        // another. It updates the center's cached type to "3" and switches its tab, so the card
        // still has one child.
        card.click("processcountlabelap_2002_3");
        assertEquals("3", center.getPageCache().get("selectProcessType"));
        assertEquals("tabpageap_3", center.getActiveTab("tabap"));
        assertEquals(1, card.getChildren().size());
    }

    @Test
    void customTemplateTitleIsTheCardName() {
        assertEquals("公告", open("hrobs_pc_customtemplate", CUSTOM_CARD_ID).getControlValue("titlelabelap"));
    }

    @Test
    void empCardShowsPersonStdPositionDaysAndSlogan() {
        FormView v = FormView.open("hrobs_pc_empinfocard");
        // Opened without a cardId. The greeting, photo, company, organisation, position and job
        // come from the seeded person, and the standard-position icon shows while the other two
        // icons stay hidden.
        assertEquals("Hi, 张三", v.getModel().getValue("name"));
        assertEquals("/images/zhangsan.png", v.getModel().getValue("headsculpture"));
        assertEquals("总部", v.getControlValue("company"));
        assertEquals("人力资源部", v.getControlValue("adminorg"));
        assertEquals("招聘专员", v.getControlValue("position"));
        assertEquals("人力资源", v.getControlValue("job"));
        assertTrue(v.getVisible("std_icon") && v.getVisible("job") && !v.getVisible("p_icon") && !v.getVisible("j_icon"));
        assertEquals("我们已携手同行101天", v.getModel().getValue("entrydays"));
        assertEquals("成就客户，开放协作", v.getModel().getValue("corporateculture"));
        // Null means the card never set the slogan panel's visibility while a slogan row exists;
        // the next test shows it hidden once that row is gone.
        assertNull(v.getVisible("flexpanelap11"));
    }

    @Test
    void empCardPositionFollowsPositionTypeAndHidesSloganAreaWithoutSlogan() {
        // Takes the first stored person's id so its position type can be changed.
        long person = DataStore.load("hrpi_person")[0].getLong("id");
        set("hrpi_person", person, "apositiontype", "1");
        FormView v = FormView.open("hrobs_pc_empinfocard");
        assertEquals("招聘专员岗", v.getControlValue("position"));
        assertTrue(v.getVisible("p_icon") && !v.getVisible("std_icon"));
        set("hrpi_person", person, "apositiontype", "2");
        // Removes the only slogan row, so the reopened card hides flexpanelap11 and leaves
        // corporateculture null.
        DataStore.delete("hrobs_corporateculture", DataStore.load("hrobs_corporateculture")[0].getPkValue());
        v = FormView.open("hrobs_pc_empinfocard");
        assertEquals("人力资源", v.getControlValue("position"));
        assertTrue(v.getVisible("j_icon") && !v.getVisible("job") && !v.getVisible("std_icon"));
        assertFalse(v.getVisible("flexpanelap11"));
        assertNull(v.getModel().getValue("corporateculture"));
    }
}
