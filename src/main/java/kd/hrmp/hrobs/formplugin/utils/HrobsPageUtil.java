/*
 * Assembles mobile layout metadata and opens mobile forms. customFlexPane gathers margin, padding
 * and border into one Style on a new panel, and setFlexDirection and setFlexGrowAndShrink then
 * adjust that panel's layout in place. showMobileForm works on its own: it builds a mobile show
 * parameter and hands it to the given view.
 */
package kd.hrmp.hrobs.formplugin.utils;

import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.IFormView;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.metadata.form.Border;
import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Padding;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.LabelAp;
import kd.hr.hbp.common.util.HRStringUtils;

public class HrobsPageUtil {

    /**
     * A new Style is attached even when margin, padding and border are all null. Width and height
     * are skipped only when null, so an empty string is still written as an empty LocaleString.
     */
    public static FlexPanelAp customFlexPane(String apKey,
                                             Margin margin,
                                             Padding padding,
                                             Border border,
                                             String width,
                                             String height) {
        FlexPanelAp flexPanelAp = new FlexPanelAp();
        flexPanelAp.setKey(apKey);
        Style style = new Style();
        if (margin != null) {
            style.setMargin(margin);
        }
        if (padding != null) {
            style.setPadding(padding);
        }
        if (border != null) {
            style.setBorder(border);
        }
        if (width != null) {
            flexPanelAp.setWidth(new LocaleString(width));
        }
        if (height != null) {
            flexPanelAp.setHeight(new LocaleString(height));
        }
        flexPanelAp.setStyle(style);
        return flexPanelAp;
    }

    /**
     * All four values are written without checks, so a fontSize of 0 or a null color is passed to
     * the label as given.
     */
    public static LabelAp customLabel(String apKey, LocaleString name, int fontSize, String fontColor) {
        LabelAp labelAp = new LabelAp();
        labelAp.setKey(apKey);
        labelAp.setName(name);
        labelAp.setFontSize(fontSize);
        labelAp.setForeColor(fontColor);
        return labelAp;
    }

    /**
     * A null or empty string leaves the matching panel property untouched. flexWrap is always
     * written, so passing false clears an earlier wrap setting.
     */
    public static void setFlexDirection(FlexPanelAp flexPanelAp,
                                           String flexDirection,
                                           boolean flexWrap,
                                           String justifyContent,
                                           String alignItems) {
        // 方向参数
        if (HRStringUtils.isNotEmpty(flexDirection)) {
            flexPanelAp.setDirection(flexDirection);
        }
        // 是否换行
        flexPanelAp.setWrap(flexWrap);
        // 主轴对齐方式
        if (HRStringUtils.isNotEmpty(justifyContent)) {
            flexPanelAp.setJustifyContent(justifyContent);
        }
        // 交叉轴对齐方式
        if (HRStringUtils.isNotEmpty(alignItems)) {
            flexPanelAp.setAlignItems(alignItems);
        }
    }

    public static void setFlexGrowAndShrink(FlexPanelAp flexPanelAp, int grow, int shrink) {
        flexPanelAp.setGrow(grow);
        flexPanelAp.setShrink(shrink);
    }

    /**
     * The requestBeforeClose client flag is always set to true. Custom params are attached only
     * when the map is non-null and non-empty.
     */
    public static void showMobileForm(IFormView view, String formId, ShowType type, Map<String, Object> params) {
        MobileFormShowParameter showParameter = new MobileFormShowParameter();
        showParameter.setFormId(formId);
        showParameter.getOpenStyle().setShowType(type);
        showParameter.setClientParam("requestBeforeClose", Boolean.TRUE);
        if (params != null && !params.isEmpty()) {
            showParameter.setCustomParams(params);
        }
        view.showForm(showParameter);
    }
}
