// Stand-in for Firebase Realtime Database, used because the real library is not available here.
// Receives the value at a query's location.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
