// Stand-in for the host platform: metadata of a control built by code, kept as the values set on it.
package kd.bos.metadata.form;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;

public class ControlAp {

    /** What was set, by property name, in the order set. */
    protected final Map<String, Object> values = new LinkedHashMap<>();

    public String getKey() {
        return (String) values.get("key");
    }

    public void setKey(String key) {
        values.put("key", key);
    }

    public String getId() {
        return (String) values.get("id");
    }

    public void setId(String id) {
        values.put("id", id);
    }

    public void setParentId(String parentId) {
        values.put("parentId", parentId);
    }

    public void setName(LocaleString name) {
        values.put("name", text(name));
    }

    public void setStyle(Style style) {
        values.put("style", style);
    }

    public void setGrow(int grow) {
        values.put("grow", grow);
    }

    public void setShrink(int shrink) {
        values.put("shrink", shrink);
    }

    public void setFontSize(int fontSize) {
        values.put("fontSize", fontSize);
    }

    public void setForeColor(String foreColor) {
        values.put("foreColor", foreColor);
    }

    public void setBackColor(String backColor) {
        values.put("backColor", backColor);
    }

    public void setHeight(LocaleString height) {
        values.put("height", text(height));
    }

    public void setWidth(LocaleString width) {
        values.put("width", text(width));
    }

    public void setCustomeStyles(String customeStyles) {
        values.put("customeStyles", customeStyles);
    }

    public void setClickable(boolean clickable) {
        values.put("clickable", clickable);
    }

    public void setAlignSelf(String alignSelf) {
        values.put("alignSelf", alignSelf);
    }

    /** The values set, the style as a nested map. */
    public Map<String, Object> createControl() {
        Map<String, Object> control = new LinkedHashMap<>(values);
        Object style = control.get("style");
        if (style instanceof Style) {
            control.put("style", ((Style) style).toMap());
        }
        return control;
    }

    private static String text(LocaleString value) {
        return value == null ? null : value.getLocaleValue();
    }
}
