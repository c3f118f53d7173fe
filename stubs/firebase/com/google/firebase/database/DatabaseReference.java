// Stand-in for Firebase Realtime Database, used because the real library is not available here.
// A location in the in-memory tree: navigate (child, getParent, push) and write (setValue, removeValue).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {
    private static long lastPushStamp;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, Collections.unmodifiableList(path), 0);
    }

    /** The segment may hold several '/'-separated segments. */
    public DatabaseReference child(String pathSegment) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathSegment.split("/")) {
            if (!segment.isEmpty()) {
                childPath.add(segment);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(database, new ArrayList<>(path.subList(0, path.size() - 1)));
    }

    /** A child with a new key; keys sort in creation order. */
    public DatabaseReference push() {
        long stamp;
        synchronized (DatabaseReference.class) {
            stamp = Math.max(System.currentTimeMillis() * 1000, lastPushStamp + 1);
            lastPushStamp = stamp;
        }
        String digits = Long.toString(stamp, 36);
        StringBuilder key = new StringBuilder("-");
        for (int i = digits.length(); i < 12; i++) {
            key.append('0');
        }
        return child(key.append(digits).toString());
    }

    /** Replaces the value here; null removes it. */
    public void setValue(Object value) {
        database.write(path, normalize(value));
    }

    public void removeValue() {
        database.write(path, null);
    }

    // Map -> TreeMap node (empty -> null), small integers -> Long, Float -> Double, CharSequence -> String.
    private static Object normalize(Object value) {
        if (value == null || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof String) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        if (value instanceof Map) {
            TreeMap<String, Object> node = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    node.put(String.valueOf(entry.getKey()), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        throw new IllegalArgumentException("unsupported value type: " + value.getClass().getName());
    }
}
