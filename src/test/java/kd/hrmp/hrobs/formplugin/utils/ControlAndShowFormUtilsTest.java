/*
 * Checks the control builders in CustomControlUtils and HrobsPageUtil by reading the property maps
 * from createControl, and the show-parameter builders in ShowFormUtils. Empty or null inputs are
 * mostly left out of the map, while some builders write a default instead. The show-type string
 * "0" or "1" picks which parameter class and form a builder returns, and other values give null.
 */
package kd.hrmp.hrobs.formplugin.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.MobileBillShowParameter;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.list.MobileListShowParameter;
import kd.bos.metadata.form.ControlAp;
import kd.bos.mvc.form.FormView;

class ControlAndShowFormUtilsTest {

    @Test
    void controlBuildersApplyDefaultsAndLeaveEmptyInputsUnset() {
        // Null or empty parts fall back to 1px, themeColor and solid. The output order is
        // width_color_style, e.g. ("2px", "dashed", "#ccc") gives "2px_#ccc_dashed".
        assertEquals("1px_themeColor_solid", CustomControlUtils.getBorderStyle(null, "", null));
        assertEquals("2px_#ccc_dashed", CustomControlUtils.getBorderStyle("2px", "dashed", "#ccc"));
        // Of the margin arguments only the third, "1px", is non-empty and lands under left.
        // Padding ("8px", "12px") fills top/bottom with 8px and left/right with 12px, the empty
        // width is omitted and the height is kept.
        Map<String, Object> flex = CustomControlUtils.customFlexPane("f", CustomControlUtils.buildMargin(null, "", "1px", null),
                CustomControlUtils.buildPadding("8px", "12px"), null, "", "20px").createControl();
        assertEquals(Map.of("margin", Map.of("left", "1px"),
                "padding", Map.of("top", "8px", "bottom", "8px", "left", "12px", "right", "12px")), flex.get("style"));
        assertEquals("20px", flex.get("height"));
        assertFalse(flex.containsKey("width"));
        // Unlike CustomControlUtils, the HrobsPageUtil flex pane writes an empty width instead of
        // omitting it.
        assertEquals("", HrobsPageUtil.customFlexPane("f", null, null, null, "", null).createControl().get("width"));
        Map<String, Object> label = CustomControlUtils.customLabel("l", null, 0, "", true).createControl();
        assertFalse(label.containsKey("name") || label.containsKey("fontSize") || label.containsKey("foreColor"));
        // HrobsPageUtil's label writes fontSize even for 0, where CustomControlUtils omits the
        // name, a zero size and an empty colour.
        assertTrue(HrobsPageUtil.customLabel("l", null, 0, null).createControl().containsKey("fontSize"));
        // The first argument serves as both id and key, sliding is on, and a null direction writes
        // no tabDirection.
        Map<String, Object> tab = CustomControlUtils.customTabAp("t", null, 2).createControl();
        assertEquals("t", tab.get("id"));
        assertEquals("t", tab.get("key"));
        assertEquals(true, tab.get("canSlide"));
        assertFalse(tab.containsKey("tabDirection"));
        assertFalse(CustomControlUtils.customVectorAp("v", null, null, 0, true).createControl().containsKey("fontClass"));
        ControlAp ap = new ControlAp();
        CustomControlUtils.setControlApCustomStyle(ap, "a{}");
        // The custom style is stored as Base64 of a JSON object with type "0" and the raw CSS as
        // content.
        assertEquals("{\"type\":\"0\",\"content\":\"a{}\"}",
                new String(Base64.getDecoder().decode((String) ap.createControl().get("customeStyles"))));
    }

    @Test
    void showFormBuildersFollowShowTypeAndDefaults() {
        // "0" gives a basedata parameter, "1" a list whose bill form is the given id, and "2"
        // null.
        assertInstanceOf(BaseShowParameter.class, ShowFormUtils.buildBaseModel("0", "f"));
        assertEquals("f", ((ListShowParameter) ShowFormUtils.buildBaseModel("1", "f")).getBillFormId());
        assertNull(ShowFormUtils.buildBaseModel("2", "f"));
        // Bill type "0" asks the client to request before closing and targets _submaintab_; "1"
        // opens bos_list; a null type gives null.
        BillShowParameter bill = (BillShowParameter) ShowFormUtils.buildBillModel("0", "f");
        assertEquals(Boolean.TRUE, bill.getClientParam("requestBeforeClose"));
        assertEquals("_submaintab_", bill.getOpenStyle().getTargetKey());
        assertEquals("bos_list", ShowFormUtils.buildBillModel("1", "f").getFormId());
        assertNull(ShowFormUtils.buildBillModel(null, "f"));
        // Mobile type "0" appends _mob to the form id, and "1" gives a bos_moblist list bound to
        // the original id.
        assertEquals("f_mob", ShowFormUtils.buildBaseFormMobModel("0", "f").getFormId());
        MobileListShowParameter list = (MobileListShowParameter) ShowFormUtils.buildBaseFormMobModel("1", "f");
        assertEquals("f", list.getBillFormId());
        assertEquals("bos_moblist", list.getFormId());
        assertNull(ShowFormUtils.buildMobileBillShowParameter(null, "f", null, null).getOpenStyle().getShowType());
        assertInstanceOf(MobileBillShowParameter.class, ShowFormUtils.buildBillFormModel("0", "f"));
        // With a null show type the mobile bill builder leaves the show type unset, but
        // buildFormShowParameter defaults to MainNewTabPage.
        assertEquals(ShowType.MainNewTabPage, ShowFormUtils.buildFormShowParameter(null, "f", null, null).getOpenStyle().getShowType());
        FormShowParameter modal = ShowFormUtils.buildFormShowParameter(null, "f", ShowType.Modal, null);
        FormView view = FormView.open("hrobs_pc_customtemplate");
        // Shows the very same parameter object after setting its page id and overriding Modal with
        // MainNewTabPage.
        ShowFormUtils.mainTabOpenPage(view, modal, "pid");
        assertSame(modal, view.getShownForms().get(0));
        assertEquals("pid", modal.getPageId());
        assertEquals(ShowType.MainNewTabPage, modal.getOpenStyle().getShowType());
        // An empty parameter map yields a mobile form parameter with no custom parameters.
        HrobsPageUtil.showMobileForm(view, "m", ShowType.Floating, Map.of());
        assertInstanceOf(MobileFormShowParameter.class, view.getShownForms().get(1));
        assertTrue(view.getShownForms().get(1).getCustomParams().isEmpty());
    }
}
