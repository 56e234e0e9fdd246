// Stand-in for the host platform: metadata of a text label.
package kd.bos.metadata.form.control;

import kd.bos.metadata.form.ControlAp;

public class LabelAp extends ControlAp {

    public void setFontWeight(String fontWeight) {
        values.put("fontWeight", fontWeight);
    }

    public void setTextAlign(String textAlign) {
        values.put("textAlign", textAlign);
    }

    public void setAutoTextWrap(boolean autoTextWrap) {
        values.put("autoTextWrap", autoTextWrap);
    }
}
