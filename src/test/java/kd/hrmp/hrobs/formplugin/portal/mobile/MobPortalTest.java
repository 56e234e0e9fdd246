/*
 * Tests the mobile portal. The home page places one card form per card of the mobile scheme, and
 * the tests also cover the employee info, process, common app and custom template cards it hosts.
 * Tests open forms through the simulated FormView, read the control metadata each plugin builds,
 * and click controls. They then check the forms shown, the URLs opened, and the errors raised. The
 * static helpers load one stored record, set fields from key-value pairs and save it back, so a
 * test can change the seeded example before opening a form.
 */
package kd.hrmp.hrobs.formplugin.portal.mobile;

import static kd.hrmp.hrobs.example.PortalExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.MobileBillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.list.MobileListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

class MobPortalTest {

    @BeforeEach
    void seedPortal() {
        seed();
    }

    /**
     * Returns the first record where field equals value; with no match the array index throws.
     */
    static DynamicObject one(String entity, String field, Object value) {
        return DataStore.load(entity, new QFilter(field, "=", value))[0];
    }

    /**
     * kv must alternate field name and value, so its length has to be even; fields are set in
     * order and the same object is returned.
     */
    static DynamicObject fill(DynamicObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            o.set((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void set(DynamicObject o, Object... kv) {
        // Saves under the entity name taken from the object's own type, so callers need not repeat
        // the entity.
        DataStore.save(o.getDataEntityType().getName(), fill(o, kv));
    }

    /**
     * Opens a card form the way the home page does, passing the card id and the card layout id as
     * custom parameters.
     */
    static FormView open(String formId, Long cardId, Long cardLayoutId) {
        FormShowParameter p = new FormShowParameter();
        p.setFormId(formId);
        p.setCustomParam("cardId", cardId);
        p.setCustomParam("cardLayoutId", cardLayoutId);
        return FormView.open(p);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> items(Map<String, Object> control) {
        return (List<Map<String, Object>>) control.get("items");
    }

    /**
     * In each tile panel the second item holds the app name, so this returns the tile names in
     * display order.
     */
    static List<String> tiles(FormView v) {
        return items(v.getControlMetadata().get("contentflexpanelap")).stream()
                .map(t -> (String) items(t).get(1).get("name")).toList();
    }

    @Test
    void homeOpensOneCardPanelPerCardWithItsForm() {
        FormView home = FormView.open("hrobs_mob_portalhome");
        // Panels are keyed cardflexpanel0 onward, one per card in card order, and each card form
        // is shown into its own panel with its card and layout ids.
        assertEquals(List.of("cardflexpanel0", "cardflexpanel1", "cardflexpanel2", "cardflexpanel3"),
                items(home.getControlMetadata().get("flexpanelap")).stream().map(c -> c.get("key")).toList());
        List<FormShowParameter> shown = home.getShownForms();
        assertEquals(List.of("hrobs_mob_empinfocard", "hrobs_mob_processcard", "hrobs_mob_commonapp", "hrobs_mob_customtemplate"),
                shown.stream().map(FormShowParameter::getFormId).toList());
        for (int i = 0; i < 4; i++) {
            assertEquals("cardflexpanel" + i, shown.get(i).getOpenStyle().getTargetKey());
            // The example's card ids and layout ids each rise by one from card to card.
            assertEquals(EMP_CARD_ID + i, shown.get(i).getCustomParam("cardId"));
            assertEquals(2311L + i, shown.get(i).getCustomParam("cardLayoutId"));
        }
        assertEquals(4, home.getChildren().size());
    }

    @Test
    void homeUsesSimpleEmpCardWithoutEnabledSlogan() {
        set(one("hrobs_corporateculture", "number", "C1"), "enable", "0");
        FormView home = FormView.open("hrobs_mob_portalhome");
        assertEquals("hrobs_mob_empinfo_simple", home.getShownForms().get(0).getFormId());
    }

    @Test
    void homeFailsWithoutMobileSchemeInUse() {
        set(one("hrmp_portalscheme", "id", MOB_SCHEME_ID), "enable", "0");
        FormView home = FormView.open("hrobs_mob_portalhome");
        assertEquals(List.of("首页方案布局不存在，请检查方案配置是否正确。"), home.getErrors());
        assertTrue(home.getShownForms().isEmpty());
    }

    @Test
    void homePrivacyLinkOpensMobPrivacy() {
        FormView home = FormView.open("hrobs_mob_portalhome");
        home.click("hyperlinkap");
        // Index 4, because loading showed the four card forms first.
        FormShowParameter p = home.getShownForms().get(4);
        assertEquals("hrobs_mob_privacy", p.getFormId());
        assertEquals(ShowType.Floating, p.getOpenStyle().getShowType());
    }

    @Test
    void processCardShowsAtMostThreeProcessesAndMoreArrowOnlyPastThree() {
        FormView card = open("hrobs_mob_processcard", PROCESS_CARD_ID, null);
        List<Map<String, Object>> panel = items(card.getControlMetadata().get("flexpanelap"));
        List<Map<String, Object>> title = items(panel.get(0));
        assertEquals("我的流程", title.get(0).get("name"));
        assertEquals("morevectorap_2002", title.get(1).get("key"));
        List<Map<String, Object>> processes = items(panel.get(1));
        assertEquals(List.of("processflexpanelap_2002_1", "processflexpanelap_2002_2", "processflexpanelap_2002_3"),
                processes.stream().map(c -> c.get("key")).toList());
        assertEquals("待处理", items(processes.get(0)).get(0).get("name"));
        // A process panel's second label is its count; 2 matches the mobile to-handle count.
        assertEquals("2", items(processes.get(0)).get(1).get("name"));
        // The card holds four mobile processes and shows three plus the more arrow. Once the
        // applied one is removed, three remain, and the title row keeps only its label.
        DataStore.delete("hrobs_cardprocess", DataStore.load("hrobs_cardprocess",
                new QFilter("terminal", "=", "1"), new QFilter("processtype", "=", "4"))[0].getPkValue());
        card = open("hrobs_mob_processcard", PROCESS_CARD_ID, null);
        assertEquals(1, items(items(card.getControlMetadata().get("flexpanelap")).get(0)).size());
    }

    @Test
    void processCardTapOpensMobileMessageCenter() {
        FormView card = open("hrobs_mob_processcard", PROCESS_CARD_ID, null);
        // The more arrow opens the center with no type chosen, while a process panel passes its
        // own type, 2 here.
        card.click("morevectorap_2002");
        card.click("processflexpanelap_2002_2");
        FormShowParameter more = card.getShownForms().get(0);
        FormShowParameter process = card.getShownForms().get(1);
        assertEquals("hrobs_mob_messagecenter", more.getFormId());
        assertEquals(PROCESS_CARD_ID, more.getCustomParam("cardId"));
        assertNull(more.getCustomParam("selectProcessType"));
        assertEquals("hrobs_mob_messagecenter", process.getFormId());
        assertEquals("2", process.getCustomParam("selectProcessType"));
    }

    @Test
    void commonAppCardShowsTitleAndOneTilePerApp() {
        FormView card = open("hrobs_mob_commonapp", APP_CARD_ID, MOB_APP_CARD_LAYOUT_ID);
        assertEquals("常用应用", items(card.getControlMetadata().get("titleflexpanelap")).get(0).get("name"));
        assertEquals(List.of("请假申请", "员工手册"), tiles(card));
        // After the first loaded grant is removed, the leave app's tile disappears while the
        // handbook tile stays.
        DataStore.delete("perm_grant", DataStore.load("perm_grant")[0].getPkValue());
        assertEquals(List.of("员工手册"), tiles(open("hrobs_mob_commonapp", APP_CARD_ID, MOB_APP_CARD_LAYOUT_ID)));
    }

    @Test
    void commonAppSpecialPermissionRules() {
        DynamicObject layoutApps = one("hrobs_cardlayoutapp", "cardlayoutid", String.valueOf(MOB_APP_CARD_LAYOUT_ID));
        // Each row gives the app name, the form number and the params_tag of its mobile entry.
        // Every app also gets a grant on its own form.
        String[][] apps = {{"A", "hdm_selfhelp_entry", null}, {"B", "hspp_mobpwdinit", "{\"isPerm\":\"0\"}"},
                {"C", "hspp_mobpwdinit", "{\"isSum\":\"1\"}"}, {"D", "hspp_mobpwdinit", null}};
        for (int i = 0; i < apps.length; i++) {
            DynamicObject form = save("bos_formmeta", "number", apps[i][1], "modeltype", "MobileFormModel");
            DynamicObject app = save("hrobs_appconfig", "name", apps[i][0], "appsource", "0");
            app.getDynamicObjectCollection("entryentity").add(fill(new DynamicObject(), "terminal", "1", "form", form, "params_tag", apps[i][2]));
            DataStore.save("hrobs_appconfig", app);
            layoutApps.getDynamicObjectCollection("entryentity").add(fill(new DynamicObject(), "appconfig", app, "index", 10 + i));
            save("perm_grant", "userid", USER_ID, "appid", "hssc", "entitynum", apps[i][1], "permitemid", PERM_ITEM);
        }
        DataStore.save("hrobs_cardlayoutapp", layoutApps);
        save("perm_grant", "userid", USER_ID, "appid", "hssc", "entitynum", "hspp_salaryslipdetailsum", "permitemid", PERM_ITEM);
        // With only the sum-form grant added, B and C show but A and D stay hidden; the new tiles
        // follow the seeded ones because of indexes 10 onward.
        assertEquals(List.of("请假申请", "员工手册", "B", "C"), tiles(open("hrobs_mob_commonapp", APP_CARD_ID, MOB_APP_CARD_LAYOUT_ID)));
        save("perm_grant", "userid", USER_ID, "appid", "hssc", "entitynum", "hdm_regselfhelpbill", "permitemid", PERM_ITEM);
        save("perm_grant", "userid", USER_ID, "appid", "hssc", "entitynum", "hspp_mobilesalarycal", "permitemid", PERM_ITEM);
        // A appears once hdm_regselfhelpbill is granted, and D once hspp_mobilesalarycal is
        // granted.
        assertEquals(List.of("请假申请", "员工手册", "A", "B", "C", "D"), tiles(open("hrobs_mob_commonapp", APP_CARD_ID, MOB_APP_CARD_LAYOUT_ID)));
    }

    @Test
    void commonAppTapRoutesByModelTypeUrlOrSaysNoPage() {
        DynamicObject layoutApps = one("hrobs_cardlayoutapp", "cardlayoutid", String.valueOf(MOB_APP_CARD_LAYOUT_ID));
        // This app has a PC URL and an empty mobile entry, and sits at index 3 so its tile comes
        // third.
        DynamicObject pcOnly = save("hrobs_appconfig", "name", "PC手册", "appsource", "1");
        pcOnly.getDynamicObjectCollection("entryentity").add(fill(new DynamicObject(), "terminal", "0", "url", "/pc"));
        pcOnly.getDynamicObjectCollection("entryentity").add(fill(new DynamicObject(), "terminal", "1"));
        DataStore.save("hrobs_appconfig", pcOnly);
        layoutApps.getDynamicObjectCollection("entryentity").add(fill(new DynamicObject(), "appconfig", pcOnly, "index", 3));
        DataStore.save("hrobs_cardlayoutapp", layoutApps);
        FormView card = open("hrobs_mob_commonapp", APP_CARD_ID, MOB_APP_CARD_LAYOUT_ID);
        List<Map<String, Object>> tiles = items(card.getControlMetadata().get("contentflexpanelap"));
        String leave = (String) tiles.get(0).get("key");
        card.click(leave);
        // The tile key embeds the model type after #0#, so rewriting that part drives the same
        // leave tile through each model type. Swapping the key's last character for 1 gives a
        // seventh variant.
        card.click(leave.replace("#0#billformmodel#", "#0#mobilebillformmodel#"));
        card.click(leave.replace("#0#billformmodel#", "#0#baseformmodel#"));
        card.click(leave.replace("#0#billformmodel#", "#0#dynamicformmodel#"));
        card.click(leave.replace("#0#billformmodel#", "#0#querylistmodel#"));
        card.click(leave.replace("#0#billformmodel#", "#0#mobileformmodel#"));
        card.click(leave.substring(0, leave.length() - 1) + "1");
        List<FormShowParameter> shown = card.getShownForms();
        // Expected forms follow the click order. The bill model opens the _mob variant as a mobile
        // bill carrying leavetype and checkRightAppId, and the mobile bill model opens the form
        // itself. The base model opens a mobile form of the _mob variant, and the dynamic model
        // opens the form into _submaintab_. The query list model opens a list of the form, the
        // mobile form model opens a mobile form, and the last key opens bos_moblist.
        assertInstanceOf(MobileBillShowParameter.class, shown.get(0));
        assertEquals("hspp_leaveapply_mob", shown.get(0).getFormId());
        assertEquals("annual", shown.get(0).getCustomParam("leavetype"));
        assertEquals("hssc", shown.get(0).getCustomParam("checkRightAppId"));
        assertInstanceOf(MobileBillShowParameter.class, shown.get(1));
        assertEquals("hspp_leaveapply", shown.get(1).getFormId());
        assertInstanceOf(MobileFormShowParameter.class, shown.get(2));
        assertEquals("hspp_leaveapply_mob", shown.get(2).getFormId());
        assertEquals("_submaintab_", shown.get(3).getOpenStyle().getTargetKey());
        assertEquals("hspp_leaveapply", shown.get(3).getFormId());
        assertEquals("hspp_leaveapply", ((ListShowParameter) shown.get(4)).getBillFormId());
        assertInstanceOf(MobileFormShowParameter.class, shown.get(5));
        assertEquals("hspp_leaveapply", shown.get(5).getFormId());
        assertEquals("bos_moblist", ((MobileListShowParameter) shown.get(6)).getFormId());
        assertEquals("hssc", shown.get(6).getCustomParam("checkRightAppId"));
        card.click((String) tiles.get(1).get("key"));
        // The handbook tile opens a URL instead of a form.
        assertEquals(List.of("/hrobs/handbook_mob.html"), card.getUrls());
        card.click((String) tiles.get(2).get("key"));
        assertEquals(List.of("/hrobs/handbook_mob.html"), card.getUrls());
        // Tapping the third tile opens no URL and no form; it only raises the no-page error.
        assertEquals(List.of("未设置应用处理页面，无法跳转"), card.getErrors());
        assertEquals(7, shown.size());
    }

    @Test
    void customTemplateTitleIsTheCardName() {
        assertEquals("公告", open("hrobs_mob_customtemplate", CUSTOM_CARD_ID, null).getControlValue("titlelabelap"));
    }

    @Test
    void empCardShowsPersonDaysSloganAndPositionByType() {
        FormView v = FormView.open("hrobs_mob_empinfocard");
        // The name is shown with a greeting prefix, and the company, department and position come
        // from the seeded person.
        assertEquals("Hi~张三", v.getModel().getValue("name"));
        assertEquals("总部", v.getControlValue("company"));
        assertEquals("人力资源部", v.getControlValue("adminorg"));
        assertEquals("招聘专员", v.getControlValue("position"));
        assertEquals("我们已携手同行101天", v.getModel().getValue("entrydays"));
        assertEquals("成就客户，开放协作", v.getModel().getValue("corporateculture"));
        DynamicObject person = one("hrpi_person", "userid", USER_ID);
        set(person, "apositiontype", "1");
        assertEquals("招聘专员岗", FormView.open("hrobs_mob_empinfocard").getControlValue("position"));
        set(person, "apositiontype", "2");
        assertEquals("招聘专员", FormView.open("hrobs_mob_empinfocard").getControlValue("position"));
        set(person, "job", null);
        set(one("hrobs_corporateculture", "number", "C1"), "slogan", " ");
        v = FormView.open("hrobs_mob_empinfocard");
        assertEquals("", v.getControlValue("position"));
        // With no job and a blank slogan, the position becomes the empty string, while the slogan
        // value is null rather than the blank.
        assertNull(v.getModel().getValue("corporateculture"));
    }
}
