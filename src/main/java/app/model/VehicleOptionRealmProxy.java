/*
 * Maps vehicle option fields onto the "RlmVehicleOption" table through a proxy subclass of
 * VehicleOption. Column indexes are resolved once into VehicleOptionColumnInfo and used by getters
 * and setters that read and write the current row. initialize loads its column info and state from
 * the shared context, which copyOrUpdate hands to context.a just before constructing a proxy for a
 * found row. copyOrUpdate writes a plain object into the store keyed by id, and createDetachedCopy
 * builds a plain VehicleOption from a stored one.
 */
package app.model;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.Map;

public final class VehicleOptionRealmProxy extends VehicleOption
    implements RealmProxy, VehicleOptionInterface {

    /**
     * Holds the column index of each of the four fields, looked up by name in the
     * "RlmVehicleOption" object schema.
     */
    public static final class VehicleOptionColumnInfo extends BaseColumnInfo {
        long idIndex;
        long nameIndex;
        long descriptionIndex;
        long iconUrlIndex;

        VehicleOptionColumnInfo(OsSchemaInfo schemaInfo) {
            // The 4 must match the number of index fields. A new column also needs changes in
            // copyColumnInfoFrom, the schema builder and both copy methods.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("RlmVehicleOption");
            this.idIndex = this.a("id", "id", objectSchemaInfo);
            this.nameIndex = this.a("name", "name", objectSchemaInfo);
            this.descriptionIndex = this.a("description", "description", objectSchemaInfo);
            this.iconUrlIndex = this.a("iconUrl", "iconUrl", objectSchemaInfo);
        }

        @Override
        protected final void copyColumnInfoFrom(BaseColumnInfo src, BaseColumnInfo dst) {
            final VehicleOptionColumnInfo srcInfo = (VehicleOptionColumnInfo) src;
            final VehicleOptionColumnInfo dstInfo = (VehicleOptionColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.nameIndex = srcInfo.nameIndex;
            dstInfo.descriptionIndex = srcInfo.descriptionIndex;
            dstInfo.iconUrlIndex = srcInfo.iconUrlIndex;
        }
    }

    /**
     * Both fields are assigned only by initialize, and every accessor dereferences them, so
     * initialize must run first.
     */
    private VehicleOptionColumnInfo columnInfo;
    private ProxyState<VehicleOption> proxyState;
    /**
     * Created once at class load and returned by each getExpectedObjectSchemaInfo call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public VehicleOptionRealmProxy() {
        proxyState.f();
    }

    @Override
    public void initialize() {
        // A second call keeps the existing state instead of rereading the context.
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmContext context = BaseRealm.f.get();
        // The cast expects the VehicleOptionColumnInfo that copyOrUpdate obtains through
        // realm.j().c(VehicleOption.class) and passes to context.a.
        columnInfo = (VehicleOptionColumnInfo) context.c();
        proxyState = new ProxyState<>(this);
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    @SuppressWarnings("cast")
    public Integer getId() {
        proxyState.a().e();
        // Returns null when b(index) is true. Otherwise the stored long is narrowed to int, so a
        // stored 3 gives Integer 3.
        if (proxyState.b().b(columnInfo.idIndex)) {
            return null;
        }
        return (int) proxyState.b().g(columnInfo.idIndex);
    }

    public void setId(Integer value) {
        // The call is silently ignored when proxyState.e() is true. On the other path it always
        // throws, so the key is never rewritten through the proxy.
        if (proxyState.e()) {
            // Primary Key
            return;
        }
        proxyState.a().e();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    public String getName() {
        // The row's string value is returned without a separate null test.
        proxyState.a().e();
        return proxyState.b().l(columnInfo.nameIndex);
    }

    public void setName(String value) {
        // When proxyState.e() is true, the write happens only if proxyState.c() also holds,
        // through the row's b() at row.c(). Otherwise the row is written directly.
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                if (value == null) {
                    row.b().a(columnInfo.nameIndex, row.c());
                } else {
                    row.b().a(columnInfo.nameIndex, row.c(), value);
                }
            }
            return;
        }

        proxyState.a().e();
        // A null clears the column via c(index) and returns before the a(index, value) write.
        if (value == null) {
            proxyState.b().c(columnInfo.nameIndex);
            return;
        }
        proxyState.b().a(columnInfo.nameIndex, value);
    }

    public String getDescription() {
        proxyState.a().e();
        return proxyState.b().l(columnInfo.descriptionIndex);
    }

    public void setDescription(String value) {
        // Follows the same two-path write as setName, for the description column.
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                if (value == null) {
                    row.b().a(columnInfo.descriptionIndex, row.c());
                } else {
                    row.b().a(columnInfo.descriptionIndex, row.c(), value);
                }
            }
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().c(columnInfo.descriptionIndex);
            return;
        }
        proxyState.b().a(columnInfo.descriptionIndex, value);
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
        // The 4 must equal the number of builder.a calls. Only id is given true flags, and it is
        // the column copyOrUpdate uses as the primary key.
        OsObjectSchemaInfo.a builder = new OsObjectSchemaInfo.a("RlmVehicleOption", 4);
        builder.a("id", RealmFieldType.INTEGER, true, true, false);
        builder.a("name", RealmFieldType.STRING, false, false, false);
        builder.a("description", RealmFieldType.STRING, false, false, false);
        builder.a("iconUrl", RealmFieldType.STRING, false, false, false);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static VehicleOptionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Builds a new column info on each call from the given schema.
        return new VehicleOptionColumnInfo(schemaInfo);
    }

    public static VehicleOption copyOrUpdate(Realm realm, VehicleOption object,
                                             boolean update, Map<RealmModel, RealmProxy> cache) {
        // A proxy already bound to a realm throws IllegalArgumentException when the c fields
        // differ, and is returned unchanged when the f() results are equal.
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
        // The shared cache makes a source met twice map to one copy.
        RealmProxy cachedRealmObject = (RealmProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (VehicleOption) cachedRealmObject;
        }

        VehicleOption realmObject = null;
        boolean canUpdate = update;
        // With update set, the id column is searched for the object's id: table.h is used when the
        // id is null, and table.b with the id as a long otherwise.
        if (canUpdate) {
            Table table = realm.c(VehicleOption.class);
            long pkColumnIndex = ((VehicleOptionColumnInfo) realm.j().c(VehicleOption.class)).idIndex;
            long rowIndex;
            Number value = ((VehicleOptionInterface) object).getId();
            if (value == null) {
                rowIndex = table.h(pkColumnIndex);
            } else {
                rowIndex = table.b(pkColumnIndex, value.longValue());
            }
            // With no match, update is dropped and a new row is made, the same as update=false.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // context.f in finally runs whether or not building the proxy succeeds. The
                    // proxy is cached before its fields are set.
                    context.a(realm, table.e(rowIndex),
                        realm.j().c(VehicleOption.class), false, Collections.<String> emptyList());
                    realmObject = new VehicleOptionRealmProxy();
                    cache.put(object, (RealmProxy) realmObject);
                } finally {
                    context.f();
                }
            }
        }

        // Name, description and icon URL are overwritten. id is left alone because it is the key
        // that matched.
        if (canUpdate) {
            // Overwrite the existing row with the values of the given object
            VehicleOptionInterface target = (VehicleOptionInterface) realmObject;
            VehicleOptionInterface source = (VehicleOptionInterface) object;
            target.setName(source.getName());
            target.setDescription(source.getDescription());
            target.setIconUrl(source.getIconUrl());
            return realmObject;
        }

        RealmProxy cachedNewObject = cache.get(object);
        if (cachedNewObject != null) {
            return (VehicleOption) cachedNewObject;
        }

        // No row to update: create a new one with the same primary key and copy the fields
        realmObject = realm.a(VehicleOption.class, ((VehicleOptionInterface) object).getId(), Collections.<String>emptyList());
        // The row from realm.a already has the object's id, so only the three other fields are
        // copied after it is cached.
        cache.put(object, (RealmProxy) realmObject);
        VehicleOptionInterface source = (VehicleOptionInterface) object;
        VehicleOptionInterface target = (VehicleOptionInterface) realmObject;
        target.setName(source.getName());
        target.setDescription(source.getDescription());
        target.setIconUrl(source.getIconUrl());
        return realmObject;
    }

    /**
     * Returns null past maxDepth or for a null source. An uncached source gets a new VehicleOption
     * recorded at currentDepth, and a cached one reached at a depth of at least its minDepth is
     * returned as is. A shallower visit, such as depth 0 after depth 2, lowers minDepth to 0 and
     * recopies the fields.
     */
    public static VehicleOption createDetachedCopy(VehicleOption realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmProxy.CacheData<RealmModel>> cache) {
        VehicleOption vehicleOption = null;
        if (currentDepth <= maxDepth) {
            if (realmObject != null) {
                CacheData<RealmModel> cachedData = cache.get(realmObject);
                if (cachedData == null) {
                    vehicleOption = new VehicleOption();
                    cache.put(realmObject, new RealmProxy.CacheData<RealmModel>(currentDepth, vehicleOption));
                } else {
                    if (currentDepth >= cachedData.minDepth) {
                        return (VehicleOption) cachedData.object;
                    }
                    vehicleOption = (VehicleOption) cachedData.object;
                    cachedData.minDepth = currentDepth;
                }
                // id is copied here because the target is a new VehicleOption, whose own setId
                // runs rather than the proxy's.
                VehicleOptionInterface copy = (VehicleOptionInterface) vehicleOption;
                VehicleOptionInterface source = (VehicleOptionInterface) realmObject;
                // Deep copy of id
                copy.setId(source.getId());
                // Deep copy of name
                copy.setName(source.getName());
                // Deep copy of description
                copy.setDescription(source.getDescription());
                // Deep copy of iconUrl
                copy.setIconUrl(source.getIconUrl());
            }
        }
        return vehicleOption;
    }

    @Override
    public ProxyState<?> getProxyState() {
        // This is null until initialize has assigned it.
        return proxyState;
    }
}
