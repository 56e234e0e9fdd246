/*
 * Drives the hrobs_appconfig form through FormView over the data PortalExample.seed stores before
 * each test, and checks what a user sees and what save keeps. It covers padding the entry rows to
 * a PC row followed by a mobile row, the save checks and their exact messages, the picture
 * selector, the custom-params dialog, the confirmation when switching appsource, and how picking a
 * form fills businessobject.
 */
package kd.hrmp.hrobs.formplugin.appconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;
import kd.hrmp.hrobs.example.PortalExample;

class AppConfigFormPluginTest {

    /**
     * Error texts are compared whole against getErrors, so any change of wording in the form's
     * checks has to be made here too.
     */
    private static final String ICON = "应用图标不能为空";
    private static final String EMPTY = "应用配置信息不能为空，注册应用时至少封装一个终端的配置信息。";
    private static final String PAGE = "服务处理终端存在必填字段为空：处理页面。";
    private static final String TYPE = "服务处理终端存在必填字段为空：对象类型。";
    private static final String URL = "服务处理终端存在必填字段为空：跳转地址。";
    /**
     * Treated like a missing icon on save, and shown by the image control when systemicon is
     * emptied.
     */
    private static final String DEFAULT_ICON = "/icons/pc/other/hr_xzicon_96_96.png";

    private long formId;

    @BeforeEach
    void setUp() {
        PortalExample.seed();
        formId = DataStore.load("bos_formmeta", new QFilter("number", "=", "hspp_leaveapply"))[0].getLong("id");
    }

    private static FormView openStored(String number) {
        BillShowParameter p = new BillShowParameter();
        p.setFormId("hrobs_appconfig");
        // Indexing [0] throws ArrayIndexOutOfBoundsException when no config has the number.
        p.setPkId(DataStore.load("hrobs_appconfig", new QFilter("number", "=", number))[0].getPkValue());
        return FormView.open(p);
    }

    /**
     * rowKeyValues alternate field and value. For example, ("terminal", "0", "url", "/pc") gives
     * one row with terminal "0" and url "/pc". The config is saved as source "0" with an icon and
     * then reopened.
     */
    private static FormView openStored(String number, Object... rowKeyValues) {
        DynamicObject row = new DynamicObject();
        for (int i = 0; i < rowKeyValues.length; i += 2) {
            row.set((String) rowKeyValues[i], rowKeyValues[i + 1]);
        }
        DynamicObjectCollection rows = new DynamicObjectCollection();
        rows.add(row);
        PortalExample.save("hrobs_appconfig", "number", number, "appsource", "0", "systemicon", "/i.png", "entryentity", rows);
        return openStored(number);
    }

    /** A new config with an icon, then (row, field, value) triples set as the user would. */
    private static FormView config(String source, Object... edits) {
        FormView v = FormView.open("hrobs_appconfig");
        v.getModel().setValue("systemicon", "/icons/a.png");
        // Source "0" is left as the new form has it, so only other sources go through a change of
        // appsource.
        if (!"0".equals(source)) {
            v.getModel().setValue("appsource", source);
        }
        for (int i = 0; i < edits.length; i += 3) {
            // Each triple is applied as setValue(field, value, row). For example, 0, "form",
            // formId fills the form on row 0.
            v.getModel().setValue((String) edits[i + 1], edits[i + 2], (Integer) edits[i]);
        }
        return v;
    }

    private static void assertRefused(FormView v, String message) {
        v.invokeOperation("save");
        assertEquals(List.of(message), v.getErrors());
        // The seed holds two configs, so a count of two means the refused save stored nothing.
        assertEquals(2, DataStore.count("hrobs_appconfig"));
    }

    private static List<Object> terminals(FormView v) {
        // Gives the terminal values in row order, so the tests can check that PC comes first.
        return v.getModel().getEntryEntity("entryentity").stream().map(r -> r.get("terminal")).toList();
    }

    @Test
    void newConfigNumbersRowsAsTerminalsAndShowsFormSourceFields() {
        // A new config gets rows "0" then "1" and shows the form-source fields, not url.
        FormView v = FormView.open("hrobs_appconfig");
        assertEquals(List.of("0", "1"), terminals(v));
        assertFalse(v.getVisible("url"));
        assertTrue(v.getVisible("form"));
        assertTrue(v.getVisible("params_tag"));
    }

    @Test
    void storedConfigShowsItsIconAndUrlSourceFields() {
        // APP02 is stored with URL source, so url shows while form and businessobjecttype are
        // hidden, and its icon is put in imageap.
        FormView v = openStored("APP02");
        assertEquals("/icons/handbook.png", v.getControlValue("imageap"));
        assertTrue(v.getVisible("url"));
        assertFalse(v.getVisible("form"));
        assertFalse(v.getVisible("businessobjecttype"));
    }

    @Test
    void singleStoredPcRowIsPaddedWithMobileRow() {
        // The stored PC row stays first with its url, and a mobile row is added after it.
        FormView v = openStored("P1", "terminal", "0", "url", "/pc");
        assertEquals(List.of("0", "1"), terminals(v));
        assertEquals("/pc", v.getModel().getValue("url", 0));
    }

    @Test
    void storedConfigWithoutRowsGetsPcAndMobileRows() {
        PortalExample.save("hrobs_appconfig", "number", "E1", "appsource", "0", "systemicon", "/i.png",
                "entryentity", new DynamicObjectCollection());
        assertEquals(List.of("0", "1"), terminals(openStored("E1")));
    }

    @Test
    void singleStoredMobileRowMovesBehindNewPcRow() {
        // A lone mobile row moves to index 1 behind a new empty PC row, and its url moves with it.
        FormView v = openStored("M1", "terminal", "1", "url", "/mob");
        assertEquals(List.of("0", "1"), terminals(v));
        assertNull(v.getModel().getValue("url", 0));
        assertEquals("/mob", v.getModel().getValue("url", 1));
    }

    @Test
    void saveAndEditRejectMissingOrDefaultIcon() {
        FormView none = FormView.open("hrobs_appconfig");
        // Each failed operation adds its message, so save followed by edit leaves two ICON errors.
        assertRefused(none, ICON);
        none.invokeOperation("edit");
        assertEquals(List.of(ICON, ICON), none.getErrors());
        FormView preset = FormView.open("hrobs_appconfig");
        preset.getModel().setValue("systemicon", DEFAULT_ICON);
        assertRefused(preset, ICON);
    }

    @Test
    void validateRejectsFewerThanTwoRows() {
        FormView v = config("0", 0, "form", formId, 0, "businessobjecttype", "0");
        // Row 0 is complete, yet with the mobile row deleted the save is refused as empty, so the
        // number of rows is checked as well as their content.
        v.getModel().deleteEntryRow("entryentity", 1);
        assertRefused(v, EMPTY);
    }

    @Test
    void formSourceRequiresOneConfiguredTerminal() {
        assertRefused(config("0"), EMPTY);
    }

    @Test
    void formSourceRequiresPageAndObjectTypeOnEachStartedTerminal() {
        // Filling either form or businessobjecttype starts a terminal, which then needs the other.
        // Type alone gives PAGE and form alone gives TYPE, and the same holds on row 1 when row 0
        // is complete.
        assertRefused(config("0", 0, "businessobjecttype", "0"), PAGE);
        assertRefused(config("0", 0, "form", formId), TYPE);
        assertRefused(config("0", 0, "form", formId, 0, "businessobjecttype", "0", 1, "businessobjecttype", "1"), PAGE);
        assertRefused(config("0", 0, "form", formId, 0, "businessobjecttype", "0", 1, "form", formId), TYPE);
    }

    @Test
    void urlSourceRequiresOneTerminalAndUrlForRemark() {
        // For URL source a remark alone also starts a terminal and asks for its url, on either
        // row.
        assertRefused(config("1"), EMPTY);
        assertRefused(config("1", 0, "remark", "pc"), URL);
        assertRefused(config("1", 0, "url", "/pc", 1, "remark", "mob"), URL);
    }

    @Test
    void validateRejectsUnknownSource() {
        assertRefused(config("2", 0, "url", "/pc"), "未定义的数据类型，请联系系统管理员。");
    }

    @Test
    void goodConfigPassesAndIsSaved() {
        FormView v = config("0", 0, "form", formId, 0, "businessobjecttype", "0");
        v.invokeOperation("save");
        assertTrue(v.getErrors().isEmpty());
        // The seeded configs use other icons, so this finds only the new one. Its businessobject
        // was copied from the picked form's number.
        DynamicObject[] saved = DataStore.load("hrobs_appconfig", new QFilter("systemicon", "=", "/icons/a.png"));
        assertEquals(1, saved.length);
        assertEquals("hspp_leaveapply", saved[0].getDynamicObjectCollection("entryentity").get(0).getString("businessobject"));
    }

    @Test
    void pictureSelectorSetsIconAndEmptyPictureResetsToDefault() {
        FormView v = FormView.open("hrobs_appconfig");
        v.invokeOperation("donothing_pic");
        FormShowParameter p = v.getShownForms().get(0);
        assertEquals("ide_pictureselector", p.getFormId());
        assertEquals(OperationStatus.ADDNEW, p.getStatus());
        v.closeShownForm(p, Map.of("value", "/icons/new.png"));
        assertEquals("/icons/new.png", v.getModel().getValue("systemicon"));
        assertEquals("/icons/new.png", v.getControlValue("imageap"));
        // A null return leaves the icon as it was. An empty value clears systemicon and puts the
        // default icon in imageap.
        v.closeShownForm(p, null);
        assertEquals("/icons/new.png", v.getModel().getValue("systemicon"));
        v.closeShownForm(p, Map.of("value", ""));
        assertEquals("", v.getModel().getValue("systemicon"));
        assertEquals(DEFAULT_ICON, v.getControlValue("imageap"));
    }

    @Test
    void presetAppOpensPictureSelectorAndParamsReadOnly() {
        DynamicObject app = DataStore.load("hrobs_appconfig", new QFilter("number", "=", "APP01"))[0];
        // Marking APP01 preset makes both shown forms open in VIEW: the picture selector first and
        // the params dialog second. The dialog also shows its cancel button.
        app.set("issyspreset", true);
        DataStore.save("hrobs_appconfig", app);
        FormView v = openStored("APP01");
        v.invokeOperation("donothing_pic");
        v.cellClick("entryentity", "params_tag", 0);
        assertEquals(OperationStatus.VIEW, v.getShownForms().get(0).getStatus());
        assertEquals(OperationStatus.VIEW, v.getShownForms().get(1).getStatus());
        assertTrue(v.getChildren().get(0).getVisible("cancel"));
    }

    @Test
    void paramsCellOpensDialogWhoseOkWritesRowJson() {
        FormView v = openStored("APP01");
        // Row 1 holds the stored params JSON and row 0 holds none; the dialog gets that JSON as
        // its params_tag custom param.
        v.cellClick("entryentity", "params_tag", 1);
        FormView d = v.getChildren().get(0);
        assertEquals("hrobs_customparams", d.getFormShowParameter().getFormId());
        assertEquals("{\"leavetype\":\"annual\"}", d.getFormShowParameter().getCustomParam("params_tag"));
        // The value is saved trimmed: " sick " comes back as "sick".
        d.getModel().setValue("paramvalue", " sick ", 0);
        d.invokeOperation("donothing_btnok");
        assertTrue(d.isClosed());
        assertEquals(Map.of("leavetype", "sick"), d.getReturnData());
        // OK closes the dialog, returns the map, and writes it back as JSON to row 1 only.
        assertEquals("{\"leavetype\":\"sick\"}", v.getModel().getValue("params_tag", 1));
        assertNull(v.getModel().getValue("params_tag", 0));
    }

    @Test
    void paramsDialogEmptyReturnClearsRowAndCancelKeepsIt() {
        FormView v = openStored("APP01");
        v.cellClick("entryentity", "params_tag", 1);
        // Closing without returning data leaves the row's JSON as it was.
        v.getChildren().get(0).close();
        assertEquals("{\"leavetype\":\"annual\"}", v.getModel().getValue("params_tag", 1));
        v.cellClick("entryentity", "params_tag", 1);
        // The first dialog stays in the children list, so the second one is at index 1.
        FormView d = v.getChildren().get(1);
        // An empty map returned before close sets the row's params to null.
        d.returnDataToParent(new HashMap<>());
        d.close();
        assertNull(v.getModel().getValue("params_tag", 1));
    }

    @Test
    void switchToUrlSourceOnYesClearsFormFieldsOnEveryRow() {
        FormView v = openStored("APP01");
        // remark is filled first so that the clearing is seen on a field that held a value.
        v.getModel().setValue("remark", "r", 1);
        v.getModel().setValue("appsource", "1");
        assertNotNull(v.getConfirmMessage());
        v.confirm(true);
        for (DynamicObject row : v.getModel().getEntryEntity("entryentity")) {
            for (String field : List.of("form", "businessobject", "businessobjecttype", "remark", "params_tag")) {
                assertNull(row.get(field), field);
            }
        }
        assertTrue(v.getVisible("url"));
        assertFalse(v.getVisible("form"));
    }

    @Test
    void switchToFormSourceOnYesClearsUrlsOnEveryRow() {
        FormView v = openStored("APP02");
        v.getModel().setValue("appsource", "0");
        v.confirm(true);
        assertEquals("0", v.getModel().getValue("appsource"));
        assertNull(v.getModel().getValue("url", 0));
        assertNull(v.getModel().getValue("url", 1));
        assertFalse(v.getVisible("url"));
    }

    @Test
    void switchAnsweredNoRevertsWithoutAskingAgain() {
        FormView v = openStored("APP02");
        v.getModel().setValue("appsource", "0");
        // Answering no puts the source back to "1" and keeps the url. That revert raises no second
        // question, but the next change asks again.
        v.confirm(false);
        assertEquals("1", v.getModel().getValue("appsource"));
        assertNull(v.getConfirmMessage());
        assertEquals("/hrobs/handbook.html", v.getModel().getValue("url", 0));
        assertTrue(v.getVisible("url"));
        v.getModel().setValue("appsource", "0");
        assertNotNull(v.getConfirmMessage());
    }

    @Test
    void formF7ListsOnlyFormsOfHrApps() {
        // A form under an app of a non-HR cloud is added so the filter has something to leave out;
        // the list must hold only hspp_leaveapply.
        DynamicObject cloud = PortalExample.save("bos_devportal_bizcloud", "number", "FI", "name", "财务云");
        DynamicObject app = PortalExample.save("bos_devportal_bizapp", "number", "gl", "name", "总账", "bizcloud", cloud);
        PortalExample.save("bos_formmeta", "number", "gl_voucher", "name", "凭证", "bizappid", app);
        List<DynamicObject> forms = FormView.open("hrobs_appconfig").openF7("form");
        assertEquals(List.of("hspp_leaveapply"), forms.stream().map(f -> f.getString("number")).toList());
    }

    @Test
    void pickingFormCopiesItsNumberAndClearingClearsIt() {
        FormView v = FormView.open("hrobs_appconfig");
        // Picking a form on row 1 copies its number to businessobject on that row alone, and
        // clearing the form clears it.
        v.getModel().setValue("form", formId, 1);
        assertEquals("hspp_leaveapply", v.getModel().getValue("businessobject", 1));
        assertNull(v.getModel().getValue("businessobject", 0));
        v.getModel().setValue("form", null, 1);
        assertNull(v.getModel().getValue("businessobject", 1));
    }
}
