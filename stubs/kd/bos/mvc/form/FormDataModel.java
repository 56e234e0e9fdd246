// Stand-in for the host platform: the data of a form view (header and entry rows), built from its metadata.
package kd.bos.mvc.form;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

public class FormDataModel implements IDataModel {

    private final FormView view;
    private final FormMetadata metadata;
    private final DynamicObject data;
    private final Map<String, Integer> currentRows = new HashMap<>();

    /** New data from the metadata (header defaults, entry rows as "rows"), or the loaded object. */
    FormDataModel(FormView view, FormMetadata metadata, DynamicObject loaded) {
        this.view = view;
        this.metadata = metadata;
        if (loaded != null) {
            data = loaded;
            return;
        }
        data = new DynamicObject(EntityMetadataCache.getDataEntityType(metadata.getEntity()));
        setDefaults(data, metadata.getFields());
        for (String entry : metadata.getEntries().keySet()) {
            DynamicObjectCollection rows = data.getDynamicObjectCollection(entry);
            int count = metadata.getEntries().getJSONObject(entry).getIntValue("rows");
            for (int i = 0; i < count; i++) {
                rows.add(newRow(entry));
            }
        }
    }

    @Override
    public DynamicObject getDataEntity() {
        return data;
    }

    @Override
    public Object getValue(String field) {
        return getValue(field, -1);
    }

    @Override
    public Object getValue(String field, int row) {
        String entry = metadata.getEntryOf(field);
        if (entry == null) {
            return data.get(field);
        }
        return getEntryEntity(entry).get(row < 0 ? getEntryCurrentRowIndex(entry) : row).get(field);
    }

    @Override
    public void setValue(String field, Object value) {
        setValue(field, value, -1);
    }

    /**
     * Raises beforePropertyChanged, stores, raises propertyChanged. An entry field without a row goes to
     * the entry's current row; with a row, that row becomes the current one (as an edit in that row).
     */
    @Override
    public void setValue(String field, Object value, int row) {
        view.request(() -> {
            String entry = metadata.getEntryOf(field);
            DynamicObject target = data;
            if (entry != null) {
                int index = row < 0 ? getEntryCurrentRowIndex(entry) : row;
                currentRows.put(entry, index);
                target = getEntryEntity(entry).get(index);
            }
            PropertyChangedArgs args = new PropertyChangedArgs(getProperty(field));
            view.plugins.forEach(p -> p.beforePropertyChanged(args));
            target.set(field, toValue(field, value));
            view.plugins.forEach(p -> p.propertyChanged(args));
        });
    }

    @Override
    public int createNewEntryRow(String entry) {
        DynamicObjectCollection rows = getEntryEntity(entry);
        rows.add(newRow(entry));
        return rows.size() - 1;
    }

    @Override
    public int createNewEntryRow(String entry, int row, DynamicObject rowData) {
        getEntryEntity(entry).add(row, rowData == null ? newRow(entry) : rowData);
        return row;
    }

    @Override
    public int[] batchCreateNewEntryRow(String entry, int count) {
        int[] rows = new int[count];
        for (int i = 0; i < count; i++) {
            rows[i] = createNewEntryRow(entry);
        }
        return rows;
    }

    @Override
    public void deleteEntryRow(String entry, int row) {
        getEntryEntity(entry).remove(row);
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entry) {
        return data.getDynamicObjectCollection(entry);
    }

    @Override
    public int getEntryRowCount(String entry) {
        return getEntryEntity(entry).size();
    }

    @Override
    public int getEntryCurrentRowIndex(String entry) {
        return currentRows.getOrDefault(entry, 0);
    }

    /** Stand-in only: the row the user is on (a cell click). */
    public void setEntryCurrentRowIndex(String entry, int row) {
        currentRows.put(entry, row);
    }

    /** The field's property from the entity metadata, or a plain one with its name. */
    IDataEntityProperty getProperty(String field) {
        IDataEntityProperty property = EntityMetadataCache.getDataEntityType(metadata.getEntity()).getProperty(field);
        return property != null ? property : new DynamicSimpleProperty(field, Object.class, null);
    }

    private DynamicObject newRow(String entry) {
        DynamicObject row = new DynamicObject(new DynamicObjectType(entry));
        setDefaults(row, metadata.getEntries().getJSONObject(entry).getJSONObject("fields"));
        return row;
    }

    private void setDefaults(DynamicObject target, JSONObject fields) {
        if (fields == null) {
            return;
        }
        for (String field : fields.keySet()) {
            JSONObject definition = fields.getJSONObject(field);
            if (definition != null && definition.containsKey("default")) {
                target.set(field, toValue(field, definition.get("default")));
            }
        }
    }

    /** A basedata field ("ref") given an id holds the referenced object from the store. */
    private Object toValue(String field, Object value) {
        String ref = metadata.getField(field).getString("ref");
        if (ref == null || value == null || value instanceof DynamicObject) {
            return value;
        }
        DynamicObject[] found = DataStore.load(ref, new QFilter("id", "=", value));
        return found.length == 0 ? null : found[0];
    }
}
