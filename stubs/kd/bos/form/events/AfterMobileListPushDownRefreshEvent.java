// Stand-in for the host platform: raised after a mobile list was pulled down to refresh.
package kd.bos.form.events;

import java.util.EventObject;

public class AfterMobileListPushDownRefreshEvent extends EventObject {

    public AfterMobileListPushDownRefreshEvent(Object source) {
        super("");
        this.source = source; // EventObject refuses a null source
    }
}
