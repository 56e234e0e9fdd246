// Stand-in for the host platform: a control of a form, a handle whose state lives in its view.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.IFormView;
import kd.bos.form.control.events.ClickListener;
import kd.bos.mvc.form.FormView;

public class Control {

    protected String key;
    protected IFormView view;
    private final List<ClickListener> clickListeners = new ArrayList<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    public void addClickListener(ClickListener listener) {
        clickListeners.add(listener);
    }

    /** Stand-in only: the listeners the runtime tells of a click. */
    public List<ClickListener> getClickListeners() {
        return clickListeners;
    }

    /** Stand-in only: keeps what was set through this control in its view. */
    protected void keep(Object value) {
        ((FormView) view).setControlValue(key, value);
    }
}
