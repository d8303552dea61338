// Stand-in for the Firebase Realtime Database SDK: a node's value parsed with org.json. Children
// come in Firebase key order (integer keys numerically first, then the rest as strings) and null
// values are absent, as in Firebase. getValue(Class) fills a class's public fields by name (it
// needs a public no-arg constructor).
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    Integer ia = asInt(a), ib = asInt(b);
                    if (ia != null && ib != null) return ia.compareTo(ib);
                    if (ia != null || ib != null) return ia != null ? -1 : 1;
                    return a.compareTo(b);
                }
            });
            for (String key : keys) {
                if (!object.isNull(key)) children.add(new DataSnapshot(object.opt(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                if (!array.isNull(i)) children.add(new DataSnapshot(array.opt(i)));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        return type.cast(convert(value, type));
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]*)")) return null;
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null || v == JSONObject.NULL) return null;
        // A value is kept only when it is already an instance of the asked type. So a number bound
        // for an int, long or double field throws here, since isInstance is never true for a
        // primitive class, and so does an Integer bound for a Long. Firebase converts numbers
        // between these types.
        if (type.isInstance(v)) {
            return v;
        } else if (v instanceof JSONObject) {
            try {
                Object bean = type.getConstructor().newInstance();
                JSONObject object = (JSONObject) v;
                for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String key = it.next();
                    Field field;
                    try {
                        field = type.getField(key);
                    } catch (NoSuchFieldException e) {
                        continue;
                    }
                    field.set(bean, convert(object.opt(key), field.getType()));
                }
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Failed to create an instance of " + type.getName() + ": " + e);
            }
        }
        throw new DatabaseException("Failed to convert value of type " + v.getClass().getName() + " to " + type.getName());
    }
}
