// Stand-in for the host platform: the data of a form (header fields and entry rows).
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * Reads and writes header and entry-row field values, and adds or removes entry rows.
 */
public interface IDataModel {

    DynamicObject getDataEntity();

    Object getValue(String field);

    Object getValue(String field, int row);

    void setValue(String field, Object value);

    void setValue(String field, Object value, int row);

    int createNewEntryRow(String entry);

    int createNewEntryRow(String entry, int row, DynamicObject rowData);

    int[] batchCreateNewEntryRow(String entry, int count);

    void deleteEntryRow(String entry, int row);

    DynamicObjectCollection getEntryEntity(String entry);

    int getEntryRowCount(String entry);

    int getEntryCurrentRowIndex(String entry);
}
