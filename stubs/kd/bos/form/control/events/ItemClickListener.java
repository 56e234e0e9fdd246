// Stand-in for the host platform: told when a toolbar or menu item is clicked.
package kd.bos.form.control.events;

public interface ItemClickListener {

    void itemClick(ItemClickEvent evt);
}
