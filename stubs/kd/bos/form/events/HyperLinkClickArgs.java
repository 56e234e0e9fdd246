// Stand-in for the host platform: raised when a list row's link is clicked; cancel stops the default handling.
package kd.bos.form.events;

import java.util.EventObject;

public class HyperLinkClickArgs extends EventObject {

    private boolean cancel;

    public HyperLinkClickArgs(Object source) {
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
