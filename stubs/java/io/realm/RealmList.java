// Stands in for io.realm.RealmList (Realm Java): part of a small in-memory replacement of Realm
// (see Realm.java).
package io.realm;

import java.util.ArrayList;

/**
 * The list type of a stored object's to-many fields. Inside the store its elements are the stored
 * objects themselves; outside it is a plain list.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
