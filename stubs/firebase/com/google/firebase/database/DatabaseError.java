// Stand-in for Firebase Realtime Database, used because the real library is not available here.
// Passed to onCancelled, which this stand-in never calls.
package com.google.firebase.database;

public class DatabaseError {
}
