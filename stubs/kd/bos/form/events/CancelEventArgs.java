// Stand-in for the host platform: an event a listener may cancel.
package kd.bos.form.events;

import java.util.EventObject;

public class CancelEventArgs extends EventObject {

    private boolean cancel;

    public CancelEventArgs(Object source) {
        super("");
        this.source = source; // EventObject refuses a null source
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
