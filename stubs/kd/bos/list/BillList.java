// Stand-in for the host platform: the list control of a list form.
package kd.bos.list;

import kd.bos.form.control.Control;
import kd.bos.mvc.form.FormView;

public class BillList extends Control {

    public ListSelectedRowCollection getSelectedRows() {
        return new ListSelectedRowCollection(((FormView) view).getSelectedPks().toArray());
    }

    public void refreshData() {
        ((FormView) view).loadList();
    }
}
