// Stand-in for the host platform: metadata of a picture.
package kd.bos.metadata.form.control;

import kd.bos.metadata.form.ControlAp;

public class ImageAp extends ControlAp {

    public void setImageKey(String imageKey) {
        values.put("imageKey", imageKey);
    }
}
