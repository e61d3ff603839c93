/*
 * Stands in for FirebaseDatabase from Firebase Realtime Database (com.google.firebase:firebase-database,
 * not served by the registries used here). A small stand-in written for this project: the app only
 * names it as a field type (MainActivity_bak), so it has no members.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
}
