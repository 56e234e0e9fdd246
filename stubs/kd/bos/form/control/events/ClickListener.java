// Stand-in for the host platform: told when a control is clicked; the control is the source.
package kd.bos.form.control.events;

import java.util.EventObject;

public interface ClickListener {

    void click(EventObject evt);
}
