// Stands in for io.realm.Realm (Realm Java 4/5), whose native library loads only on Android: a
// small in-memory object store with Realm's own names for the members the app calls. Objects are
// the app's model classes, read and written by reflection over their fields; a field marked
// @PrimaryKey identifies an object. Behaviour kept from Realm: one store per configuration, shared
// by every instance; insertOrUpdate upserts down the object graph by primary key; delete does not
// cascade, and drops the deleted objects from every list and link; query results are the stored
// objects themselves; copyFromRealm makes detached deep copies; writes need a transaction, and
// executeTransaction rolls back when its block throws.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    static final String DEFAULT_REALM_NAME = "default.realm";

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private boolean inTransaction;

    /**
     * The body of a write transaction.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        RealmStore store = STORES.get(defaultConfiguration.getRealmFileName());
        if (store == null) {
            store = new RealmStore();
            STORES.put(defaultConfiguration.getRealmFileName(), store);
        }
        return new Realm(store);
    }

    /**
     * Deletes every object of the configuration's Realm.
     */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        STORES.remove(configuration.getRealmFileName());
        return true;
    }

    /**
     * Closing an instance that is still in a transaction cancels the transaction.
     */
    @Override
    public void close() {
        if (inTransaction) {
            cancelTransaction();
        }
    }

    public void beginTransaction() {
        store.lock.lock();
        if (store.lock.getHoldCount() > 1) {
            store.lock.unlock();
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.beginTransaction();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        store.commitTransaction();
        inTransaction = false;
        store.lock.unlock();
    }

    private void cancelTransaction() {
        store.cancelTransaction();
        inTransaction = false;
        store.lock.unlock();
    }

    /**
     * Runs the block in a transaction; when it throws, its writes are undone and the exception
     * goes on to the caller.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.delete(new ArrayList<>(store.table(clazz)));
    }

    /**
     * Adds a copy of the object; a primary key that is already stored is refused.
     */
    public void insert(RealmModel object) {
        insert(Collections.singletonList(object));
    }

    public void insert(Collection<? extends RealmModel> objects) {
        write(objects, false);
    }

    /**
     * Adds a copy of the object, or updates the stored object with its primary key; linked
     * objects likewise.
     */
    public void insertOrUpdate(RealmModel object) {
        insertOrUpdate(Collections.singletonList(object));
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        write(objects, true);
    }

    private void write(Collection<? extends RealmModel> objects, boolean update) {
        checkInTransaction();
        Map<RealmModel, RealmModel> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            store.copyToStore(object, update, done);
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        store.lock.lock();
        try {
            return (E) store.copyOut(realmObject, new IdentityHashMap<>());
        } finally {
            store.lock.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        store.lock.lock();
        try {
            Map<Object, Object> done = new IdentityHashMap<>();
            List<E> copies = new ArrayList<>();
            for (E object : realmObjects) {
                copies.add((E) store.copyOut(object, done));
            }
            return copies;
        } finally {
            store.lock.unlock();
        }
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
