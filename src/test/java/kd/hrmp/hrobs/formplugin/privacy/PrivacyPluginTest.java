/*
 * Covers the PC and mobile privacy forms. Both show the stored statement HTML and hide their
 * confirm controls when opened in VIEW status. On either form, donothing_confirm writes an
 * hrobs_privacysign row for the statement and the current user and returns TRUE. The PC form then
 * closes, while the mobile form also replaces the home page with the mobile portal home. The
 * mobile form skips signing when a sign row already exists, and both forms show an error and stay
 * open when the statement row is gone.
 */
package kd.hrmp.hrobs.formplugin.privacy;

import static kd.hrmp.hrobs.example.PortalExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.store.DataStore;

class PrivacyPluginTest {

    /**
     * The statement body both forms are expected to render.
     */
    private static final String CONTENT = "<p>我们依法保护您的个人信息。</p>";
    /**
     * Id of the first stored statement, read after seeding for each test; used to check sign rows
     * and to delete the statement.
     */
    private long privacyId;

    @BeforeEach
    void seedPortal() {
        seed();
        privacyId = DataStore.load("hrobs_privacy")[0].getLong("id");
    }

    /**
     * Only the status varies: VIEW hides the confirm controls, while ADDNEW leaves them for
     * confirming.
     */
    static FormView open(String formId, OperationStatus status) {
        FormShowParameter p = new FormShowParameter();
        p.setFormId(formId);
        p.setStatus(status);
        return FormView.open(p);
    }

    @Test
    void pcShowsContentAndHidesConfirmOnlyWhenViewing() {
        FormView view = open("hrobs_pc_privacy", OperationStatus.VIEW);
        assertEquals(CONTENT, view.getControlValue("htmlap"));
        assertFalse(view.getVisible("operatepanel"));
        assertTrue(open("hrobs_pc_privacy", OperationStatus.ADDNEW).getVisible("operatepanel"));
    }

    @Test
    void pcConfirmSignsReturnsTrueAndCloses() {
        FormView view = open("hrobs_pc_privacy", OperationStatus.ADDNEW);
        view.invokeOperation("donothing_confirm");
        assertEquals(1, DataStore.load("hrobs_privacysign").length);
        assertEquals(privacyId, DataStore.load("hrobs_privacysign")[0].getLong("privacyid"));
        assertEquals(USER_ID, DataStore.load("hrobs_privacysign")[0].getLong("userid"));
        assertEquals(Boolean.TRUE, view.getReturnData());
        assertTrue(view.isClosed());
    }

    @Test
    void pcConfirmShowsErrorWhenStatementCannotBeSigned() {
        FormView view = open("hrobs_pc_privacy", OperationStatus.ADDNEW);
        // The statement is deleted after the form opened, so the form displays normally and the
        // failure only surfaces when confirm runs.
        DataStore.delete("hrobs_privacy", privacyId);
        view.invokeOperation("donothing_confirm");
        assertEquals(List.of("隐私声明不存在，无法签署。"), view.getErrors());
        assertFalse(view.isClosed());
    }

    @Test
    void mobShowsContentAndHidesConfirmWhenViewing() {
        FormView view = open("hrobs_mob_privacy", OperationStatus.VIEW);
        assertEquals(CONTENT, view.getControlValue("html_ap"));
        assertFalse(view.getVisible("flexpanelap") || view.getVisible("mtoolbarap"));
        // On mobile, ADDNEW leaves the toolbar's visibility unset (null), whereas the PC form sets
        // its operate panel visible.
        assertNull(open("hrobs_mob_privacy", OperationStatus.ADDNEW).getVisible("mtoolbarap"));
    }

    @Test
    void mobConfirmSignsThenReplacesHomeWithPortalHome() {
        FormView view = open("hrobs_mob_privacy", OperationStatus.ADDNEW);
        view.invokeOperation("donothing_confirm");
        assertEquals(1, DataStore.load("hrobs_privacysign").length);
        assertEquals(Boolean.TRUE, view.getReturnData());
        FormShowParameter home = view.getShownForms().get(0);
        assertEquals("hrobs_mob_portalhome", home.getFormId());
        assertEquals(ShowType.ReplaceHomePage, home.getOpenStyle().getShowType());
        assertTrue(view.isClosed());
    }

    @Test
    void mobConfirmSkipsSigningWhenAlreadySigned() {
        // An existing sign row for this user and statement means confirm writes nothing and sets
        // no return data (null), but still opens portal home and closes.
        save("hrobs_privacysign", "privacyid", privacyId, "userid", USER_ID);
        FormView view = open("hrobs_mob_privacy", OperationStatus.ADDNEW);
        view.invokeOperation("donothing_confirm");
        assertNull(view.getReturnData());
        assertEquals("hrobs_mob_portalhome", view.getShownForms().get(0).getFormId());
        assertTrue(view.isClosed());
    }

    @Test
    void mobConfirmShowsErrorWhenStatementCannotBeSigned() {
        FormView view = open("hrobs_mob_privacy", OperationStatus.ADDNEW);
        DataStore.delete("hrobs_privacy", privacyId);
        view.invokeOperation("donothing_confirm");
        assertEquals(List.of("隐私声明不存在，无法签署。"), view.getErrors());
        // A failed sign opens no portal home, so the user stays on the statement.
        assertTrue(view.getShownForms().isEmpty());
        assertFalse(view.isClosed());
    }
}
