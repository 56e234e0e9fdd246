// Stand-in for the host platform: base of mobile list plugins.
package kd.bos.list.plugin;

import kd.bos.form.events.AfterMobileListPushDownRefreshEvent;

public abstract class AbstractMobListPlugin extends AbstractListPlugin {

    public void afterPushDownRefresh(AfterMobileListPushDownRefreshEvent evt) {
    }
}
