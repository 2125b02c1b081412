/*
 * Binds RlmCity's fourteen properties to columns of a Realm table: CityColumnInfo resolves each
 * column index by name from the schema, build() declares the expected schema with the same
 * fourteen properties, and the getters and setters read or write the row reached through
 * proxyState. The fields columnInfo and proxyState are assigned only in b(), from the context held
 * in bce.f, so b() has to have run before any accessor is used. The static copyOrUpdate, copy and
 * update methods move a plain city into a realm, and createDetachedCopy goes the other way. All
 * four share a cache map, so a source object met again gets its earlier copy, and they hand list
 * items to HomeZoneProxy and LayerProxy.
 */
package app.model;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.Map;

import app.model.bcw;
import app.model.bce;
import app.model.bcx;
import app.model.bdc;
import app.model.bde;
import app.model.bdg;
import app.model.ben;
import app.model.bex;
import app.model.bez;

/**
 * B_() exposes proxyState to bex callers; setHomezones, setLayers and copyOrUpdate reach other
 * objects' state through that same method.
 */
public final class CityRealmProxy extends RlmCity
        implements CityRealmProxyInterface, bex {

    /**
     * Holds one table column index per RlmCity property, looked up by name so no accessor
     * hard-codes a position. Adding a property means adding a field here, a lookup in the
     * constructor, a line in the copy method below and an entry in build(), and raising both
     * counts of 14.
     */
    public static final class CityColumnInfo extends ben {
        long idIndex;
        long nameIndex;
        long latIndex;
        long lonIndex;
        long radiusIndex;
        long zoomLevelIndex;
        long iconUrlIndex;
        long vehiclesInServiceIndex;
        long cultureIndex;
        long timeZoneIndex;
        long homezonesIndex;
        long layersIndex;
        long termsAndConditionsUrlIndex;
        long termsAndConditionsUpdateDateIndex;

        CityColumnInfo(OsSchemaInfo schemaInfo) {
            // The 14 passed up matches the fourteen lookups that follow and the fourteen
            // properties declared in build().
            super(14);
            // Every lookup below uses this one object schema, so all the indices describe the same
            // RlmCity table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("RlmCity");
            this.idIndex = this.a("id", "id", objectSchemaInfo);
            this.nameIndex = this.a("name", "name", objectSchemaInfo);
            this.latIndex = this.a("lat", "lat", objectSchemaInfo);
            this.lonIndex = this.a("lon", "lon", objectSchemaInfo);
            this.radiusIndex = this.a("radius", "radius", objectSchemaInfo);
            this.zoomLevelIndex = this.a("zoomLevel", "zoomLevel", objectSchemaInfo);
            this.iconUrlIndex = this.a("iconUrl", "iconUrl", objectSchemaInfo);
            this.vehiclesInServiceIndex = this.a("vehiclesInService", "vehiclesInService", objectSchemaInfo);
            this.cultureIndex = this.a("culture", "culture", objectSchemaInfo);
            this.timeZoneIndex = this.a("timeZone", "timeZone", objectSchemaInfo);
            this.homezonesIndex = this.a("homezones", "homezones", objectSchemaInfo);
            this.layersIndex = this.a("layers", "layers", objectSchemaInfo);
            this.termsAndConditionsUrlIndex = this.a("termsAndConditionsUrl", "termsAndConditionsUrl", objectSchemaInfo);
            this.termsAndConditionsUpdateDateIndex = this.a("termsAndConditionsUpdateDate", "termsAndConditionsUpdateDate", objectSchemaInfo);
        }




        @Override
        protected final void a(ben src, ben dst) {
            final CityColumnInfo srcInfo = (CityColumnInfo) src;
            final CityColumnInfo dstInfo = (CityColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.nameIndex = srcInfo.nameIndex;
            dstInfo.latIndex = srcInfo.latIndex;
            dstInfo.lonIndex = srcInfo.lonIndex;
            dstInfo.radiusIndex = srcInfo.radiusIndex;
            dstInfo.zoomLevelIndex = srcInfo.zoomLevelIndex;
            dstInfo.iconUrlIndex = srcInfo.iconUrlIndex;
            dstInfo.vehiclesInServiceIndex = srcInfo.vehiclesInServiceIndex;
            dstInfo.cultureIndex = srcInfo.cultureIndex;
            dstInfo.timeZoneIndex = srcInfo.timeZoneIndex;
            dstInfo.homezonesIndex = srcInfo.homezonesIndex;
            dstInfo.layersIndex = srcInfo.layersIndex;
            dstInfo.termsAndConditionsUrlIndex = srcInfo.termsAndConditionsUrlIndex;
            dstInfo.termsAndConditionsUpdateDateIndex = srcInfo.termsAndConditionsUpdateDateIndex;
        }
    }

    /**
     * Built once when the class initialises; getExpectedObjectSchemaInfo returns this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = build();

    private static OsObjectSchemaInfo build() {
        // Declares the fourteen properties in the same order as the index fields of
        // CityColumnInfo.
        OsObjectSchemaInfo.a builder = new OsObjectSchemaInfo.a("RlmCity", 14);
        // id is the only property given true in the first two flags, and copyOrUpdate uses its
        // column as the primary key column. Every other scalar property passes false, false,
        // false.
        builder.a("id", RealmFieldType.INTEGER, true, true, false);
        builder.a("name", RealmFieldType.STRING, false, false, false);
        builder.a("lat", RealmFieldType.DOUBLE, false, false, false);
        builder.a("lon", RealmFieldType.DOUBLE, false, false, false);
        builder.a("radius", RealmFieldType.INTEGER, false, false, false);
        builder.a("zoomLevel", RealmFieldType.INTEGER, false, false, false);
        builder.a("iconUrl", RealmFieldType.STRING, false, false, false);
        builder.a("vehiclesInService", RealmFieldType.INTEGER, false, false, false);
        builder.a("culture", RealmFieldType.STRING, false, false, false);
        builder.a("timeZone", RealmFieldType.STRING, false, false, false);
        // homezones and layers are LIST properties linked to the RlmHomeZone and RlmLayer classes.
        // They are read through the list getters, not the scalar row calls the other getters use.
        builder.a("homezones", RealmFieldType.LIST, "RlmHomeZone");
        builder.a("layers", RealmFieldType.LIST, "RlmLayer");
        builder.a("termsAndConditionsUrl", RealmFieldType.STRING, false, false, false);
        builder.a("termsAndConditionsUpdateDate", RealmFieldType.STRING, false, false, false);
        return builder.a();
    }

    /**
     * Assigned only in b(). Every accessor takes its column indices from here, so none of them can
     * run before b() has.
     */
    private CityColumnInfo columnInfo;
    /**
     * Also assigned only in b(). Its a() and b() supply the realm and row that every getter and
     * setter goes through, and B_() hands the object to other code.
     */
    private bcw<RlmCity> proxyState;
    /**
     * Filled on the first getHomezones call and returned as it is afterwards, so repeated calls on
     * one proxy share a single list object.
     */
    private bdc<RlmHomeZone> homezonesRealmList;
    /**
     * Cached the same way as homezonesRealmList, by getLayers.
     */
    private bdc<RlmLayer> layersRealmList;

    public CityRealmProxy() {
        this.proxyState.f();
    }

    @Override
    public final void b() {
        if (this.proxyState == null) {
            final bce.a context = (bce.a) bce.f.get();
            this.columnInfo = (CityColumnInfo) context.c();
            this.proxyState = new bcw<RlmCity>(this);
            this.proxyState.a(context.a());
            this.proxyState.a(context.b());
            this.proxyState.a(context.d());
            this.proxyState.a(context.e());
        }
    }




    @Override
    public final Integer getId() {
        // Each getter calls proxyState.a().e() before it touches the row.
        this.proxyState.a().e();
        // When the row's b(idIndex) returns true the getter gives null. Otherwise g(...) yields a
        // long that the cast narrows to int, so a stored 4294967297 comes back as 1.
        if (this.proxyState.b().b(this.columnInfo.idIndex)) {
            return null;
        }
        return (int) this.proxyState.b().g(this.columnInfo.idIndex);
    }

    @Override
    public final void setId(Integer value) {
        // This setter never stores a value. When proxyState.e() is false it throws after the
        // a().e() call, and when e() is true it returns without writing.
        if (!this.proxyState.e()) {
            this.proxyState.a().e();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public final String getName() {
        this.proxyState.a().e();
        // String getters return l(...) directly with no separate b(...) test, unlike the boxed
        // numeric getters.
        return this.proxyState.b().l(this.columnInfo.nameIndex);
    }

    @Override
    public final void setName(String value) {
        // Setters take one of two paths chosen by proxyState.e(). When it is true, nothing is
        // written unless proxyState.c() is also true, and the write goes through row.b() with
        // row.c() passed beside the column index. When it is false, a().e() runs first and the row
        // is written directly. In both paths null goes to a separate call that takes no value
        // argument.
        if (this.proxyState.e()) {
            if (!this.proxyState.c()) {
                return;
            }
            bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.nameIndex, row.c());
                return;
            }
            row.b().a(this.columnInfo.nameIndex, row.c(), value);
            return;
        }
        this.proxyState.a().e();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.nameIndex);
            return;
        }
        this.proxyState.b().a(this.columnInfo.nameIndex, value);
    }

    @Override
    public final Double getLat() {
        this.proxyState.a().e();
        if (this.proxyState.b().b(this.columnInfo.latIndex)) {
            return null;
        }
        // Uses the same null test as getId, but j(...) gives the double with no narrowing.
        return this.proxyState.b().j(this.columnInfo.latIndex);
    }

    @Override
    public final void setLat(Double value) {
        if (this.proxyState.e()) {
            if (!this.proxyState.c()) {
                return;
            }
            bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.latIndex, row.c());
                return;
            }
            // value is unboxed only after the null branch has returned, so doubleValue() is never
            // called on null.
            row.b().a(this.columnInfo.latIndex, row.c(), value.doubleValue());
            return;
        }
        this.proxyState.a().e();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.latIndex);
            return;
        }
        this.proxyState.b().a(this.columnInfo.latIndex, value.doubleValue());
    }

    @Override
    public final Double getLon() {
        this.proxyState.a().e();
        if (this.proxyState.b().b(this.columnInfo.lonIndex)) {
            return null;
        }
        return this.proxyState.b().j(this.columnInfo.lonIndex);
    }

    @Override
    public final void setLon(Double value) {
        if (this.proxyState.e()) {
            if (!this.proxyState.c()) {
                return;
            }
            bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.lonIndex, row.c());
                return;
            }
            row.b().a(this.columnInfo.lonIndex, row.c(), value.doubleValue());
            return;
        }
        this.proxyState.a().e();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.lonIndex);
            return;
        }
        this.proxyState.b().a(this.columnInfo.lonIndex, value.doubleValue());
    }

    @Override
    public final Integer getRadius() {
        this.proxyState.a().e();
        if (this.proxyState.b().b(this.columnInfo.radiusIndex)) {
            return null;
        }
        // Narrowed to int the same way as getId.
        return (int) this.proxyState.b().g(this.columnInfo.radiusIndex);
    }

    @Override
    public final void setRadius(Integer value) {
        if (this.proxyState.e()) {
            if (!this.proxyState.c()) {
                return;
            }
            bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.radiusIndex, row.c());
                return;
            }
            // intValue() is written, so only values in int range reach this column through the
            // setter.
            row.b().a(this.columnInfo.radiusIndex, row.c(), value.intValue());
            return;
        }
        this.proxyState.a().e();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.radiusIndex);
            return;
        }
        this.proxyState.b().a(this.columnInfo.radiusIndex, value.intValue());
    }

    @Override
    public final Integer getZoomLevel() {
        this.proxyState.a().e();
        if (this.proxyState.b().b(this.columnInfo.zoomLevelIndex)) {
            return null;
        }
        return (int) this.proxyState.b().g(this.columnInfo.zoomLevelIndex);
    }

    @Override
    public final void setZoomLevel(Integer value) {
        if (this.proxyState.e()) {
            if (!this.proxyState.c()) {
                return;
            }
            bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.zoomLevelIndex, row.c());
                return;
            }
            row.b().a(this.columnInfo.zoomLevelIndex, row.c(), value.intValue());
            return;
        }
        this.proxyState.a().e();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.zoomLevelIndex);
            return;
        }
        this.proxyState.b().a(this.columnInfo.zoomLevelIndex, value.intValue());
    }

    @Override
    public final String getIconUrl() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.iconUrlIndex);
    }

    @Override
    public final void setIconUrl(String value) {
        if (this.proxyState.e()) {
            if (!this.proxyState.c()) {
                return;
            }
            bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.iconUrlIndex, row.c());
                return;
            }
            row.b().a(this.columnInfo.iconUrlIndex, row.c(), value);
            return;
        }
        this.proxyState.a().e();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.iconUrlIndex);
            return;
        }
        this.proxyState.b().a(this.columnInfo.iconUrlIndex, value);
    }

    @Override
    public final Integer getVehiclesInService() {
        this.proxyState.a().e();
        if (this.proxyState.b().b(this.columnInfo.vehiclesInServiceIndex)) {
            return null;
        }
        // Narrowed to int like getId, so values beyond int range wrap.
        return (int) this.proxyState.b().g(this.columnInfo.vehiclesInServiceIndex);
    }

    @Override
    public final void setVehiclesInService(Integer value) {
        if (this.proxyState.e()) {
            if (!this.proxyState.c()) {
                return;
            }
            bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.vehiclesInServiceIndex, row.c());
                return;
            }
            row.b().a(this.columnInfo.vehiclesInServiceIndex, row.c(), value.intValue());
            return;
        }
        this.proxyState.a().e();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.vehiclesInServiceIndex);
            return;
        }
        this.proxyState.b().a(this.columnInfo.vehiclesInServiceIndex, value.intValue());
    }

    @Override
    public final String getCulture() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.cultureIndex);
    }

    @Override
    public final void setCulture(String value) {
        if (this.proxyState.e()) {
            if (!this.proxyState.c()) {
                return;
            }
            bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.cultureIndex, row.c());
                return;
            }
            row.b().a(this.columnInfo.cultureIndex, row.c(), value);
            return;
        }
        this.proxyState.a().e();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.cultureIndex);
            return;
        }
        this.proxyState.b().a(this.columnInfo.cultureIndex, value);
    }

    @Override
    public final String getTimeZone() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.timeZoneIndex);
    }

    @Override
    public final void setTimeZone(String value) {
        if (this.proxyState.e()) {
            if (!this.proxyState.c()) {
                return;
            }
            bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.timeZoneIndex, row.c());
                return;
            }
            row.b().a(this.columnInfo.timeZoneIndex, row.c(), value);
            return;
        }
        this.proxyState.a().e();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.timeZoneIndex);
            return;
        }
        this.proxyState.b().a(this.columnInfo.timeZoneIndex, value);
    }

    @Override
    public final bdc<RlmHomeZone> getHomezones() {
        // Only the first call builds the list from the row's OsList at homezonesIndex. Later calls
        // return the stored object instead of a new one.
        this.proxyState.a().e();
        if (this.homezonesRealmList != null) {
            return this.homezonesRealmList;
        }
        Class clazz = RlmHomeZone.class;
        OsList osList = this.proxyState.b().d(this.columnInfo.homezonesIndex);
        this.homezonesRealmList = new bdc<RlmHomeZone>(clazz, osList, this.proxyState.a());
        return this.homezonesRealmList;
    }

    @Override
    public final void setHomezones(bdc<RlmHomeZone> value) {
        if (this.proxyState.e()) {
            // With proxyState.e() true, the whole assignment is skipped when proxyState.c() is
            // false or when proxyState.d() contains "homezones".
            if (!this.proxyState.c() || this.proxyState.d().contains("homezones")) {
                return;
            }
            // Unmanaged items are copied into the realm first
            if (value != null && !value.a()) {
                bcx realm = (bcx) this.proxyState.a();
                bdc<RlmHomeZone> realmList = new bdc<RlmHomeZone>();
                for (RlmHomeZone homeZone : value) {
                    // A null element, or one for which bdg.b returns true, is kept as it is. Every
                    // other element is replaced by what realm.a returns for it, and the rebuilt
                    // list then falls through to the write below.
                    if (homeZone == null || bdg.b(homeZone)) {
                        realmList.add(homeZone);
                        continue;
                    }
                    realmList.add((RlmHomeZone) realm.a(homeZone));
                }
                value = realmList;
            }
        }

        // Both paths end here. Each element is passed to proxyState.a(...) and then cast to bex,
        // so its own B_().b().c() can be stored. That means the elements must be bex instances.
        this.proxyState.a().e();
        OsList osList = this.proxyState.b().d(this.columnInfo.homezonesIndex);
        int n = 0;
        // Equal sizes take the in-place path: with 3 stored and 3 given, slots 0, 1 and 2 are each
        // written through osList.a(n, ...). Any other size, or a null value, calls osList.a() once
        // and then appends the elements in order, so a null value ends with only that single call.
        if (value != null && value.size() == osList.b()) {
            int n3 = value.size();
            while (n < n3) {
                bde realmModel = value.get(n);
                this.proxyState.a(realmModel);
                osList.a(n, ((bex) realmModel).B_().b().c());
                ++n;
            }
        } else {
            osList.a();
            if (value != null) {
                int n2 = value.size();
                while (n < n2) {
                    bde realmModel = value.get(n);
                    this.proxyState.a(realmModel);
                    osList.a(((bex) realmModel).B_().b().c());
                    ++n;
                }
            }
        }
    }

    @Override
    public final bdc<RlmLayer> getLayers() {
        // Built once and cached, as in getHomezones.
        this.proxyState.a().e();
        if (this.layersRealmList != null) {
            return this.layersRealmList;
        }
        Class clazz = RlmLayer.class;
        OsList osList = this.proxyState.b().d(this.columnInfo.layersIndex);
        this.layersRealmList = new bdc<RlmLayer>(clazz, osList, this.proxyState.a());
        return this.layersRealmList;
    }

    @Override
    public final void setLayers(bdc<RlmLayer> value) {
        if (this.proxyState.e()) {
            // Mirrors setHomezones, using the name "layers" and layersIndex. A change to one of
            // these two methods has to be made in the other as well.
            if (!this.proxyState.c() || this.proxyState.d().contains("layers")) {
                return;
            }
            // Unmanaged items are copied into the realm first
            if (value != null && !value.a()) {
                bcx realm = (bcx) this.proxyState.a();
                bdc<RlmLayer> realmList = new bdc<RlmLayer>();
                for (RlmLayer rlmLayer2 : value) {
                    if (rlmLayer2 == null || bdg.b(rlmLayer2)) {
                        realmList.add(rlmLayer2);
                        continue;
                    }
                    realmList.add((RlmLayer) realm.a(rlmLayer2));
                }
                value = realmList;
            }
        }

        this.proxyState.a().e();
        OsList osList = this.proxyState.b().d(this.columnInfo.layersIndex);
        int n = 0;
        // Uses the same size rule as setHomezones: 2 stored and 2 given rewrites both slots, while
        // 2 stored and 5 given calls osList.a() and then appends all five.
        if (value != null && value.size() == osList.b()) {
            int n3 = value.size();
            while (n < n3) {
                bde realmModel = value.get(n);
                this.proxyState.a(realmModel);
                osList.a(n, ((bex) realmModel).B_().b().c());
                ++n;
            }
        } else {
            osList.a();
            if (value != null) {
                int n2 = value.size();
                while (n < n2) {
                    bde realmModel = value.get(n);
                    this.proxyState.a(realmModel);
                    osList.a(((bex) realmModel).B_().b().c());
                    ++n;
                }
            }
        }
    }

    @Override
    public final String getTermsAndConditionsUrl() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.termsAndConditionsUrlIndex);
    }

    @Override
    public final void setTermsAndConditionsUrl(String value) {
        if (this.proxyState.e()) {
            if (!this.proxyState.c()) {
                return;
            }
            bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.termsAndConditionsUrlIndex, row.c());
                return;
            }
            row.b().a(this.columnInfo.termsAndConditionsUrlIndex, row.c(), value);
            return;
        }
        this.proxyState.a().e();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.termsAndConditionsUrlIndex);
            return;
        }
        this.proxyState.b().a(this.columnInfo.termsAndConditionsUrlIndex, value);
    }

    /**
     * termsAndConditionsUpdateDate is a STRING column in build(), so it is read and written as
     * text with no parsing here.
     */
    @Override
    public final String getTermsAndConditionsUpdateDate() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.termsAndConditionsUpdateDateIndex);
    }

    @Override
    public final void setTermsAndConditionsUpdateDate(String value) {
        if (this.proxyState.e()) {
            if (!this.proxyState.c()) {
                return;
            }
            bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.termsAndConditionsUpdateDateIndex, row.c());
                return;
            }
            row.b().a(this.columnInfo.termsAndConditionsUpdateDateIndex, row.c(), value);
            return;
        }
        this.proxyState.a().e();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.termsAndConditionsUpdateDateIndex);
            return;
        }
        this.proxyState.b().a(this.columnInfo.termsAndConditionsUpdateDateIndex, value);
    }

    /**
     * Returns the schema built once at class initialisation, not a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new CityColumnInfo on every call, resolving the indices against the RlmCity entry
     * of the given schema.
     */
    public static CityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CityColumnInfo(schemaInfo);
    }

    /**
     * Returns a realm-backed RlmCity for object. A proxy already attached to a realm with equal
     * f() comes back unchanged. Otherwise a cached result wins; with update true, an existing row
     * with the same id is loaded and overwritten by update(); in every other case copy() creates a
     * new row.
     */
    public static RlmCity copyOrUpdate(bcx realm, RlmCity object, boolean update, Map<bde, bex> cache) {
        bex realmObjectProxy;
        if (object instanceof bex && (realmObjectProxy = (bex) object).B_().a() != null) {
            bce baseRealm = realmObjectProxy.B_().a();
            // Compares the c fields of the two realms. A mismatch throws, and the message ties it
            // to objects from another thread.
            if (baseRealm.c != realm.c) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (baseRealm.f().equals(realm.f())) {
                return object;
            }
        }
        final bce.a objectContext = (bce.a) bce.f.get();
        // The cache maps source objects to their realm copies and is shared across nested calls,
        // so a city reached twice within one copy gets the first result.
        bex cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RlmCity) cachedRealmObject;
        }
        RlmCity realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.c(RlmCity.class);
            long pkColumnIndex = ((CityColumnInfo) realm.j().c(RlmCity.class)).idIndex;
            Number value = ((CityRealmProxyInterface) object).getId();
            // A null id is looked up with table.h and a non-null one with table.b on its long
            // value. A result of -1 sends the call down the copy() path instead.
            long rowIndex = value == null ? table.h(pkColumnIndex) : table.b(pkColumnIndex, value.longValue());
            if (rowIndex == -1) {
                canUpdate = false;
            }
            else {
                try {
                    // objectContext is the same bce.f context that b() reads, so the values passed
                    // here are what the new proxy picks up. The finally block calls f() even if
                    // construction throws.
                    objectContext.a(realm, table.e(rowIndex), realm.j().c(RlmCity.class), false, Collections.emptyList());
                    realmObject = new CityRealmProxy();
                    // The proxy is cached before update() copies the lists, so a nested
                    // copyOrUpdate of object with this cache returns it instead of searching
                    // again.
                    cache.put(object, (bex) realmObject);
                }
                finally {
                    objectContext.f();
                }
            }
        }
        // copy() receives the caller's update flag, not canUpdate, so child lists are still copied
        // with update set even when no city row matched.
        return canUpdate
                ? CityRealmProxy.update(realm, realmObject, object, cache)
                : CityRealmProxy.copy(realm, object, update, cache);
    }

    private static RlmCity copy(bcx realm, RlmCity newObject, boolean update, Map<bde, bex> cache) {
        RlmCity realmObject;
        bex cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RlmCity) cachedRealmObject;
        }
        // The row is created with the source's id passed to realm.a, which is why the setter calls
        // below include no setId.
        realmObject = realm.a(RlmCity.class, ((CityRealmProxyInterface) newObject).getId(), Collections.emptyList());
        // Caching before the lists are copied means a nested copyOrUpdate that reaches newObject
        // again with this cache gets this new row instead of creating another.
        cache.put(newObject, (bex) realmObject);
        CityRealmProxyInterface realmObjectCopy = (CityRealmProxyInterface) realmObject;
        realmObjectCopy.setName(((CityRealmProxyInterface) newObject).getName());
        realmObjectCopy.setLat(((CityRealmProxyInterface) newObject).getLat());
        realmObjectCopy.setLon(((CityRealmProxyInterface) newObject).getLon());
        realmObjectCopy.setRadius(((CityRealmProxyInterface) newObject).getRadius());
        realmObjectCopy.setZoomLevel(((CityRealmProxyInterface) newObject).getZoomLevel());
        realmObjectCopy.setIconUrl(((CityRealmProxyInterface) newObject).getIconUrl());
        realmObjectCopy.setVehiclesInService(((CityRealmProxyInterface) newObject).getVehiclesInService());
        realmObjectCopy.setCulture(((CityRealmProxyInterface) newObject).getCulture());
        realmObjectCopy.setTimeZone(((CityRealmProxyInterface) newObject).getTimeZone());
        bdc<RlmHomeZone> homezonesList = ((CityRealmProxyInterface) newObject).getHomezones();
        // A null source list leaves the new row's list untouched. Otherwise the target list is
        // cleared and refilled in source order: cached copies are reused, and other items go
        // through HomeZoneProxy.copyOrUpdate with the same update flag.
        if (homezonesList != null) {
            bdc<RlmHomeZone> homezonesRealmList = realmObjectCopy.getHomezones();
            homezonesRealmList.clear();
            for (int i = 0; i < homezonesList.size(); ++i) {
                RlmHomeZone _item = homezonesList.get(i);
                RlmHomeZone cachehomezones = (RlmHomeZone) cache.get(_item);
                if (cachehomezones != null) {
                    homezonesRealmList.add(cachehomezones);
                    continue;
                }
                homezonesRealmList.add(HomeZoneProxy.copyOrUpdate(realm, _item, update, cache));
            }
        }
        bdc<RlmLayer> layersList = ((CityRealmProxyInterface) newObject).getLayers();
        // Layers follow the same rule, through LayerProxy.copyOrUpdate.
        if (layersList != null) {
            bdc<RlmLayer> layersRealmList = realmObjectCopy.getLayers();
            layersRealmList.clear();
            for (int i = 0; i < layersList.size(); ++i) {
                RlmLayer _item = layersList.get(i);
                RlmLayer cachelayers = (RlmLayer) cache.get(_item);
                if (cachelayers != null) {
                    layersRealmList.add(cachelayers);
                    continue;
                }
                layersRealmList.add(LayerProxy.copyOrUpdate(realm, _item, update, cache));
            }
        }
        realmObjectCopy.setTermsAndConditionsUrl(((CityRealmProxyInterface) newObject).getTermsAndConditionsUrl());
        realmObjectCopy.setTermsAndConditionsUpdateDate(((CityRealmProxyInterface) newObject).getTermsAndConditionsUpdateDate());
        return realmObject;
    }

    /**
     * Builds a plain RlmCity from a realm object; a negative maxDepth or a null source gives null.
     * The cache maps each source to a bex.a entry whose a field holds a depth and whose b field
     * holds the copy, and a new entry is stored at depth 0.
     */
    public static RlmCity createDetachedCopy(RlmCity realmObject, int maxDepth, Map<bde, bex.a<bde>> cache) {
        RlmCity unmanagedObject;
        if (maxDepth < 0 || realmObject == null) {
            return null;
        }
        bex.a<bde> cachedObject = cache.get(realmObject);
        if (cachedObject == null) {
            unmanagedObject = new RlmCity();
            cache.put(realmObject, new bex.a<bde>(0, unmanagedObject));
        } else {
            // An entry at depth 0 or below is returned as it stands. An entry with a above 0 is
            // reused, lowered to 0 and refilled from the source below.
            if (cachedObject.a <= 0) {
                return (RlmCity) cachedObject.b;
            }
            unmanagedObject = (RlmCity) cachedObject.b;
            cachedObject.a = 0;
        }
        CityRealmProxyInterface unmanagedCopy = (CityRealmProxyInterface) unmanagedObject;
        CityRealmProxyInterface realmSource = (CityRealmProxyInterface) realmObject;
        unmanagedCopy.setId(realmSource.getId());
        unmanagedCopy.setName(realmSource.getName());
        unmanagedCopy.setLat(realmSource.getLat());
        unmanagedCopy.setLon(realmSource.getLon());
        unmanagedCopy.setRadius(realmSource.getRadius());
        unmanagedCopy.setZoomLevel(realmSource.getZoomLevel());
        unmanagedCopy.setIconUrl(realmSource.getIconUrl());
        unmanagedCopy.setVehiclesInService(realmSource.getVehiclesInService());
        unmanagedCopy.setCulture(realmSource.getCulture());
        unmanagedCopy.setTimeZone(realmSource.getTimeZone());

        // Deep copy of homezones
        if (maxDepth == 0) {
            // With maxDepth 0 only the scalar fields are copied, and both lists are set to null.
            unmanagedCopy.setHomezones(null);
        } else {
            bdc<RlmHomeZone> managedhomezonesList = realmSource.getHomezones();
            bdc<RlmHomeZone> unmanagedhomezonesList = new bdc<RlmHomeZone>();
            // The empty list is set on the copy first and filled afterwards. Each item is copied
            // with nextDepth 1 and the same maxDepth and cache, so with maxDepth 2 the home zones
            // are copied at depth 1.
            unmanagedCopy.setHomezones(unmanagedhomezonesList);
            int nextDepth = 1;
            int size = managedhomezonesList.size();
            for (int i = 0; i < size; i++) {
                RlmHomeZone item = HomeZoneProxy.createDetachedCopy(managedhomezonesList.get(i), nextDepth, maxDepth, cache);
                unmanagedhomezonesList.add(item);
            }
        }

        // Deep copy of layers
        if (maxDepth == 0) {
            unmanagedCopy.setLayers(null);
        } else {
            bdc<RlmLayer> managedlayersList = realmSource.getLayers();
            bdc<RlmLayer> unmanagedlayersList = new bdc<RlmLayer>();
            // Layers are copied the same way, through LayerProxy.createDetachedCopy at depth 1.
            unmanagedCopy.setLayers(unmanagedlayersList);
            int nextDepth = 1;
            int size = managedlayersList.size();
            for (int i = 0; i < size; i++) {
                RlmLayer item = LayerProxy.createDetachedCopy(managedlayersList.get(i), nextDepth, maxDepth, cache);
                unmanagedlayersList.add(item);
            }
        }
        unmanagedCopy.setTermsAndConditionsUrl(realmSource.getTermsAndConditionsUrl());
        unmanagedCopy.setTermsAndConditionsUpdateDate(realmSource.getTermsAndConditionsUpdateDate());

        return unmanagedObject;
    }

    /**
     * Overwrites every field of the existing realmObject with newObject's values except id, which
     * was used to find the row. Unlike copy(), a null source list here clears the target list.
     */
    private static RlmCity update(bcx realm, RlmCity realmObject, RlmCity newObject, Map<bde, bex> cache) {
        CityRealmProxyInterface realmObjectTarget = (CityRealmProxyInterface) realmObject;
        CityRealmProxyInterface realmObjectSource = (CityRealmProxyInterface) newObject;
        realmObjectTarget.setName(realmObjectSource.getName());
        realmObjectTarget.setLat(realmObjectSource.getLat());
        realmObjectTarget.setLon(realmObjectSource.getLon());
        realmObjectTarget.setRadius(realmObjectSource.getRadius());
        realmObjectTarget.setZoomLevel(realmObjectSource.getZoomLevel());
        realmObjectTarget.setIconUrl(realmObjectSource.getIconUrl());
        realmObjectTarget.setVehiclesInService(realmObjectSource.getVehiclesInService());
        realmObjectTarget.setCulture(realmObjectSource.getCulture());
        realmObjectTarget.setTimeZone(realmObjectSource.getTimeZone());
        bdc<RlmHomeZone> homezonesList = realmObjectSource.getHomezones();
        bdc<RlmHomeZone> homezonesRealmList = realmObjectTarget.getHomezones();
        // Equal sizes reuse the slots: 4 given and 4 stored means four set calls, while 4 given
        // and 3 stored clears the list and adds four. Items not already in the cache go through
        // copyOrUpdate with update forced to true.
        if (homezonesList != null && homezonesList.size() == homezonesRealmList.size()) {
            // For lists of equal lengths, we need to set each element directly
            int objects = homezonesList.size();
            for (int i = 0; i < objects; i++) {
                RlmHomeZone homezonesItem = homezonesList.get(i);
                RlmHomeZone cachehomezones = (RlmHomeZone) cache.get(homezonesItem);
                if (cachehomezones != null) {
                    homezonesRealmList.set(i, cachehomezones);
                } else {
                    homezonesRealmList.set(i, HomeZoneProxy.copyOrUpdate(realm, homezonesItem, true, cache));
                }
            }
        } else {
            // Otherwise we have to start from scratch.
            homezonesRealmList.clear();
            if (homezonesList != null) {
                for (int i = 0; i < homezonesList.size(); i++) {
                    RlmHomeZone homezonesItem = homezonesList.get(i);
                    RlmHomeZone cachehomezones = (RlmHomeZone) cache.get(homezonesItem);
                    if (cachehomezones != null) {
                        homezonesRealmList.add(cachehomezones);
                    } else {
                        homezonesRealmList.add(HomeZoneProxy.copyOrUpdate(realm, homezonesItem, true, cache));
                    }
                }
            }
        }
        bdc<RlmLayer> layersList = realmObjectSource.getLayers();
        bdc<RlmLayer> layersRealmList = realmObjectTarget.getLayers();
        // Layers follow the same size rule; a null layersList lands in the clearing branch, so the
        // list is cleared and nothing is added.
        if (layersList != null && layersList.size() == layersRealmList.size()) {
            // For lists of equal lengths, we need to set each element directly
            int objects = layersList.size();
            for (int i = 0; i < objects; i++) {
                RlmLayer layersItem = layersList.get(i);
                RlmLayer cachelayers = (RlmLayer) cache.get(layersItem);
                if (cachelayers != null) {
                    layersRealmList.set(i, cachelayers);
                } else {
                    layersRealmList.set(i, LayerProxy.copyOrUpdate(realm, layersItem, true, cache));
                }
            }
        } else {
            // Otherwise we have to start from scratch.
            layersRealmList.clear();
            if (layersList != null) {
                for (int i = 0; i < layersList.size(); i++) {
                    RlmLayer layersItem = layersList.get(i);
                    RlmLayer cachelayers = (RlmLayer) cache.get(layersItem);
                    if (cachelayers != null) {
                        layersRealmList.add(cachelayers);
                    } else {
                        layersRealmList.add(LayerProxy.copyOrUpdate(realm, layersItem, true, cache));
                    }
                }
            }
        }
        realmObjectTarget.setTermsAndConditionsUrl(realmObjectSource.getTermsAndConditionsUrl());
        realmObjectTarget.setTermsAndConditionsUpdateDate(realmObjectSource.getTermsAndConditionsUpdateDate());
        return realmObject;
    }

    @Override
    public final bcw<?> B_() {
        return this.proxyState;
    }
}
