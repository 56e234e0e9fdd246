// Stand-in for the host platform: the grid showing an entry's rows.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.events.CellClickListener;

public class EntryGrid extends Control {

    private final List<CellClickListener> cellClickListeners = new ArrayList<>();

    public void addCellClickListener(CellClickListener listener) {
        cellClickListeners.add(listener);
    }

    /** Stand-in only: the listeners the runtime tells of a cell click. */
    public List<CellClickListener> getCellClickListeners() {
        return cellClickListeners;
    }

    public void selectRows(int row, boolean focus) {
        keep(row);
    }
}
