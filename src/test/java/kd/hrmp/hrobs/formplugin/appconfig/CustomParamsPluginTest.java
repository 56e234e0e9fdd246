/*
 * Drives the custom-parameter dialog through a simulated form view and checks what it builds and
 * what it refuses. Each test opens the dialog with a JSON string of parameters passed as the
 * params_tag custom parameter. It then checks the entry grid built from that string, the tips the
 * OK operation raises, and the row limit that newentry enforces. PortalExample.seed runs before
 * every test, so each one starts from the same data, and every test opens its own dialog.
 */
package kd.hrmp.hrobs.formplugin.appconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.form.FormShowParameter;
import kd.bos.mvc.form.FormView;
import kd.hrmp.hrobs.example.PortalExample;

class CustomParamsPluginTest {

    @BeforeEach
    void setUp() {
        PortalExample.seed();
    }

    /**
     * Opens the dialog with json as the params_tag custom parameter; passing null gives the
     * no-parameters case checked below.
     */
    private static FormView dialog(String json) {
        FormShowParameter p = new FormShowParameter();
        p.setFormId("hrobs_customparams");
        p.setCustomParam("params_tag", json);
        return FormView.open(p);
    }

    /**
     * Fires OK and expects a refusal: the newest tip must equal message and the dialog must stay
     * open. Reading the last tip rather than the only one lets a test chain several refusals on
     * the same dialog.
     */
    private static void assertOkRefused(FormView d, String message) {
        d.invokeOperation("donothing_btnok");
        assertEquals(message, d.getTips().get(d.getTips().size() - 1));
        assertFalse(d.isClosed());
    }

    private static int rows(FormView d) {
        return d.getModel().getEntryRowCount("entryentity");
    }

    @Test
    void rowsFollowJsonOrderAndLastRowIsSelected() {
        // JSON order b then a is kept: row 0 holds name b, row 1 holds a's value 1, and the grid's
        // selected row is the last one, index 1.
        FormView d = dialog("{\"b\":\"2\",\"a\":\"1\"}");
        assertEquals(2, rows(d));
        assertEquals("b", d.getModel().getValue("paramname", 0));
        assertEquals("1", d.getModel().getValue("paramvalue", 1));
        assertEquals(1, d.getControlValue("entryentity"));
    }

    @Test
    void noParamsGiveOneBlankRow() {
        FormView d = dialog(null);
        assertEquals(1, rows(d));
        assertNull(d.getModel().getValue("paramname", 0));
        assertNull(d.getVisible("cancel"));
    }

    @Test
    void okRefusesEmptyBadAndDuplicateNames() {
        FormView d = dialog(null);
        // The refusals come in this order: both fields empty, then name empty, then a name that
        // breaks the pattern (1a starts with a digit), then value empty, then a name repeated
        // across rows.
        assertOkRefused(d, "参数名、参数值不能为空。");
        d.getModel().setValue("paramvalue", "1", 0);
        assertOkRefused(d, "参数名不能为空。");
        d.getModel().setValue("paramname", "1a", 0);
        assertOkRefused(d, "参数名只能包含字母、数字、下划线且必须以字母开头，请重新输入。");
        d.getModel().setValue("paramname", "a", 0);
        d.getModel().setValue("paramvalue", "", 0);
        assertOkRefused(d, "参数值不能为空。");
        d.getModel().setValue("paramvalue", "1", 0);
        d.invokeOperation("newentry");
        d.getModel().setValue("paramname", "a", 1);
        d.getModel().setValue("paramvalue", "2", 1);
        assertOkRefused(d, "参数名：a重复，请重新输入。");
        assertNull(d.getReturnData());
    }

    @Test
    void hundredthRowIsRefused() {
        FormView d = dialog(null);
        // The dialog starts with one row, so 98 newentry calls reach 99 rows with no tip; the 99th
        // call is refused, the count stays 99, and exactly one tip is raised.
        for (int i = 1; i < 99; i++) {
            d.invokeOperation("newentry");
        }
        assertEquals(99, rows(d));
        assertTrue(d.getTips().isEmpty());
        d.invokeOperation("newentry");
        assertEquals(99, rows(d));
        assertEquals(List.of("已达到应用参数个数上限99个，无法继续新增。"), d.getTips());
    }
}
