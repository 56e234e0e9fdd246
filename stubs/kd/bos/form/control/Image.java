// Stand-in for the host platform: a picture control.
package kd.bos.form.control;

import kd.bos.mservice.svc.picture.IImage;

public class Image extends Control implements IImage {

    @Override
    public void setUrl(String url) {
        keep(url);
    }
}
