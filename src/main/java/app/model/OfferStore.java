package app.model;

import java.util.ArrayList;
import java.util.List;

import app.model.bcb;
import app.model.bcx;

// singleton subscription

public final class OfferStore {
    private final bcb<List<HomeZone2>> subject = bcb.d();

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

        subject.a_(homeZones);
    }

    final void save(final List<HomeZone2> homeZones) {
        final List<VlgHomeZone> vlgHomeZones = new ArrayList<>();
        for (final HomeZone2 homeZone : homeZones) {
            vlgHomeZones.add(new VlgHomeZone(homeZone));
        }

        final bcx realm = bcx.k();
        realm.b(realm1 -> {
            realm1.b(VlgHomeZone.class);        // cleans the table
            realm1.a(vlgHomeZones);

            subject.a_(homeZones);
        });
        realm.close();
    }
}
