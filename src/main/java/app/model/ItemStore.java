/*
 * Stores the list of City2 values in Realm and republishes it through a BehaviorSubject. save
 * replaces the whole table and emits the new list, while load and findById read Realm directly and
 * emit nothing.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.BehaviorSubject;
import io.realm.Realm;

// singleton subscription

public final class ItemStore {
    public final BehaviorSubject<List<City2>> subject = BehaviorSubject.create();
    private static final ItemStore instance = new ItemStore();
    private ItemStore() {}
    public static ItemStore getInstance() { return ItemStore.instance; }

    public final void save(final List<City2> cities) {
        final List<RlmCity> rlmCities = new ArrayList<>();

        for (City2 city : cities) {
            rlmCities.add(new RlmCity(city));
        }

        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(realm1 -> {
            // Deleting first makes save a full replacement: cities missing from the new list are
            // removed, and an empty list empties the table.
            realm1.delete(RlmCity.class); // clean the table
            realm1.insertOrUpdate(rlmCities);

            // Emitted inside the transaction, so subscribers are called before the commit and on
            // the thread that calls save.
            subject.onNext(cities);
        });
        realm.close();
    }

    public static List<City2> load() {
        final List<RlmCity> rlmCities = DbQueries.getAll(RlmCity.class);
        final List<City2> list = new ArrayList<>();

        if (rlmCities != null) {
            for (final RlmCity rlmCity : rlmCities) {
                list.add(new City2(rlmCity));
            }
        }

        return list;
    }

    /**
     * id must not be null, because it is unboxed for the query. Returns null when no city has that
     * id.
     */
    public static City2 findById(final Integer id) {
        final RlmCity rlmCity = DbQueries.findByInt(RlmCity.class, "id", id.intValue());
        return rlmCity == null ? null : new City2(rlmCity);
    }
}
