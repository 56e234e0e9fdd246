// Stand-in for the host platform: a query condition, evaluated in memory against DynamicObjects.
package kd.bos.orm.query;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public boolean test(DynamicObject obj) {
        if (!matches(obj, property)) {
            return false;
        }
        for (QFilter filter : ands) {
            if (filter != null && !filter.test(obj)) {
                return false;
            }
        }
        return true;
    }

    /** Reads the path step by step; through entry rows it matches when any row matches. */
    private boolean matches(DynamicObject obj, String path) {
        if (obj == null) {
            return compare(null);
        }
        int dot = path.indexOf('.');
        if (dot < 0 || obj.getPropertyNames().contains(path)) {
            return compare(obj.get(path));
        }
        Object head = obj.get(path.substring(0, dot));
        String rest = path.substring(dot + 1);
        if (head instanceof Collection) {
            for (Object row : (Collection<?>) head) {
                if (row instanceof DynamicObject && matches((DynamicObject) row, rest)) {
                    return true;
                }
            }
            return false;
        }
        return matches(head instanceof DynamicObject ? (DynamicObject) head : null, rest);
    }

    private boolean compare(Object actual) {
        String text = normalise(actual);
        switch (cp) {
            case "=":
                return value == null ? text == null || text.isEmpty() : Objects.equals(text, normalise(value));
            case "!=":
            case "<>":
                return value == null ? text != null && !text.isEmpty() : !Objects.equals(text, normalise(value));
            case "in":
                return valueSet().contains(text);
            case "not in":
                return !valueSet().contains(text);
            case ">":
                return actual != null && order(actual, text) > 0;
            case ">=":
                return actual != null && order(actual, text) >= 0;
            case "<":
                return actual != null && order(actual, text) < 0;
            case "<=":
                return actual != null && order(actual, text) <= 0;
            default:
                // Only the compare types above work in this stub; others that the platform's
                // QFilter accepts, such as like or is null, throw here.
                throw new IllegalArgumentException("Unsupported compare type: " + cp);
        }
    }

    private int order(Object actual, String text) {
        if (actual instanceof Date && value instanceof Date) {
            return ((Date) actual).compareTo((Date) value);
        }
        String other = normalise(value);
        try {
            return new BigDecimal(text).compareTo(new BigDecimal(other));
        } catch (NumberFormatException | NullPointerException e) {
            return other == null ? 1 : text.compareTo(other);
        }
    }

    private Set<String> valueSet() {
        Set<String> set = new HashSet<>();
        if (value instanceof Collection) {
            ((Collection<?>) value).forEach(item -> set.add(normalise(item)));
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                set.add(normalise(Array.get(value, i)));
            }
        } else {
            set.add(normalise(value));
        }
        return set;
    }

    private static String normalise(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof DynamicObject) {
            return normalise(((DynamicObject) v).get("id"));
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? "1" : "0";
        }
        if (v instanceof Number) {
            return new BigDecimal(v.toString()).stripTrailingZeros().toPlainString();
        }
        if (v instanceof LocaleString) {
            return ((LocaleString) v).getLocaleValue();
        }
        return String.valueOf(v);
    }
}
