// Stand-in for Firebase Realtime Database, used because the real library is not available here.
// A path in the in-memory tree, optionally limited to its last n children; registers listeners.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    final int limit;

    Query(FirebaseDatabase database, List<String> path, int limit) {
        this.database = database;
        this.path = path;
        this.limit = limit;
    }

    /** Only the last n children (by key) are in view. */
    public Query limitToLast(int n) {
        if (n <= 0) {
            throw new IllegalArgumentException("limit must be positive");
        }
        return new Query(database, path, n);
    }

    /** Called at once with the current value, then on each change of the value in view. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, null);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(key(), database.read(this)));
    }

    /** onChildAdded at once for each child in view, then added/changed/removed on changes. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(this, null, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unlisten(this, listener);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }
}
