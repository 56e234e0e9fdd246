// Stand-in for the host platform: the host's database, kept in memory as DynamicObjects by entity name.
package kd.bos.orm.store;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public final class DataStore {
    private static final Map<String, List<DynamicObject>> TABLES = new HashMap<>();
    private static long lastId = 1_000_000L;

    private DataStore() {
    }

    /** Gives ids where missing (the object and its entry rows), then stores a deep copy. */
    public static synchronized DynamicObject save(String entity, DynamicObject obj) {
        assignIds(obj);
        List<DynamicObject> table = TABLES.computeIfAbsent(entity, k -> new ArrayList<>());
        QFilter sameId = new QFilter("id", "=", obj.get("id"));
        DynamicObject copy = obj.copy();
        for (int i = 0; i < table.size(); i++) {
            if (sameId.test(table.get(i))) {
                table.set(i, copy);
                return obj;
            }
        }
        table.add(copy);
        return obj;
    }

    public static synchronized DynamicObject[] load(String entity, QFilter... filters) {
        DynamicObjectType type = new DynamicObjectType(entity);
        return find(entity, filters).stream().map(row -> typed(row, type)).toArray(DynamicObject[]::new);
    }

    /** Like load, each result holding only the selected fields; a dotted field is kept as one key. */
    public static synchronized DynamicObject[] query(String entity, String selectFields, QFilter[] filters, String orderBy) {
        List<DynamicObject> rows = find(entity, filters);
        sort(rows, orderBy);
        DynamicObjectType type = new DynamicObjectType(entity);
        boolean all = selectFields == null || selectFields.isBlank() || "*".equals(selectFields.trim());
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject row : rows) {
            if (all) {
                result.add(typed(row, type));
                continue;
            }
            DynamicObject selected = new DynamicObject(type);
            for (String field : selectFields.split(",")) {
                if (!field.isBlank()) {
                    selected.set(field.trim(), row.get(field.trim()));
                }
            }
            result.add(selected);
        }
        return result.toArray(new DynamicObject[0]);
    }

    public static synchronized int count(String entity, QFilter... filters) {
        return find(entity, filters).size();
    }

    public static synchronized void delete(String entity, Object id) {
        QFilter sameId = new QFilter("id", "=", id);
        TABLES.getOrDefault(entity, new ArrayList<>()).removeIf(sameId::test);
    }

    public static synchronized void clear() {
        TABLES.clear();
    }

    public static synchronized long nextId() {
        return ++lastId;
    }

    /** Sorts by "field [asc|desc], ..." (default asc); nulls last. */
    public static void sort(List<DynamicObject> rows, String orderBy) {
        if (orderBy == null || orderBy.isBlank()) {
            return;
        }
        Comparator<DynamicObject> order = (a, b) -> 0;
        for (String part : orderBy.split(",")) {
            String[] words = part.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            boolean desc = words.length > 1 && "desc".equalsIgnoreCase(words[1]);
            order = order.thenComparing((a, b) -> compareValues(a.get(words[0]), b.get(words[0]), desc));
        }
        rows.sort(order);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b, boolean desc) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        int result;
        if (a instanceof Number && b instanceof Number) {
            result = new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        } else if (a instanceof Comparable && a.getClass().isInstance(b)) {
            result = ((Comparable) a).compareTo(b);
        } else {
            result = String.valueOf(a).compareTo(String.valueOf(b));
        }
        return desc ? -result : result;
    }

    /** Copies of the matching rows, their references reading the referenced rows as they are now. */
    private static List<DynamicObject> find(String entity, QFilter[] filters) {
        List<DynamicObject> rows = new ArrayList<>();
        for (DynamicObject stored : TABLES.getOrDefault(entity, new ArrayList<>())) {
            DynamicObject row = current(stored);
            boolean match = true;
            for (int i = 0; filters != null && i < filters.length && match; i++) {
                match = filters[i] == null || filters[i].test(row);
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static DynamicObject current(DynamicObject stored) {
        DynamicObject row = stored.copy();
        refreshReferences(row);
        return row;
    }

    private static void refreshReferences(DynamicObject obj) {
        for (String name : obj.getPropertyNames()) {
            Object value = obj.get(name);
            if (value instanceof DynamicObject) {
                DynamicObject ref = (DynamicObject) value;
                QFilter sameId = new QFilter("id", "=", ref.get("id"));
                DynamicObject referenced = TABLES.getOrDefault(ref.getDataEntityType().getName(), new ArrayList<>())
                        .stream().filter(sameId::test).findFirst().orElse(null);
                if (referenced != null) {
                    obj.set(name, current(referenced));
                } else {
                    refreshReferences(ref);
                }
            } else if (value instanceof Collection) {
                ((Collection<?>) value).stream().filter(DynamicObject.class::isInstance)
                        .forEach(row -> refreshReferences((DynamicObject) row));
            }
        }
    }

    private static DynamicObject typed(DynamicObject row, DynamicObjectType type) {
        DynamicObject result = new DynamicObject(type);
        row.getPropertyNames().forEach(name -> result.set(name, row.get(name)));
        return result;
    }

    private static void assignIds(DynamicObject obj) {
        long id = obj.getLong("id");
        if (id == 0L) {
            obj.set("id", nextId());
        } else {
            lastId = Math.max(lastId, id);
        }
        for (String name : obj.getPropertyNames()) {
            if (obj.get(name) instanceof Collection) {
                for (Object row : (Collection<?>) obj.get(name)) {
                    if (row instanceof DynamicObject) {
                        assignIds((DynamicObject) row);
                    }
                }
            }
        }
    }
}

