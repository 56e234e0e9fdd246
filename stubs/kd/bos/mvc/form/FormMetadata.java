// Stand-in for the host platform: the metadata of a form or entity, read from classpath metadata/<id>.json.
package kd.bos.mvc.form;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class FormMetadata {

    private static final Map<String, FormMetadata> CACHE = new ConcurrentHashMap<>();

    private final JSONObject json;

    private FormMetadata(JSONObject json) {
        this.json = json;
    }

    /** The metadata of the id, or null when there is no file for it. */
    public static FormMetadata load(String id) {
        if (id == null) {
            return null;
        }
        FormMetadata cached = CACHE.get(id);
        if (cached != null) {
            return cached;
        }
        try (InputStream in = FormMetadata.class.getClassLoader().getResourceAsStream("metadata/" + id + ".json")) {
            if (in == null) {
                return null;
            }
            FormMetadata metadata = new FormMetadata(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            CACHE.put(id, metadata);
            return metadata;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read metadata of " + id, e);
        }
    }

    public String getId() {
        return json.getString("id");
    }

    /** The data entity; for a list, the entity listed. */
    public String getEntity() {
        String entity = json.getString("entity");
        return entity == null ? getId() : entity;
    }

    public List<String> getPlugins(boolean listMode) {
        List<String> plugins = new ArrayList<>();
        if (json.getJSONArray(listMode ? "listPlugins" : "plugins") != null) {
            plugins.addAll(json.getJSONArray(listMode ? "listPlugins" : "plugins").toJavaList(String.class));
        }
        return plugins;
    }

    /** Header fields by name. */
    public JSONObject getFields() {
        return orEmpty(json.getJSONObject("fields"));
    }

    /** Entries by name, each with "rows" and "fields". */
    public JSONObject getEntries() {
        return orEmpty(json.getJSONObject("entries"));
    }

    /** Control kinds by key. */
    public JSONObject getControls() {
        return orEmpty(json.getJSONObject("controls"));
    }

    /** The entry holding the field, or null for a header field. */
    public String getEntryOf(String field) {
        for (String entry : getEntries().keySet()) {
            if (getEntries().getJSONObject(entry).containsKey("fields")
                    && getEntries().getJSONObject(entry).getJSONObject("fields").containsKey(field)) {
                return entry;
            }
        }
        return null;
    }

    /** The definition of a header or entry field; empty when unknown. */
    public JSONObject getField(String field) {
        String entry = getEntryOf(field);
        JSONObject fields = entry == null ? getFields() : getEntries().getJSONObject(entry).getJSONObject("fields");
        return orEmpty(fields.getJSONObject(field));
    }

    private static JSONObject orEmpty(JSONObject object) {
        return object == null ? new JSONObject() : object;
    }
}
