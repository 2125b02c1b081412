/*
 * Binds a RlmParking object to a stored row so each getter and setter reads or writes a column
 * instead of a Java field, and supplies static helpers that describe the ten-column schema and
 * move objects into and out of storage. ParkingColumnInfo resolves each column index by name, and
 * b() fills the proxy's column info and proxyState from the context returned by bce.f.get(), which
 * copyOrUpdate fills before it wraps a found row. copyOrUpdate returns an object as is, reuses a
 * result already recorded in the shared map, updates the row found by id through updateObject, or
 * inserts a new row through copy. createDetachedCopy goes the other way, building plain RlmParking
 * objects down to a depth limit, and passes each vehicle id element to RealmStringProxy's matching
 * helper.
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

import app.model.bce;
import app.model.bcw;
import app.model.bcx;
import app.model.bdc;
import app.model.bde;
import app.model.bdg;
import app.model.ben;
import app.model.bex;
import app.model.bez;

/**
 * Realm proxy for {@link RlmParking}; reads and writes go through the managed row.
 */
public final class ParkingRealmProxy extends RlmParking
    implements ParkingInterface, bex {

    /**
     * Built once when the class loads, so getExpectedObjectSchemaInfo hands out the same instance
     * on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds the column index of each RlmParking property, looked up by name. Every accessor passes
     * one of these indexes to the row, so a new property needs a field here, a lookup in the
     * constructor and a line in the copy method below.
     */
    public static final class ParkingColumnInfo extends ben {
        long idIndex;
        long typeIndex;
        long nameIndex;
        long descriptionIndex;
        long latIndex;
        long lonIndex;
        long vehicleIdsIndex;
        long maxSpotsIndex;
        long occupiedSpotsIndex;
        long detailsUrlIndex;

        ParkingColumnInfo(OsSchemaInfo schemaInfo) {
            // The 10 equals the number of columns resolved below and declared in
            // createExpectedObjectSchemaInfo; keep all three in step when a property is added.
            super(10);
            // All lookups use the schema entry named RlmParking, the same name the builder in
            // createExpectedObjectSchemaInfo declares.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("RlmParking");
            this.idIndex = this.a("id", "id", objectSchemaInfo);
            this.typeIndex = this.a("type", "type", objectSchemaInfo);
            this.nameIndex = this.a("name", "name", objectSchemaInfo);
            this.descriptionIndex = this.a("description", "description", objectSchemaInfo);
            this.latIndex = this.a("lat", "lat", objectSchemaInfo);
            this.lonIndex = this.a("lon", "lon", objectSchemaInfo);
            this.vehicleIdsIndex = this.a("vehicleIds", "vehicleIds", objectSchemaInfo);
            this.maxSpotsIndex = this.a("maxSpots", "maxSpots", objectSchemaInfo);
            this.occupiedSpotsIndex = this.a("occupiedSpots", "occupiedSpots", objectSchemaInfo);
            this.detailsUrlIndex = this.a("detailsUrl", "detailsUrl", objectSchemaInfo);
        }

        @Override
        protected final void a(ben bci, ben bci1) {
            final ParkingColumnInfo src = (ParkingColumnInfo) bci;
            final ParkingColumnInfo dest = (ParkingColumnInfo) bci1;
            dest.idIndex = src.idIndex;
            dest.typeIndex = src.typeIndex;
            dest.nameIndex = src.nameIndex;
            dest.descriptionIndex = src.descriptionIndex;
            dest.latIndex = src.latIndex;
            dest.lonIndex = src.lonIndex;
            dest.vehicleIdsIndex = src.vehicleIdsIndex;
            dest.maxSpotsIndex = src.maxSpotsIndex;
            dest.occupiedSpotsIndex = src.occupiedSpotsIndex;
            dest.detailsUrlIndex = src.detailsUrlIndex;
        }
    }

    /**
     * Set only in b(), from the context's c() value; each accessor takes its column index from
     * here.
     */
    private ParkingColumnInfo columnInfo;
    /**
     * Stays null until b() runs; b() uses that null check to fill it only once.
     */
    private bcw<RlmParking> proxyState;
    /**
     * Cache for getVehicleIds, built on the first call and returned unchanged afterwards.
     */
    private bdc<RlmString> vehicleIdsList;

    public ParkingRealmProxy() {
        this.proxyState.f();
    }

    @Override
    public void b() {
        if (this.proxyState == null) {
            final bce.a realmContext = bce.f.get();
            this.columnInfo = (ParkingColumnInfo) realmContext.c();
            this.proxyState = new bcw<>(this);
            this.proxyState.a(realmContext.a());
            this.proxyState.a(realmContext.b());
            this.proxyState.a(realmContext.d());
            this.proxyState.a(realmContext.e());
        }
    }

    @Override
    public String getId() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.idIndex);
    }

    @Override
    public void setId(String value) {
        // The primary key can only be set while the object is being created
        if (!this.proxyState.e()) {
            this.proxyState.a().e();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public String getType() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.typeIndex);
    }

    @Override
    public void setType(String value) {
        if (!this.proxyState.e()) {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.typeIndex);
                return;
            }
            this.proxyState.b().a(this.columnInfo.typeIndex, value);
            return;
        } else if (this.proxyState.c()) {
            final bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.typeIndex, row.c());
            } else {
                row.b().a(this.columnInfo.typeIndex, row.c(), value);
            }
        }
    }

    @Override
    public String getName() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.nameIndex);
    }

    @Override
    public void setName(String value) {
        if (!this.proxyState.e()) {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.nameIndex);
                return;
            }
            this.proxyState.b().a(this.columnInfo.nameIndex, value);
            return;
        } else if (this.proxyState.c()) {
            final bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.nameIndex, row.c());
            } else {
                row.b().a(this.columnInfo.nameIndex, row.c(), value);
            }
        }
    }

    @Override
    public String getDescription() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.descriptionIndex);
    }

    @Override
    public void setDescription(String value) {
        if (!this.proxyState.e()) {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.descriptionIndex);
                return;
            }
            this.proxyState.b().a(this.columnInfo.descriptionIndex, value);
            return;
        } else if (this.proxyState.c()) {
            final bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.descriptionIndex, row.c());
            } else {
                row.b().a(this.columnInfo.descriptionIndex, row.c(), value);
            }
        }
    }

    @Override
    public Double getLat() {
        this.proxyState.a().e();
        return (this.proxyState.b().b(this.columnInfo.latIndex)) ? null : Double.valueOf(this.proxyState.b().j(this.columnInfo.latIndex));
    }

    @Override
    public void setLat(Double value) {
        if (!this.proxyState.e()) {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.latIndex);
                return;
            }
            this.proxyState.b().a(this.columnInfo.latIndex, value.doubleValue());
            return;
        } else if (this.proxyState.c()) {
            final bez row1 = this.proxyState.b();
            if (value == null) {
                row1.b().a(this.columnInfo.latIndex, row1.c());
            } else {
                row1.b().a(this.columnInfo.latIndex, row1.c(), value.doubleValue());
            }
        }
    }

    @Override
    public Double getLon() {
        this.proxyState.a().e();
        return (this.proxyState.b().b(this.columnInfo.lonIndex)) ? null : Double.valueOf(this.proxyState.b().j(this.columnInfo.lonIndex));
    }

    @Override
    public void setLon(Double value) {
        if (!this.proxyState.e()) {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.lonIndex);
                return;
            }
            this.proxyState.b().a(this.columnInfo.lonIndex, value.doubleValue());
            return;
        } else if (this.proxyState.c()) {
            final bez row1 = this.proxyState.b();
            if (value == null) {
                row1.b().a(this.columnInfo.lonIndex, row1.c());
            } else {
                row1.b().a(this.columnInfo.lonIndex, row1.c(), value.doubleValue());
            }
        }
    }

    @Override
    public bdc<RlmString> getVehicleIds() {
        this.proxyState.a().e();
        if (this.vehicleIdsList != null) {
            return this.vehicleIdsList;
        } else {
            final Class<?> clazz = RlmString.class;
            final OsList osList = this.proxyState.b().d(columnInfo.vehicleIdsIndex);
            this.vehicleIdsList = new bdc<>((Class<RlmString>) clazz, osList, this.proxyState.a());
            return this.vehicleIdsList;
        }
    }

    @Override
    public void setVehicleIds(bdc<RlmString> list) {
        if (this.proxyState.e()) {
            if (!this.proxyState.c() || this.proxyState.d().contains("vehicleIds")) {
                return;
            }
            // Unmanaged elements are copied into the Realm before they are linked
            if (list != null && !list.a()) {
                final bcx realm = (bcx) this.proxyState.a();
                final bdc<RlmString> managedList = new bdc<>();
                for (RlmString item : list) {
                    if (item != null && !bdg.b(item)) {
                        managedList.add(realm.a(item));
                        continue;
                    }
                    managedList.add(item);
                }
                list = managedList;
            }
        }

        this.proxyState.a().e();
        final OsList list2 = this.proxyState.b().d(columnInfo.vehicleIdsIndex);
        // From here both cases write the same way: the stored list is cleared and refilled when
        // the new list is null or its size differs, and otherwise each position is overwritten in
        // place. For example, 3 new ids over 3 stored ones take the set-by-index loop, 2 over 3
        // clear the list and append 2, and null leaves it empty.
        if (list == null || list.size() != list2.b()) {
            list2.a();
            if (list != null) {
                for (int i = 0, size = list.size(); i < size; ++i) {
                    final RlmString rlmString = list.get(i);
                    this.proxyState.a(rlmString);
                    // The cast to bex takes the row key c() from the element's own proxy state, so
                    // an element that does not implement bex throws ClassCastException here.
                    list2.a(((bex) rlmString).B_().b().c());
                }
            }
        } else {
            for (int i = 0, size = list.size(); i < size; ++i) {
                final RlmString rlmString = list.get(i);
                this.proxyState.a(rlmString);
                list2.a(i, ((bex) rlmString).B_().b().c());
            }
        }
    }

    @Override
    public Integer getMaxSpots() {
        this.proxyState.a().e();
        return (this.proxyState.b().b(this.columnInfo.maxSpotsIndex)) ? null : Integer.valueOf((int) this.proxyState.b().g(this.columnInfo.maxSpotsIndex));
    }

    @Override
    public void setMaxSpots(Integer value) {
        if (!this.proxyState.e()) {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.maxSpotsIndex);
                return;
            }
            this.proxyState.b().a(this.columnInfo.maxSpotsIndex, value.intValue());
            return;
        } else if (this.proxyState.c()) {
            final bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.maxSpotsIndex, row.c());
            } else {
                row.b().a(this.columnInfo.maxSpotsIndex, row.c(), value.intValue());
            }
        }
    }

    @Override
    public Integer getOccupiedSpots() {
        this.proxyState.a().e();
        return (this.proxyState.b().b(this.columnInfo.occupiedSpotsIndex)) ? null : Integer.valueOf((int) this.proxyState.b().g(this.columnInfo.occupiedSpotsIndex));
    }

    @Override
    public void setOccupiedSpots(Integer value) {
        if (!this.proxyState.e()) {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.occupiedSpotsIndex);
                return;
            }
            this.proxyState.b().a(this.columnInfo.occupiedSpotsIndex, value.intValue());
            return;
        } else if (this.proxyState.c()) {
            final bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.occupiedSpotsIndex, row.c());
            } else {
                row.b().a(this.columnInfo.occupiedSpotsIndex, row.c(), value.intValue());
            }
        }
    }

    @Override
    public String getDetailsUrl() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.detailsUrlIndex);
    }

    @Override
    public void setDetailsUrl(String value) {
        if (!this.proxyState.e()) {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.detailsUrlIndex);
                return;
            }
            this.proxyState.b().a(this.columnInfo.detailsUrlIndex, value);
            return;
        } else if (this.proxyState.c()) {
            final bez row = this.proxyState.b();
            if (value == null) {
                row.b().a(this.columnInfo.detailsUrlIndex, row.c());
            } else {
                row.b().a(this.columnInfo.detailsUrlIndex, row.c(), value);
            }
        }
    }

    /**
     * Returns the shared description built once by createExpectedObjectSchemaInfo.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call makes a fresh ParkingColumnInfo, which looks up all ten column indexes by name in
     * the given schema.
     */
    public static ParkingColumnInfo createColumnInfo(final OsSchemaInfo osSchemaInfo) {
        return new ParkingColumnInfo(osSchemaInfo);
    }

    /**
     * Declares RlmParking with ten properties in the order ParkingColumnInfo resolves them. Only
     * id gets the two true flags, and vehicleIds is declared as a LIST linked to the RlmString
     * type instead of with the three flags.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.a builder = new OsObjectSchemaInfo.a("RlmParking", 10);
        builder.a("id", RealmFieldType.STRING, true, true, false);
        builder.a("type", RealmFieldType.STRING, false, false, false);
        builder.a("name", RealmFieldType.STRING, false, false, false);
        builder.a("description", RealmFieldType.STRING, false, false, false);
        builder.a("lat", RealmFieldType.DOUBLE, false, false, false);
        builder.a("lon", RealmFieldType.DOUBLE, false, false, false);
        builder.a("vehicleIds", RealmFieldType.LIST, "RlmString");
        builder.a("maxSpots", RealmFieldType.INTEGER, false, false, false);
        builder.a("occupiedSpots", RealmFieldType.INTEGER, false, false, false);
        builder.a("detailsUrl", RealmFieldType.STRING, false, false, false);
        return builder.a();
    }

    /**
     * Returns the stored counterpart of parking. map records source objects already handled, so a
     * source met twice in one call tree is copied once. An object that already has a realm is
     * checked first: differing c fields throw, and equal f() values return it unchanged. With
     * update true the id column is searched; a hit is wrapped in a new proxy and filled by
     * updateObject, and a miss falls through to copy, which inserts a new row.
     */
    public static RlmParking copyOrUpdate(final bcx realm, final RlmParking parking, final boolean update, final Map<bde, bex> map) {
        if (parking instanceof bex && ((bex) parking).B_().a() != null) {
            final bce baseRealm = ((bex) parking).B_().a();
            if (baseRealm.c != realm.c) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            } else if (baseRealm.f().equals(realm.f())) {
                return parking;
            }
        }
        final bce.a realmContext = bce.f.get();
        // A source already in map returns its earlier result without any row lookup.
        final bex realmProxy = map.get(parking);
        if (realmProxy != null) {
            return (RlmParking) realmProxy;
        } else {
            bex realmProxy2 = null;
            boolean canUpdate = false;
            if (update) {
                // Look up an existing row by primary key
                final Table table = realm.c(RlmParking.class);
                final ParkingColumnInfo columnInfo = (ParkingColumnInfo) realm.j().c(RlmParking.class);
                final long idIndex = columnInfo.idIndex;
                final String id = ((ParkingInterface) parking).getId();
                // A null id is searched with h(idIndex) and any other id with a(idIndex, id); a
                // result of -1L is treated as no matching row, so canUpdate stays false and copy
                // runs.
                final long rowIndex = (id == null) ? table.h(idIndex) : table.a(idIndex, id);
                if (rowIndex == -1L) {
                    canUpdate = false;
                } else {
                    try {
                        // realmContext.a fills the shared context with this realm, the found row
                        // and the RlmParking column info before the proxy is made, and the finally
                        // block runs realmContext.f() even if construction throws.
                        realmContext.a(realm, table.e(rowIndex), realm.j().c(RlmParking.class), false, Collections.emptyList());
                        realmProxy2 = new ParkingRealmProxy();
                        // The proxy goes into map before updateObject copies fields, so any later
                        // lookup of this source in the same call tree gets this proxy.
                        map.put(parking, realmProxy2);
                    } finally {
                        realmContext.f();
                    }
                    canUpdate = update;
                }
            }
            RlmParking result;
            if (canUpdate) {
                result = updateObject(realm, (RlmParking) realmProxy2, parking, map);
            } else {
                result = copy(realm, parking, update, map);
            }
            return result;
        }
    }

    /**
     * Inserts a new row keyed by the source id through realm.a, then copies every other field
     * through the new object's setters. The new object is put in map before its fields are copied,
     * so later lookups of the same source reuse it.
     */
    private static RlmParking copy(final bcx realm, final RlmParking parking, final boolean update, final Map<bde, bex> map) {
        final bex realmProxy = map.get(parking);
        if (realmProxy != null) {
            return (RlmParking) realmProxy;
        } else {
            final RlmParking rlmParking = realm.a(RlmParking.class, ((ParkingInterface) parking).getId(), Collections.emptyList());
            map.put(parking, (bex) rlmParking);
            ((ParkingInterface) rlmParking).setType(((ParkingInterface) parking).getType());
            ((ParkingInterface) rlmParking).setName(((ParkingInterface) parking).getName());
            ((ParkingInterface) rlmParking).setDescription(((ParkingInterface) parking).getDescription());
            ((ParkingInterface) rlmParking).setLat(((ParkingInterface) parking).getLat());
            ((ParkingInterface) rlmParking).setLon(((ParkingInterface) parking).getLon());
            final bdc<RlmString> vehicleIds = ((ParkingInterface) parking).getVehicleIds();
            if (vehicleIds != null) {
                final bdc<RlmString> vehicleIds2 = ((ParkingInterface) rlmParking).getVehicleIds();
                // The new object's list is cleared before the source elements are added, and a
                // null source list skips this block and leaves the list as created.
                vehicleIds2.clear();
                for (int i = 0; i < vehicleIds.size(); ++i) {
                    final RlmString rlmString = vehicleIds.get(i);
                    // Elements already handled in this call tree come from map, so the same
                    // RlmString instance listed twice yields one stored object; others go through
                    // RealmStringProxy.copyOrUpdate with the caller's update flag.
                    final RlmString rlmString2 = (RlmString) map.get(rlmString);
                    if (rlmString2 != null) {
                        vehicleIds2.add(rlmString2);
                    } else {
                        vehicleIds2.add(RealmStringProxy.copyOrUpdate(realm, rlmString, update, map));
                    }
                }
            }
            ((ParkingInterface) rlmParking).setMaxSpots(((ParkingInterface) parking).getMaxSpots());
            ((ParkingInterface) rlmParking).setOccupiedSpots(((ParkingInterface) parking).getOccupiedSpots());
            ((ParkingInterface) rlmParking).setDetailsUrl(((ParkingInterface) parking).getDetailsUrl());
            return rlmParking;
        }
    }

    /**
     * Builds a plain RlmParking from a stored one and returns null for a null source or when
     * currentDepth is already past maxDepth. map keeps, for each source, the copy made and the
     * depth it was made at, and the RealmStringProxy calls for the list elements share it.
     */
    public static RlmParking createDetachedCopy(RlmParking realmObject, int currentDepth, int maxDepth, Map<bde, bex.a<bde>> map) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        bex.a<bde> cacheData = map.get(realmObject);
        // A cached copy is reused as the target, so a refill at a lower depth overwrites the same
        // plain object rather than making a new one.
        RlmParking unmanagedObject = (RlmParking) (cacheData == null ? new RlmParking() : cacheData.b);
        if (cacheData == null) {
            cacheData = new bex.a<bde>(currentDepth, unmanagedObject);
            // The entry goes in before any field is copied, so recursive calls that meet the same
            // source find it.
            map.put(realmObject, cacheData);
        } else {
            // A copy made at this depth or shallower is returned as is, and one made deeper is
            // refilled at the lower depth. For example, with maxDepth 3 a parking first reached at
            // depth 3 gets a null list; reached again at depth 1 it is refilled and its list
            // elements are copied at depth 2.
            if (currentDepth >= cacheData.a) {
                return (RlmParking) cacheData.b;
            }
            cacheData.a = currentDepth;
        }

        // Copy simple scalar fields
        ParkingInterface parkingObject = (ParkingInterface) unmanagedObject;
        // unmanagedObject is always built with new RlmParking(), so this call does not reach the
        // proxy's setId, which never writes.
        parkingObject.setId(((ParkingInterface) realmObject).getId());
        parkingObject.setType(((ParkingInterface) realmObject).getType());
        parkingObject.setName(((ParkingInterface) realmObject).getName());
        parkingObject.setDescription(((ParkingInterface) realmObject).getDescription());
        parkingObject.setLat(((ParkingInterface) realmObject).getLat());
        parkingObject.setLon(((ParkingInterface) realmObject).getLon());

        // Linked objects are only copied below the maximum depth
        if (currentDepth == maxDepth)
            parkingObject.setVehicleIds(null);
        else {
            // At the depth limit the branch above sets the list to null, not to an empty list, so
            // code that reads a detached copy must allow for both.
            bdc<RlmString> realmList = ((ParkingInterface) realmObject).getVehicleIds();
            bdc<RlmString> vehicleIdsCopy = new bdc<RlmString>();
            parkingObject.setVehicleIds(vehicleIdsCopy);
            // Each element is copied one level deeper; for example currentDepth 0 with maxDepth 1
            // copies every element at depth 1, where RealmStringProxy still copies its value.
            int target = currentDepth + 1;
            for (int i = 0, size = realmList.size(); i < size; ++i)
                vehicleIdsCopy.add(RealmStringProxy.createDetachedCopy(realmList.get(i), target, maxDepth, map));
        }

        parkingObject.setMaxSpots(((ParkingInterface) realmObject).getMaxSpots());
        parkingObject.setOccupiedSpots(((ParkingInterface) realmObject).getOccupiedSpots());
        parkingObject.setDetailsUrl(((ParkingInterface) realmObject).getDetailsUrl());

        return unmanagedObject;
    }

    /**
     * Overwrites every field of the stored parking except id with the values of parking2, then
     * returns the stored object. Each list element comes from map if it was already handled, or
     * else from RealmStringProxy.copyOrUpdate with update forced to true, so an existing RlmString
     * row with the same value is reused instead of being inserted again.
     */
    private static RlmParking updateObject(final bcx realm, final RlmParking parking, final RlmParking parking2, final Map<bde, bex> map) {
        ((ParkingInterface) parking).setType(((ParkingInterface) parking2).getType());
        ((ParkingInterface) parking).setName(((ParkingInterface) parking2).getName());
        ((ParkingInterface) parking).setDescription(((ParkingInterface) parking2).getDescription());
        ((ParkingInterface) parking).setLat(((ParkingInterface) parking2).getLat());
        ((ParkingInterface) parking).setLon(((ParkingInterface) parking2).getLon());
        final bdc<RlmString> newVehicleIds = ((ParkingInterface) parking2).getVehicleIds();
        final bdc<RlmString> vehicleIds = ((ParkingInterface) parking).getVehicleIds();
        // Equal sizes overwrite positions in place, and any other case clears the list and refills
        // it; for example 2 new ids over 2 stored ones are set at positions 0 and 1, 3 over 2
        // clear and add 3, and a null parking2 list leaves it empty.
        if (newVehicleIds != null && newVehicleIds.size() == vehicleIds.size()) {
            for (int k = 0, size = newVehicleIds.size(); k < size; ++k) {
                final RlmString rlmString = newVehicleIds.get(k);
                final RlmString rlmString2 = (RlmString) map.get(rlmString);
                if (rlmString2 != null) {
                    vehicleIds.set(k, rlmString2);
                } else {
                    vehicleIds.set(k, RealmStringProxy.copyOrUpdate(realm, rlmString, true, map));
                }
            }
        } else {
            vehicleIds.clear();
            if (newVehicleIds != null) {
                for (int k = 0; k < newVehicleIds.size(); ++k) {
                    final RlmString rlmString = newVehicleIds.get(k);
                    final RlmString rlmString2 = (RlmString) map.get(rlmString);
                    if (rlmString2 != null) {
                        vehicleIds.add(rlmString2);
                    } else {
                        vehicleIds.add(RealmStringProxy.copyOrUpdate(realm, rlmString, true, map));
                    }
                }
            }
        }
        ((ParkingInterface) parking).setMaxSpots(((ParkingInterface) parking2).getMaxSpots());
        ((ParkingInterface) parking).setOccupiedSpots(((ParkingInterface) parking2).getOccupiedSpots());
        ((ParkingInterface) parking).setDetailsUrl(((ParkingInterface) parking2).getDetailsUrl());
        return parking;
    }

    @Override
    public bcw<?> B_() {
        return this.proxyState;
    }
}
