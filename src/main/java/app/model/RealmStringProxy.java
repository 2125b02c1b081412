/*
 * Binds a RlmString to a stored row holding one string column, value, so the value can be read but
 * never rewritten once the row exists. b() fills the column info and proxyState from the context
 * returned by bce.f.get(), which copyOrUpdate fills before it wraps a found row. copyOrUpdate
 * reuses the row with the same value when update is true and otherwise inserts one, and
 * createDetachedCopy makes plain copies down to a depth limit; ParkingRealmProxy calls both for
 * each vehicle id element.
 */
package app.model;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.Map;

import app.model.bce;
import app.model.bcw;
import app.model.bcx;
import app.model.bde;
import app.model.ben;
import app.model.bex;

/**
 * Realm proxy for {@link RlmString}, whose only field is its primary key.
 */
public final class RealmStringProxy extends RlmString
    implements RealmStringInterface, bex {

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds only the index of the value column, resolved by name in the RlmString schema entry;
     * a(src, dest) copies that one index.
     */
    public static final class RealmStringColumnInfo extends ben {
        long valueIndex;

        RealmStringColumnInfo(OsSchemaInfo schemaInfo) {
            // The 1 equals the single column declared in createExpectedObjectSchemaInfo.
            super(1);
            this.valueIndex = this.a("value", "value", schemaInfo.a("RlmString"));
        }

        @Override
        protected final void a(ben bci, ben bci1) {
            final RealmStringColumnInfo src = (RealmStringColumnInfo) bci;
            final RealmStringColumnInfo dest = (RealmStringColumnInfo) bci1;
            dest.valueIndex = src.valueIndex;
        }
    }

    private RealmStringColumnInfo columnInfo;
    /**
     * Stays null until b() runs, and b() fills it only once.
     */
    private bcw<RlmString> proxyState;

    public RealmStringProxy() {
        this.proxyState.f();
    }

    @Override
    public void b() {
        if (this.proxyState == null) {
            final bce.a realmContext = bce.f.get();
            this.columnInfo = (RealmStringColumnInfo) realmContext.c();
            this.proxyState = new bcw<>(this);
            this.proxyState.a(realmContext.a());
            this.proxyState.a(realmContext.b());
            this.proxyState.a(realmContext.d());
            this.proxyState.a(realmContext.e());
        }
    }

    @Override
    public String getValue() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.valueIndex);
    }

    @Override
    public void setValue(String value) {
        // The primary key can only be set while the object is being created
        if (!this.proxyState.e()) {
            this.proxyState.a().e();
            throw new RealmException("Primary key field 'value' cannot be changed after object was created.");
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static RealmStringColumnInfo createColumnInfo(final OsSchemaInfo osSchemaInfo) {
        return new RealmStringColumnInfo(osSchemaInfo);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.a builder = new OsObjectSchemaInfo.a("RlmString", 1);
        // value gets the same two true flags as id in the RlmParking schema.
        builder.a("value", RealmFieldType.STRING, true, true, false);
        return builder.a();
    }

    /**
     * Returns the stored RlmString for rlmString, using map so each source instance is handled
     * once per call tree. An object that already has a realm throws when the c fields differ and
     * is returned unchanged when the f() values match. With update true the value column is
     * searched; a hit is wrapped in a new proxy and returned with nothing else to update, because
     * value is the only column.
     */
    public static RlmString copyOrUpdate(final bcx realm, final RlmString rlmString, final boolean update, final Map<bde, bex> map) {
        if (rlmString instanceof bex && ((bex) rlmString).B_().a() != null) {
            final bce baseRealm = ((bex) rlmString).B_().a();
            if (baseRealm.c != realm.c) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            } else if (baseRealm.f().equals(realm.f())) {
                return rlmString;
            }
        }
        final bce.a realmContext = bce.f.get();
        final bex realmProxy = map.get(rlmString);
        RlmString rlmString2;
        if (realmProxy != null) {
            rlmString2 = (RlmString) realmProxy;
        } else {
            boolean canUpdate = update;
            if (update) {
                // Look up an existing row by primary key
                final Table table = realm.c(RlmString.class);
                final RealmStringColumnInfo columnInfo = (RealmStringColumnInfo) realm.j().c(RlmString.class);
                final long index = columnInfo.valueIndex;
                final String value = ((RealmStringInterface) rlmString).getValue();
                // A null value is searched with h(index) and any other with a(index, value); -1L
                // counts as no row, so canUpdate becomes false and a new row is inserted below.
                final long rowIndex = (value == null) ? table.h(index) : table.a(index, value);
                if (rowIndex == -1L) {
                    rlmString2 = null;
                    canUpdate = false;
                } else {
                    try {
                        // The context is filled with this realm, the found row and the RlmString
                        // column info before the proxy is made, and realmContext.f() runs in
                        // finally even if construction throws.
                        realmContext.a(realm, table.e(rowIndex), realm.j().c(RlmString.class), false, Collections.emptyList());
                        final RealmStringProxy realmProxy2 = new RealmStringProxy();
                        rlmString2 = realmProxy2;
                        // Stored in map so a later lookup of the same source instance in this call
                        // tree gets this proxy.
                        map.put(rlmString, realmProxy2);
                    } finally {
                        realmContext.f();
                    }
                }
            } else {
                rlmString2 = null;
            }
            if (!canUpdate) {
                final bex realmProxy3 = map.get(rlmString);
                if (realmProxy3 != null) {
                    rlmString2 = (RlmString) realmProxy3;
                } else {
                    // A miss, or update false, inserts a row keyed by the source value through
                    // realm.a and records it in map.
                    rlmString2 = realm.a(RlmString.class, ((RealmStringInterface) rlmString).getValue(), Collections.emptyList());
                    map.put(rlmString, (bex) rlmString2);
                }
            }
        }
        return rlmString2;
    }

    /**
     * Same depth cache as ParkingRealmProxy.createDetachedCopy: null for a null source or past
     * maxDepth, reuse of a copy made at this depth or shallower, and a refill of one made deeper.
     * Only the value is copied.
     */
    public static RlmString createDetachedCopy(RlmString realmObject, int currentDepth, int maxDepth, Map<bde, bex.a<bde>> map) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        bex.a<bde> cacheData = map.get(realmObject);
        RlmString rlmString = (RlmString) (cacheData == null ? new RlmString() : cacheData.b);
        if (cacheData == null) {
            cacheData = new bex.a<bde>(currentDepth, rlmString);
            map.put(realmObject, cacheData);
        } else {
            if (currentDepth >= cacheData.a) {
                return (RlmString) cacheData.b;
            }
            cacheData.a = currentDepth;
        }

        // Copy simple scalar fields
        RealmStringInterface realmStringObject = (RealmStringInterface) rlmString;
        // The copy is always built with new RlmString(), so this call does not go through the
        // proxy's setValue above.
        realmStringObject.setValue(((RealmStringInterface) realmObject).getValue());

        return rlmString;
    }

    @Override
    public bcw<?> B_() {
        return this.proxyState;
    }
}
