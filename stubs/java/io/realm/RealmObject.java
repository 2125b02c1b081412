// Stands in for io.realm.RealmObject (Realm Java): part of a small in-memory replacement of Realm
// (see Realm.java).
package io.realm;

/**
 * Base class of the stored model classes.
 */
public abstract class RealmObject implements RealmModel {
}
