/*
 * Keeps the home-zone list in Realm and publishes it through a private BehaviorSubject. load reads
 * the table and emits it, possibly as an empty list. save, callable only within the package,
 * replaces the table and emits the new list.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.BehaviorSubject;
import io.realm.Realm;

// singleton subscription

public final class OfferStore {
    private final BehaviorSubject<List<HomeZone2>> subject = BehaviorSubject.create();

    private static final OfferStore instance = new OfferStore();
    private OfferStore() {}
    public static OfferStore getInstance() { return OfferStore.instance; }

    public final void load() {
        final List<HomeZone2> homeZones = new ArrayList<>();
        final List<VlgHomeZone> vlgHomeZones = DbQueries.getAll(VlgHomeZone.class);

        if (vlgHomeZones != null) {
            for (final VlgHomeZone vlgHomeZone : vlgHomeZones) {
                homeZones.add(new HomeZone2(vlgHomeZone));
            }
        }

        subject.onNext(homeZones);
    }

    final void save(final List<HomeZone2> homeZones) {
        final List<VlgHomeZone> vlgHomeZones = new ArrayList<>();
        for (final HomeZone2 homeZone : homeZones) {
            vlgHomeZones.add(new VlgHomeZone(homeZone));
        }

        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(realm1 -> {
            // A full replacement: home zones absent from the new list are removed from the table.
            realm1.delete(VlgHomeZone.class);        // cleans the table
            realm1.insert(vlgHomeZones);

            // Emitted inside the transaction, before the commit, on the thread that calls save.
            subject.onNext(homeZones);
        });
        realm.close();
    }
}
