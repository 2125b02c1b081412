// Stands in for io.realm.RealmResults (Realm Java): part of a small in-memory replacement of Realm
// (see Realm.java).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored objects a query found, in the order found.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = new ArrayList<>(objects);
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /**
     * Deletes these objects from the Realm, which leaves the results empty. Returns whether there
     * was any.
     */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (objects.isEmpty()) {
            return false;
        }
        realm.store.delete(objects);
        objects.clear();
        return true;
    }
}
