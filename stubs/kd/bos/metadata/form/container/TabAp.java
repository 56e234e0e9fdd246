// Stand-in for the host platform: metadata of a tab control; its items are the tab pages.
package kd.bos.metadata.form.container;

public class TabAp extends ContainerAp {

    public void setCanSlide(boolean canSlide) {
        values.put("canSlide", canSlide);
    }

    public void setTabStyle(int tabStyle) {
        values.put("tabStyle", tabStyle);
    }

    public void setTabDirection(String tabDirection) {
        values.put("tabDirection", tabDirection);
    }
}
