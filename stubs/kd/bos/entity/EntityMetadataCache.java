// Stand-in for the host platform: entity types built from the metadata files.
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.property.ComboProp;
import kd.bos.mvc.form.FormMetadata;

/**
 * Builds each entity's type once from its form metadata and caches it by name; header and entry
 * fields go into one flat property list, and fields with items become combo properties of value
 * and name pairs.
 */
public class EntityMetadataCache {

    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();

    /** The type of the entity; without a metadata file, a type with no properties. */
    public static MainEntityType getDataEntityType(String entity) {
        return TYPES.computeIfAbsent(entity, EntityMetadataCache::build);
    }

    private static MainEntityType build(String entity) {
        MainEntityType type = new MainEntityType(entity);
        FormMetadata metadata = FormMetadata.load(entity);
        if (metadata == null) {
            return type;
        }
        addFields(type, metadata.getFields());
        for (String entry : metadata.getEntries().keySet()) {
            JSONObject fields = metadata.getEntries().getJSONObject(entry).getJSONObject("fields");
            if (fields != null) {
                addFields(type, fields);
            }
        }
        return type;
    }

    private static void addFields(MainEntityType type, JSONObject fields) {
        for (String name : fields.keySet()) {
            JSONObject field = fields.getJSONObject(name);
            JSONArray items = field == null ? null : field.getJSONArray("items");
            if (items == null) {
                type.addProperty(new DynamicSimpleProperty(name, Object.class, field == null ? null : field.get("default")));
                continue;
            }
            ComboProp combo = new ComboProp();
            combo.setName(name);
            for (int i = 0; i < items.size(); i++) {
                JSONArray item = items.getJSONArray(i);
                combo.getComboItems().add(new ValueMapItem(item.getString(0), new LocaleString(item.getString(1))));
            }
            type.addProperty(combo);
        }
    }
}
