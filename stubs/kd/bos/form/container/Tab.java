// Stand-in for the host platform: a tab control; its current page is kept in the view.
package kd.bos.form.container;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.events.TabSelectListener;
import kd.bos.mvc.form.FormView;

public class Tab extends Container {

    private final List<TabSelectListener> tabSelectListeners = new ArrayList<>();

    public void addTabSelectListener(TabSelectListener listener) {
        tabSelectListeners.add(listener);
    }

    /** Stand-in only: the listeners the runtime tells of a selection. */
    public List<TabSelectListener> getTabSelectListeners() {
        return tabSelectListeners;
    }

    public String getCurrentTab() {
        return ((FormView) view).getActiveTab(key);
    }

    /** Makes the page current; the selection is raised when the request ends. */
    public void activeTab(String pageKey) {
        ((FormView) view).activateTab(key, pageKey);
    }

    public void selectTab(String pageKey) {
        ((FormView) view).activateTab(key, pageKey);
    }
}
