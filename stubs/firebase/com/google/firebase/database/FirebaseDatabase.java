// Stand-in for Firebase Realtime Database, used because the real library is not available here.
// Holds the one in-memory tree of the process, applies writes and tells listeners synchronously.
package com.google.firebase.database;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    // null, a leaf (Boolean, Long, Double, String) or a non-empty TreeMap node.
    // Copy on write: a published node is never changed, so old values can be kept and compared.
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    // Listener calls waiting on this thread; non-null while the thread is delivering.
    private final ThreadLocal<ArrayDeque<Runnable>> pending = new ThreadLocal<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /** The value a query sees: the value at its path, cut to its last children if limited. */
    synchronized Object read(Query query) {
        Object value = root;
        for (String segment : query.path) {
            value = value instanceof TreeMap ? ((TreeMap<?, ?>) value).get(segment) : null;
        }
        if (query.limit <= 0 || !(value instanceof TreeMap)) {
            return value;
        }
        TreeMap<String, Object> node = cast(value);
        if (node.size() <= query.limit) {
            return node;
        }
        Iterator<String> keys = node.descendingKeySet().iterator();
        String first = null;
        for (int i = 0; i < query.limit; i++) {
            first = keys.next();
        }
        return new TreeMap<>(node.tailMap(first, true));
    }

    void listen(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
        Registration registration = new Registration(query, valueListener, childListener);
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            registrations.add(registration);
            registration.update(read(query), true, events);
        }
        deliver(events);
    }

    /** Drops the listener's registrations made on this query's path and limit. */
    synchronized void unlisten(Query query, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if ((registration.valueListener == listener || registration.childListener == listener)
                    && registration.query.path.equals(query.path) && registration.query.limit == query.limit) {
                it.remove();
            }
        }
    }

    /** Stores an already normalized value (see DatabaseReference.setValue) and notifies. */
    void write(List<String> path, Object value) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            root = put(root, path, 0, value);
            for (Registration registration : registrations) {
                registration.update(read(registration.query), false, events);
            }
        }
        deliver(events);
    }

    // Runs the calls now, unless this thread is already inside a listener: then the outer
    // loop runs them after that listener returns, so each listener sees changes in order.
    private void deliver(List<Runnable> events) {
        ArrayDeque<Runnable> queue = pending.get();
        if (queue != null) {
            queue.addAll(events);
            return;
        }
        queue = new ArrayDeque<>(events);
        pending.set(queue);
        try {
            for (Runnable event = queue.poll(); event != null; event = queue.poll()) {
                event.run();
            }
        } finally {
            pending.remove();
        }
    }

    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = node instanceof TreeMap ? new TreeMap<>(cast(node)) : new TreeMap<String, Object>();
        String key = path.get(index);
        Object child = put(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    @SuppressWarnings("unchecked")
    static TreeMap<String, Object> cast(Object node) {
        return (TreeMap<String, Object>) node;
    }

    private static TreeMap<String, Object> children(Object value) {
        return value instanceof TreeMap ? cast(value) : new TreeMap<String, Object>();
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        Object last;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        /** Adds the calls this listener needs to go from its last value to now. */
        void update(Object now, boolean initial, List<Runnable> events) {
            Object before = last;
            last = now;
            if (valueListener != null) {
                if (initial || !Objects.equals(before, now)) {
                    final DataSnapshot snapshot = new DataSnapshot(query.key(), now);
                    events.add(new Runnable() {
                        public void run() {
                            valueListener.onDataChange(snapshot);
                        }
                    });
                }
                return;
            }
            TreeMap<String, Object> old = initial ? new TreeMap<String, Object>() : children(before);
            final TreeMap<String, Object> cur = children(now);
            for (Map.Entry<String, Object> entry : old.entrySet()) {
                if (!cur.containsKey(entry.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                    events.add(new Runnable() {
                        public void run() {
                            childListener.onChildRemoved(snapshot);
                        }
                    });
                }
            }
            for (Map.Entry<String, Object> entry : cur.entrySet()) {
                final String key = entry.getKey();
                final boolean added = !old.containsKey(key);
                if (added || !old.get(key).equals(entry.getValue())) {
                    final DataSnapshot snapshot = new DataSnapshot(key, entry.getValue());
                    final String previous = cur.lowerKey(key);
                    events.add(new Runnable() {
                        public void run() {
                            if (added) {
                                childListener.onChildAdded(snapshot, previous);
                            } else {
                                childListener.onChildChanged(snapshot, previous);
                            }
                        }
                    });
                }
            }
        }
    }
}
