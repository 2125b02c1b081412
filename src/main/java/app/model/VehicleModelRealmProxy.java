/*
 * Maps vehicle model fields onto columns of the "RlmVehicleModel" table through a proxy subclass
 * of VehicleModel. VehicleModelColumnInfo resolves each field's column index once from the schema.
 * The getters and setters then read and write the current row at those indexes, each after a call
 * to proxyState.a().e(). initialize takes its column info and state from a shared context, which
 * copyOrUpdate hands to context.a just before it constructs a proxy and releases with context.f
 * afterwards. copyOrUpdate moves a plain object into the store, either over a row with the same id
 * or into a new row, and createDetachedCopy goes the other way into a new VehicleModel.
 */
package app.model;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.Map;

public final class VehicleModelRealmProxy extends VehicleModel
    implements RealmProxy, VehicleModelInterface {

    /**
     * Holds the column index of each of the eight fields, looked up by field name in the
     * "RlmVehicleModel" object schema, so the accessors can address columns by index instead of by
     * name.
     */
    public static final class VehicleModelColumnInfo extends BaseColumnInfo {
        long idIndex;
        long nameIndex;
        long manufacturerIndex;
        long energyTypeIndex;
        long autonomyUnitIndex;
        long autonomyIndex;
        long seatsIndex;
        long iconUrlIndex;

        VehicleModelColumnInfo(OsSchemaInfo schemaInfo) {
            // The 8 passed up must match the number of index fields and lookups below. Adding a
            // column means raising it and extending this constructor, copyColumnInfoFrom, the
            // schema builder and both copy methods.
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("RlmVehicleModel");
            this.idIndex = this.a("id", "id", objectSchemaInfo);
            this.nameIndex = this.a("name", "name", objectSchemaInfo);
            this.manufacturerIndex = this.a("manufacturer", "manufacturer", objectSchemaInfo);
            this.energyTypeIndex = this.a("energyType", "energyType", objectSchemaInfo);
            this.autonomyUnitIndex = this.a("autonomyUnit", "autonomyUnit", objectSchemaInfo);
            this.autonomyIndex = this.a("autonomy", "autonomy", objectSchemaInfo);
            this.seatsIndex = this.a("seats", "seats", objectSchemaInfo);
            this.iconUrlIndex = this.a("iconUrl", "iconUrl", objectSchemaInfo);
        }

        @Override
        protected final void copyColumnInfoFrom(BaseColumnInfo src, BaseColumnInfo dst) {
            final VehicleModelColumnInfo srcInfo = (VehicleModelColumnInfo) src;
            final VehicleModelColumnInfo dstInfo = (VehicleModelColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.nameIndex = srcInfo.nameIndex;
            dstInfo.manufacturerIndex = srcInfo.manufacturerIndex;
            dstInfo.energyTypeIndex = srcInfo.energyTypeIndex;
            dstInfo.autonomyUnitIndex = srcInfo.autonomyUnitIndex;
            dstInfo.autonomyIndex = srcInfo.autonomyIndex;
            dstInfo.seatsIndex = srcInfo.seatsIndex;
            dstInfo.iconUrlIndex = srcInfo.iconUrlIndex;
        }
    }

    /**
     * columnInfo and proxyState are only assigned in initialize, and every getter and setter
     * dereferences them, so initialize must have run before any field access.
     */
    private VehicleModelColumnInfo columnInfo;
    private ProxyState<VehicleModel> proxyState;
    /**
     * Built once when the class loads, so every call to getExpectedObjectSchemaInfo returns this
     * same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public VehicleModelRealmProxy() {
        proxyState.f();
    }

    @Override
    public void initialize() {
        // Returns early once proxyState exists, so a second call keeps the first column info and
        // state rather than reading the context again.
        if (proxyState != null) {
            return;
        }
        // Everything here comes from the context, so it must already describe this object.
        // copyOrUpdate passes the realm, the found row and the VehicleModel column info to
        // context.a just before building a proxy, and calls context.f in a finally block after.
        final BaseRealm.RealmContext context = BaseRealm.f.get();
        // The cast assumes the context holds a VehicleModelColumnInfo, which is what copyOrUpdate
        // supplies through realm.j().c(VehicleModel.class).
        columnInfo = (VehicleModelColumnInfo) context.c();
        proxyState = new ProxyState<>(this);
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    @SuppressWarnings("cast")
    public Integer getId() {
        proxyState.a().e();
        // A cell for which b(index) is true comes back as null. Otherwise the stored long is cast
        // to int, so a stored 42 returns Integer 42.
        if (proxyState.b().b(columnInfo.idIndex)) {
            return null;
        }
        return (int) proxyState.b().g(columnInfo.idIndex);
    }

    public void setId(Integer value) {
        // When proxyState.e() is true the call is ignored and the id is left as it was. Otherwise
        // it always throws after the proxyState.a().e() call. In copyOrUpdate the id reaches a new
        // row through realm.a, never through this setter.
        if (proxyState.e()) {
            // Primary Key
            return;
        }
        proxyState.a().e();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    public String getName() {
        proxyState.a().e();
        // Unlike the Integer getters there is no separate null test; whatever the row returns for
        // the column is passed back as is.
        return proxyState.b().l(columnInfo.nameIndex);
    }

    public void setName(String value) {
        // There are two write paths. When proxyState.e() is true, the value is written only if
        // proxyState.c() is also true, through the row's b() at row.c(). Otherwise the row is
        // written directly after the proxyState.a().e() call.
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                // Null and non-null values go to different overloads, and the null one takes no
                // value argument.
                if (value == null) {
                    row.b().a(columnInfo.nameIndex, row.c());
                } else {
                    row.b().a(columnInfo.nameIndex, row.c(), value);
                }
            }
            return;
        }

        proxyState.a().e();
        // A null clears the column through c(index) and returns before the a(index, value) write
        // is reached.
        if (value == null) {
            proxyState.b().c(columnInfo.nameIndex);
            return;
        }
        proxyState.b().a(columnInfo.nameIndex, value);
    }

    public String getManufacturer() {
        proxyState.a().e();
        return proxyState.b().l(columnInfo.manufacturerIndex);
    }

    public void setManufacturer(String value) {
        // Follows the same two-path write as setName, for the manufacturer column.
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                if (value == null) {
                    row.b().a(columnInfo.manufacturerIndex, row.c());
                } else {
                    row.b().a(columnInfo.manufacturerIndex, row.c(), value);
                }
            }
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.manufacturerIndex);
            return;
        }
        proxyState.b().a(columnInfo.manufacturerIndex, value);
    }

    public String getEnergyType() {
        proxyState.a().e();
        return proxyState.b().l(columnInfo.energyTypeIndex);
    }

    public void setEnergyType(String value) {
        // Follows the same two-path write as setName, for the energy type column.
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                if (value == null) {
                    row.b().a(columnInfo.energyTypeIndex, row.c());
                } else {
                    row.b().a(columnInfo.energyTypeIndex, row.c(), value);
                }
            }
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.energyTypeIndex);
            return;
        }
        proxyState.b().a(columnInfo.energyTypeIndex, value);
    }

    public String getAutonomyUnit() {
        proxyState.a().e();
        return proxyState.b().l(columnInfo.autonomyUnitIndex);
    }

    public void setAutonomyUnit(String value) {
        // Follows the same two-path write as setName, for the autonomy unit column.
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                if (value == null) {
                    row.b().a(columnInfo.autonomyUnitIndex, row.c());
                } else {
                    row.b().a(columnInfo.autonomyUnitIndex, row.c(), value);
                }
            }
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.autonomyUnitIndex);
            return;
        }
        proxyState.b().a(columnInfo.autonomyUnitIndex, value);
    }

    @SuppressWarnings("cast")
    public Integer getAutonomy() {
        proxyState.a().e();
        // Reads the column the same way as getId: null when b(index) is true, otherwise the stored
        // long cast to int.
        if (proxyState.b().b(columnInfo.autonomyIndex)) {
            return null;
        }
        return (int) proxyState.b().g(columnInfo.autonomyIndex);
    }

    public void setAutonomy(Integer value) {
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                // The null test must come before value.intValue(), because unboxing a null Integer
                // throws NullPointerException.
                if (value == null) {
                    row.b().a(columnInfo.autonomyIndex, row.c());
                } else {
                    row.b().a(columnInfo.autonomyIndex, row.c(), value.intValue());
                }
            }
            return;
        }

        proxyState.a().e();
        // Same order for the direct path: a null is cleared through c(index) before intValue()
        // could be called on it.
        if (value == null) {
            proxyState.b().c(columnInfo.autonomyIndex);
            return;
        }
        proxyState.b().a(columnInfo.autonomyIndex, value.intValue());
    }

    @SuppressWarnings("cast")
    public Integer getSeats() {
        proxyState.a().e();
        // Reads the seats column the same way as getId and getAutonomy.
        if (proxyState.b().b(columnInfo.seatsIndex)) {
            return null;
        }
        return (int) proxyState.b().g(columnInfo.seatsIndex);
    }

    public void setSeats(Integer value) {
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                // As in setAutonomy, null is checked before intValue() so that clearing the seat
                // count cannot fail on unboxing.
                if (value == null) {
                    row.b().a(columnInfo.seatsIndex, row.c());
                } else {
                    row.b().a(columnInfo.seatsIndex, row.c(), value.intValue());
                }
            }
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.seatsIndex);
            return;
        }
        proxyState.b().a(columnInfo.seatsIndex, value.intValue());
    }

    public String getIconUrl() {
        proxyState.a().e();
        return proxyState.b().l(columnInfo.iconUrlIndex);
    }

    public void setIconUrl(String value) {
        // Follows the same two-path write as setName, for the icon URL column.
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                if (value == null) {
                    row.b().a(columnInfo.iconUrlIndex, row.c());
                } else {
                    row.b().a(columnInfo.iconUrlIndex, row.c(), value);
                }
            }
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.iconUrlIndex);
            return;
        }
        proxyState.b().a(columnInfo.iconUrlIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 8 is the field count and must equal the number of builder.a calls. id is the only
        // field declared with true flags, and its column is the one copyOrUpdate searches as the
        // primary key.
        OsObjectSchemaInfo.a builder = new OsObjectSchemaInfo.a("RlmVehicleModel", 8);
        builder.a("id", RealmFieldType.INTEGER, true, true, false);
        builder.a("name", RealmFieldType.STRING, false, false, false);
        builder.a("manufacturer", RealmFieldType.STRING, false, false, false);
        builder.a("energyType", RealmFieldType.STRING, false, false, false);
        builder.a("autonomyUnit", RealmFieldType.STRING, false, false, false);
        builder.a("autonomy", RealmFieldType.INTEGER, false, false, false);
        builder.a("seats", RealmFieldType.INTEGER, false, false, false);
        builder.a("iconUrl", RealmFieldType.STRING, false, false, false);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static VehicleModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Builds a new column info on each call, resolving all eight indexes from the given
        // schema.
        return new VehicleModelColumnInfo(schemaInfo);
    }

    public static VehicleModel copyOrUpdate(Realm realm, VehicleModel object,
                                            boolean update, Map<RealmModel, RealmProxy> cache) {
        // An object already bound to a realm is either rejected or returned unchanged. Differing c
        // fields throw IllegalArgumentException, and when otherRealm.f() equals realm.f() the same
        // object comes back with no copy made.
        if (object instanceof RealmProxy
                && ((RealmProxy)object).getProxyState().a() != null) {
            BaseRealm otherRealm =
                ((RealmProxy) object).getProxyState().a();
            if (otherRealm.c != realm.c) {
                throw new IllegalArgumentException(
                    "Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.f().equals(realm.f())) {
                return object;
            }
        }

        BaseRealm.RealmContext context = BaseRealm.f.get();
        // The cache maps each source object to its copy across the calls sharing this map, so an
        // object reached twice yields the same copy rather than a second row.
        RealmProxy cachedRealmObject = (RealmProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (VehicleModel) cachedRealmObject;
        }

        VehicleModel realmObject = null;
        boolean canUpdate = update;
        // With update set, the method looks for a row whose id column matches the object's id. A
        // null id is searched through table.h, and any other id is widened to long and searched
        // through table.b.
        if (canUpdate) {
            Table table = realm.c(VehicleModel.class);
            long pkColumnIndex = ((VehicleModelColumnInfo) realm.j().c(VehicleModel.class)).idIndex;
            long rowIndex;
            Number value = ((VehicleModelInterface) object).getId();
            if (value == null) {
                rowIndex = table.h(pkColumnIndex);
            } else {
                rowIndex = table.b(pkColumnIndex, value.longValue());
            }
            // No match falls back to creating a row. For example, update=true with id 7 and no row
            // holding 7 ends in realm.a with id 7, just as update=false would.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // context.a is called for the found row right before the proxy is constructed.
                    // context.f runs in finally, so it runs even if construction throws. The proxy
                    // is cached before any field is written.
                    context.a(realm, table.e(rowIndex),
                        realm.j().c(VehicleModel.class), false, Collections.<String> emptyList());
                    realmObject = new VehicleModelRealmProxy();
                    cache.put(object, (RealmProxy) realmObject);
                } finally {
                    context.f();
                }
            }
        }

        // Every field but id is overwritten. id is the key that matched, and setId on this proxy
        // would either do nothing or throw.
        if (canUpdate) {
            // Overwrite the existing row with the values of the given object
            VehicleModelInterface target = (VehicleModelInterface) realmObject;
            VehicleModelInterface source = (VehicleModelInterface) object;
            target.setName(source.getName());
            target.setManufacturer(source.getManufacturer());
            target.setEnergyType(source.getEnergyType());
            target.setAutonomyUnit(source.getAutonomyUnit());
            target.setAutonomy(source.getAutonomy());
            target.setSeats(source.getSeats());
            target.setIconUrl(source.getIconUrl());
            return realmObject;
        }

        RealmProxy cachedNewObject = cache.get(object);
        if (cachedNewObject != null) {
            return (VehicleModel) cachedNewObject;
        }

        // No row to update: create a new one with the same primary key and copy the fields
        realmObject = realm.a(VehicleModel.class, ((VehicleModelInterface) object).getId(), Collections.<String>emptyList());
        // The new row already carries the object's id from realm.a. It is cached before the other
        // seven fields are copied, so later references to the same source map to it.
        cache.put(object, (RealmProxy) realmObject);
        VehicleModelInterface source = (VehicleModelInterface) object;
        VehicleModelInterface target = (VehicleModelInterface) realmObject;
        target.setName(source.getName());
        target.setManufacturer(source.getManufacturer());
        target.setEnergyType(source.getEnergyType());
        target.setAutonomyUnit(source.getAutonomyUnit());
        target.setAutonomy(source.getAutonomy());
        target.setSeats(source.getSeats());
        target.setIconUrl(source.getIconUrl());
        return realmObject;
    }

    /**
     * Returns null when currentDepth exceeds maxDepth or the source is null. Otherwise the cache
     * decides: with no entry, a new VehicleModel is recorded at currentDepth; an entry reached at
     * a depth equal to or greater than its minDepth is returned untouched; a shallower visit
     * reuses the object, lowers minDepth and copies the fields again. For example, an object first
     * seen at depth 3 and then at depth 1 is recopied on the second call and stores 1, and a later
     * visit at depth 2 returns the cached copy.
     */
    public static VehicleModel createDetachedCopy(VehicleModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmProxy.CacheData<RealmModel>> cache) {
        VehicleModel vehicleModel = null;
        if (currentDepth <= maxDepth) {
            if (realmObject != null) {
                CacheData<RealmModel> cachedData = cache.get(realmObject);
                if (cachedData == null) {
                    vehicleModel = new VehicleModel();
                    cache.put(realmObject, new RealmProxy.CacheData<RealmModel>(currentDepth, vehicleModel));
                } else {
                    if (currentDepth >= cachedData.minDepth) {
                        return (VehicleModel) cachedData.object;
                    }
                    vehicleModel = (VehicleModel) cachedData.object;
                    cachedData.minDepth = currentDepth;
                }
                // Unlike copyOrUpdate, id is copied as well, because the target is a new
                // VehicleModel whose own setId is used rather than the proxy's throwing one.
                VehicleModelInterface copy = (VehicleModelInterface) vehicleModel;
                VehicleModelInterface source = (VehicleModelInterface) realmObject;
                // Deep copy of id
                copy.setId(source.getId());
                // Deep copy of name
                copy.setName(source.getName());
                // Deep copy of manufacturer
                copy.setManufacturer(source.getManufacturer());
                // Deep copy of energyType
                copy.setEnergyType(source.getEnergyType());
                // Deep copy of autonomyUnit
                copy.setAutonomyUnit(source.getAutonomyUnit());
                // Deep copy of autonomy
                copy.setAutonomy(source.getAutonomy());
                // Deep copy of seats
                copy.setSeats(source.getSeats());
                // Deep copy of iconUrl
                copy.setIconUrl(source.getIconUrl());
            }
        }
        // Both the depth cutoff and a null source lead here with null, so the caller cannot tell
        // the two apart from the result.
        return vehicleModel;
    }

    @Override
    public ProxyState<?> getProxyState() {
        // This is null until initialize has run.
        return proxyState;
    }
}
