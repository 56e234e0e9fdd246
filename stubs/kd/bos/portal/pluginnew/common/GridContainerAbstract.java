// Stand-in for the host platform: base of the portal home plugin holding the card grid.
package kd.bos.portal.pluginnew.common;

import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.form.plugin.AbstractFormPlugin;

public abstract class GridContainerAbstract extends AbstractFormPlugin implements TabSelectListener {

    @Override
    public void tabSelected(TabSelectEvent evt) {
    }
}
