// Stand-in for the host platform: metadata of a flex layout panel.
package kd.bos.metadata.form.container;

public class FlexPanelAp extends ContainerAp {

    public void setDirection(String direction) {
        values.put("direction", direction);
    }

    public void setWrap(boolean wrap) {
        values.put("wrap", wrap);
    }

    public void setJustifyContent(String justifyContent) {
        values.put("justifyContent", justifyContent);
    }

    public void setAlignItems(String alignItems) {
        values.put("alignItems", alignItems);
    }

    public void setAlignContent(String alignContent) {
        values.put("alignContent", alignContent);
    }

    public void setRadius(String radius) {
        values.put("radius", radius);
    }

    public void setBackgroundImg(String backgroundImg) {
        values.put("backgroundImg", backgroundImg);
    }

    public void setBKFull(boolean bkFull) {
        values.put("bkFull", bkFull);
    }

    public void setOverflow(String overflow) {
        values.put("overflow", overflow);
    }
}
