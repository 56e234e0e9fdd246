// Stand-in for the host platform: metadata of a button.
package kd.bos.metadata.form.control;

import kd.bos.metadata.form.ControlAp;

public class ButtonAp extends ControlAp {

    public void setButtonStyle(int buttonStyle) {
        values.put("buttonStyle", buttonStyle);
    }

    public void setfontClass(String fontClass) {
        values.put("fontClass", fontClass);
    }
}
