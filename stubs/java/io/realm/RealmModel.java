// Stands in for io.realm.RealmModel (Realm Java), whose native library loads only on Android: part
// of a small in-memory replacement of Realm (see Realm.java).
package io.realm;

/**
 * Marks a class whose objects Realm stores.
 */
public interface RealmModel {
}
