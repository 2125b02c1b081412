/*
 * Maps a home-zone object onto a stored table with four string columns (id, name, coordinates and
 * datavalidity) and copies objects in both directions. The static schema and HomeZoneColumnInfo
 * must list the same columns: the schema describes what the table should hold, and the column info
 * records where each column sits. An instance reads and writes through its proxyState and
 * columnInfo, and b() fills both in from the thread's object context. copyOrUpdate turns a plain
 * object into a stored one, and createDetachedCopy turns a stored one back into a plain one.
 */
package app.model;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.Map;

public final class HomeZoneProxy extends RlmHomeZone
        implements RealmObjectProxy, HomeZoneInterface {

    /**
     * Built once in the static block and returned unchanged by getExpectedObjectSchemaInfo, so
     * every caller shares the same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    /**
     * Column positions for this object, taken from the thread's context in b(); every getter and
     * setter indexes the row through it.
     */
    private HomeZoneColumnInfo columnInfo;
    /**
     * Null until b() runs; every accessor dereferences it, so b() must have run before any field
     * is read or written.
     */
    private ProxyState<RlmHomeZone> proxyState;

    static {
        // The count 4 matches the four column calls below; id differs from the other three columns
        // in its first two boolean arguments.
        final OsObjectSchemaInfo.a builder = new OsObjectSchemaInfo.a("RlmHomeZone", 4);
        builder.a("id", RealmFieldType.STRING, true, true, false);
        builder.a("name", RealmFieldType.STRING, false, false, false);
        builder.a("coordinates", RealmFieldType.STRING, false, false, false);
        builder.a("datavalidity", RealmFieldType.STRING, false, false, false);
        expectedObjectSchemaInfo = builder.a();
    }

    public HomeZoneProxy() {
        proxyState.f();
    }

    // Binds this proxy to the object context of the current thread.
    @Override
    public void b() {
        // The null check makes binding happen once; later calls keep the existing state and column
        // info.
        if (this.proxyState == null) {
            final BaseRealm.RealmObjectContext context = BaseRealm.f.get();
            // The cast assumes the thread's context was last set up for the RlmHomeZone table, as
            // copyOrUpdate does before it constructs a proxy.
            this.columnInfo = (HomeZoneColumnInfo) context.c();
            this.proxyState = new ProxyState<RlmHomeZone>(this);
            proxyState.a(context.a());
            proxyState.a(context.b());
            proxyState.a(context.d());
            proxyState.a(context.e());
        }
    }

    @Override
    public String getId() {
        proxyState.a().e();
        return proxyState.b().l(columnInfo.idIndex);
    }

    @Override
    public void setId(String value) {
        // The primary key may only be set while the object is under construction.
        if (!proxyState.e()) {
            proxyState.a().e();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public String getName() {
        proxyState.a().e();
        return proxyState.b().l(columnInfo.nameIndex);
    }

    @Override
    public void setName(String value) {
        // There are two write paths. When proxyState.e() holds, the value goes through the row's
        // b() and only if proxyState.c() also holds; otherwise nothing is written. In the other
        // branch, proxyState.a().e() runs first and then the row is written directly. On both
        // paths a null name takes a call with no value argument instead of passing null.
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                if (value == null) {
                    row.b().a(columnInfo.nameIndex, row.c());
                } else {
                    row.b().a(columnInfo.nameIndex, row.c(), value);
                }
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().c(columnInfo.nameIndex);
            } else {
                proxyState.b().a(columnInfo.nameIndex, value);
            }
        }
    }

    @Override
    public String getCoordinates() {
        proxyState.a().e();
        return proxyState.b().l(columnInfo.coordinatesIndex);
    }

    @Override
    public void setCoordinates(String value) {
        // Same two-path write and null handling as setName, here for the coordinates column.
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                if (value == null) {
                    row.b().a(columnInfo.coordinatesIndex, row.c());
                } else {
                    row.b().a(columnInfo.coordinatesIndex, row.c(), value);
                }
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().c(columnInfo.coordinatesIndex);
            } else {
                proxyState.b().a(columnInfo.coordinatesIndex, value);
            }
        }
    }

    @Override
    public String getDatavalidity() {
        proxyState.a().e();
        return proxyState.b().l(columnInfo.datavalidityIndex);
    }

    @Override
    public void setDatavalidity(String value) {
        // Same two-path write and null handling as setName, here for the datavalidity column.
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                if (value == null) {
                    row.b().a(columnInfo.datavalidityIndex, row.c());
                } else {
                    row.b().a(columnInfo.datavalidityIndex, row.c(), value);
                }
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().c(columnInfo.datavalidityIndex);
            } else {
                proxyState.b().a(columnInfo.datavalidityIndex, value);
            }
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column indices from the given schema; each call looks up RlmHomeZone again.
     */
    public static HomeZoneColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new HomeZoneColumnInfo(schemaInfo);
    }

    /**
     * Returns a stored RlmHomeZone for newObject. An object already attached to a Realm is checked
     * first: a differing c between the two Realms throws, and equal f() values return newObject
     * itself with no copy. Otherwise the cache, keyed by source object, returns any copy made
     * earlier in the same operation. With update true, the id is looked up and a found row is
     * overwritten. If no row has that id, or update is false, a new row is created.
     */
    public static RlmHomeZone copyOrUpdate(Realm realm, RlmHomeZone newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (newObject instanceof RealmObjectProxy && ((RealmObjectProxy) newObject).B_().a() != null) {
            BaseRealm otherRealm = ((RealmObjectProxy) newObject).B_().a();
            if (otherRealm.c != realm.c) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.f().equals(realm.f())) {
                return newObject;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.f.get();
        RealmObjectProxy realmObjectProxy = cache.get(newObject);
        if (realmObjectProxy != null) {
            return (RlmHomeZone) realmObjectProxy;
        }

        RlmHomeZone realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.c(RlmHomeZone.class);
            long pkColumnIndex = ((HomeZoneColumnInfo) realm.j().c(RlmHomeZone.class)).idIndex;
            long rowIndex;
            // A null id takes the separate table.h lookup instead of table.a.
            String value = ((HomeZoneInterface) newObject).getId();
            if (value == null) {
                rowIndex = table.h(pkColumnIndex);
            } else {
                rowIndex = table.a(pkColumnIndex, value);
            }
            // -1 means no row with this primary key exists yet
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // The proxy is constructed while objectContext holds the values passed to a(...),
                // the same thread-local context that b() reads its column info from. The finally
                // makes objectContext.f() run even when construction throws.
                try {
                    objectContext.a(realm, table.e(rowIndex), realm.j().c(RlmHomeZone.class), false, Collections.<String>emptyList());
                    realmObject = new HomeZoneProxy();
                    // Caching before the fields are copied means a later request for the same
                    // source in this operation gets this proxy.
                    cache.put(newObject, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.f();
                }
            }
        }

        if (canUpdate) {
            HomeZoneInterface realmObjectTarget = (HomeZoneInterface) realmObject;
            HomeZoneInterface realmObjectSource = (HomeZoneInterface) newObject;
            // id is not copied because the row was found by matching it.
            realmObjectTarget.setName(realmObjectSource.getName());
            realmObjectTarget.setCoordinates(realmObjectSource.getCoordinates());
            realmObjectTarget.setDatavalidity(realmObjectSource.getDatavalidity());
            return realmObject;
        }

        RealmObjectProxy cachedCopy = cache.get(newObject);
        if (cachedCopy != null) {
            return (RlmHomeZone) cachedCopy;
        }

        // The primary key is passed on creation, the other fields are copied afterwards.
        realmObject = realm.a(RlmHomeZone.class, ((HomeZoneInterface) newObject).getId(), Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        HomeZoneInterface realmObjectSource = (HomeZoneInterface) newObject;
        HomeZoneInterface realmObjectCopy = (HomeZoneInterface) realmObject;

        // The fields go through the new object's setters, so their null handling applies to each
        // copied value.
        realmObjectCopy.setName(realmObjectSource.getName());
        realmObjectCopy.setCoordinates(realmObjectSource.getCoordinates());
        realmObjectCopy.setDatavalidity(realmObjectSource.getDatavalidity());
        return realmObject;
    }

    /**
     * Builds a plain RlmHomeZone holding the same four values. It returns null when realmObject is
     * null or currentDepth exceeds maxDepth. The cache maps each source to a CacheData whose
     * minDepth is the shallowest depth it was copied at. A source seen again at the same or a
     * greater depth returns the earlier copy, and one seen at a smaller depth is refilled in
     * place. Example: a source first copied at depth 2 and reached again at depth 1 gives 1 < 2,
     * so it is refilled and minDepth becomes 1.
     */
    public static RlmHomeZone createDetachedCopy(RlmHomeZone realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RlmHomeZone unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RlmHomeZone();
            // Reference to an object that is being copied that has not finished
            // yet
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Check if object is already fully cached or if it needs an update.
            if (currentDepth >= cachedObject.minDepth) {
                return (RlmHomeZone) cachedObject.object;
            }
            unmanagedObject = (RlmHomeZone) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        HomeZoneInterface unmanagedCopy = (HomeZoneInterface) unmanagedObject;
        HomeZoneInterface realmSource = (HomeZoneInterface) realmObject;
        // Unlike copyOrUpdate, this copies id, and it writes it onto a plain RlmHomeZone instead
        // of a proxy.
        unmanagedCopy.setId(realmSource.getId());
        unmanagedCopy.setName(realmSource.getName());
        unmanagedCopy.setCoordinates(realmSource.getCoordinates());
        unmanagedCopy.setDatavalidity(realmSource.getDatavalidity());
        return unmanagedObject;
    }

    /**
     * copyOrUpdate reads B_().a() on an incoming object to get the BaseRealm it belongs to.
     */
    @Override
    public ProxyState<?> B_() {
        return proxyState;
    }

    /**
     * Holds each field's column index for one schema. Every index must be set in the constructor
     * and copied in a(src, dst); one missing from the constructor stays at the long default of
     * zero, and one missing from a keeps its old value in dst.
     */
    public static final class HomeZoneColumnInfo extends ColumnInfo {
        long idIndex;
        long nameIndex;
        long coordinatesIndex;
        long datavalidityIndex;

        HomeZoneColumnInfo(OsSchemaInfo schemaInfo) {
            // 4 matches the four addColumnDetails calls below.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("RlmHomeZone");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.coordinatesIndex = addColumnDetails("coordinates", "coordinates", objectSchemaInfo);
            this.datavalidityIndex = addColumnDetails("datavalidity", "datavalidity", objectSchemaInfo);
        }

        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            final HomeZoneColumnInfo src2 = (HomeZoneColumnInfo) src;
            final HomeZoneColumnInfo dst2 = (HomeZoneColumnInfo) dst;
            dst2.idIndex = src2.idIndex;
            dst2.nameIndex = src2.nameIndex;
            dst2.coordinatesIndex = src2.coordinatesIndex;
            dst2.datavalidityIndex = src2.datavalidityIndex;
        }
    }
}
