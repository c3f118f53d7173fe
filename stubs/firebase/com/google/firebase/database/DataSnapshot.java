// Stand-in for Firebase Realtime Database, used because the real library is not available here.
// A value read from the in-memory tree; getValue gives a fresh copy for nodes.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** A new HashMap (nested HashMaps) for a node, the leaf value, or null when absent. */
    public Object getValue() {
        return copy(value);
    }

    private static Object copy(Object value) {
        if (!(value instanceof TreeMap)) {
            return value;
        }
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : FirebaseDatabase.cast(value).entrySet()) {
            map.put(entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }
}
