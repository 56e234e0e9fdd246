// Stand-in for the host platform: a click on a toolbar or menu item.
package kd.bos.form.control.events;

import java.util.EventObject;

public class ItemClickEvent extends EventObject {

    private final String itemKey;

    public ItemClickEvent(Object source, String itemKey) {
        super("");
        this.source = source; // EventObject refuses a null source
        this.itemKey = itemKey;
    }

    public String getItemKey() {
        return itemKey;
    }
}
