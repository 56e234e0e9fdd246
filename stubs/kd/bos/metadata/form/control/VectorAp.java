// Stand-in for the host platform: metadata of a font icon.
package kd.bos.metadata.form.control;

import kd.bos.metadata.form.ControlAp;

public class VectorAp extends ControlAp {

    public void setfontClass(String fontClass) {
        values.put("fontClass", fontClass);
    }
}
