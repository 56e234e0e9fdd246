/*
 * Opens the hrobs_appconfig list over seeded data and checks the three columns it derives for each
 * config. allterminal joins the terminal names of the configured rows, and bizcloud and bizapp
 * come from the app of a row's form. Configs saved through the form are checked the same way.
 */
package kd.hrmp.hrobs.formplugin.appconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;
import kd.hrmp.hrobs.example.PortalExample;

class AppConfigListPluginTest {

    private long formId;

    @BeforeEach
    void setUp() {
        PortalExample.seed();
        formId = DataStore.load("bos_formmeta", new QFilter("number", "=", "hspp_leaveapply"))[0].getLong("id");
    }

    private static DynamicObject listRow(String name) {
        FormView list = FormView.openList("hrobs_appconfig");
        // The list is opened fresh on each call; a missing name throws NoSuchElementException from
        // orElseThrow.
        return list.getListRows().stream().filter(r -> name.equals(r.getString("name"))).findFirst().orElseThrow();
    }

    /**
     * Fills form and businessobjecttype on the given row only, leaves the other row empty, and
     * requires the save to pass.
     */
    private static void saveOnForm(int row, long formId) {
        FormView v = FormView.open("hrobs_appconfig");
        v.getModel().setValue("name", "新应用");
        v.getModel().setValue("systemicon", "/icons/a.png");
        v.getModel().setValue("form", formId, row);
        v.getModel().setValue("businessobjecttype", "0", row);
        v.invokeOperation("save");
        assertTrue(v.getErrors().isEmpty());
    }

    private static void assertColumns(DynamicObject row, String terminals, String cloud, String app) {
        assertEquals(terminals, row.getString("allterminal"));
        assertEquals(cloud, row.getString("bizcloud"));
        assertEquals(app, row.getString("bizapp"));
    }

    @Test
    void eachRowShowsTerminalsCloudAndApp() {
        FormView list = FormView.openList("hrobs_appconfig");
        assertEquals(2, list.getListCount());
        assertColumns(listRow("请假申请"), "PC端，移动端", "人力资源云", "员工服务");
        // The URL-source config lists both terminals but no cloud or app, since it has no form.
        assertColumns(listRow("员工手册"), "PC端，移动端", null, null);
    }

    @Test
    void configSavedOnFormShowsItsFormTerminalCloudAndApp() {
        saveOnForm(0, formId);
        // Only row 0 is filled, so only the PC name appears.
        assertColumns(listRow("新应用"), "PC端", "人力资源云", "员工服务");
    }

    @Test
    void pcRowWithoutFormTakesSecondRowsForm() {
        saveOnForm(1, formId);
        // With row 0 empty, the cloud and app still come from row 1's form.
        assertColumns(listRow("新应用"), "移动端", "人力资源云", "员工服务");
    }
}
