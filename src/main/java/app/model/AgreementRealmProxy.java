/*
 * Maps an Agreement onto a row of the "RlmAgreement" table, through proxyState and the two indexes
 * in AgreementColumnInfo, both of which b() sets before any accessor is used. cityId is the key:
 * copyNew supplies it when the row is made, and copyOrUpdate looks rows up by it when asked to
 * update. createDetachedCopy builds a plain Agreement; AccountRealmProxy calls it at depth 1 and
 * shares its cache with it.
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
import app.model.bez;

public final class AgreementRealmProxy extends Agreement
        implements bex, AgreementFields {

    /**
     * Holds the two column indexes. The count passed to super, the constructor, a(src, dst) and
     * createExpectedObjectSchemaInfo must all change together when a field is added.
     */
    public static final class AgreementColumnInfo extends ben {
        long cityIdIndex;
        long dateIndex;

        AgreementColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("RlmAgreement");
            this.cityIdIndex = this.a("cityId", "cityId", objectSchemaInfo);
            this.dateIndex = this.a("date", "date", objectSchemaInfo);
        }

        /**
         * Copies both indexes. src and dst must be AgreementColumnInfo or the casts throw
         * ClassCastException.
         */
        @Override
        protected final void a(ben src, ben dst) {
            AgreementColumnInfo srcInfo = (AgreementColumnInfo) src;
            AgreementColumnInfo dstInfo = (AgreementColumnInfo) dst;
            dstInfo.cityIdIndex = srcInfo.cityIdIndex;
            dstInfo.dateIndex = srcInfo.dateIndex;
        }
    }

    /**
     * Assigned only in b(), and dereferenced by every accessor.
     */
    private AgreementColumnInfo columnInfo;
    private bcw<Agreement> proxyState;
    /**
     * Built once at class initialisation; getSchemaInfo returns this same instance.
     */
    private static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();

    public AgreementRealmProxy() {
        this.proxyState.f();
    }

    // Binds this proxy to the realm, row and column info of the current object context.
    @Override
    public final void b() {
        // The null check limits the setup to the first call.
        if (this.proxyState == null) {
            bce.a context = (bce.a) bce.f.get();
            this.columnInfo = (AgreementColumnInfo) context.c();
            this.proxyState = new bcw<Agreement>(this);
            this.proxyState.a(context.a());
            this.proxyState.a(context.b());
            this.proxyState.a(context.d());
            this.proxyState.a(context.e());
        }
    }

    @Override
    public final Integer getCityId() {
        this.proxyState.a().e();
        // Returns null when proxyState.b().b(cityIdIndex) is true; otherwise the g(...) value is
        // cast to int and boxed. The Integer return type is what lets null through.
        return !this.proxyState.b().b(this.columnInfo.cityIdIndex) ? (int) this.proxyState.b().g(this.columnInfo.cityIdIndex) : null;
    }

    @Override
    public final void setCityId(Integer value) {
        // cityId is the key named in the exception. setCityId never stores a value, so the key is
        // given to realm.a in copyNew instead.
        if (!this.proxyState.e()) {
            this.proxyState.a().e();
            throw new RealmException("Primary key field 'cityId' cannot be changed after object was created.");
        }
    }

    @Override
    public final String getDate() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.dateIndex);
    }

    @Override
    public final void setDate(String value) {
        // Same two write paths as the Account setters. When proxyState.e() is true, the write
        // needs proxyState.c() and uses row.b() with row.c(); a null date takes the call that
        // carries no value.
        if (this.proxyState.e()) {
            if (this.proxyState.c()) {
                bez row = this.proxyState.b();
                if (value == null) {
                    row.b().a(this.columnInfo.dateIndex, row.c());
                } else {
                    row.b().a(this.columnInfo.dateIndex, row.c(), value);
                }
            }
        } else {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.dateIndex);
            } else {
                this.proxyState.b().a(this.columnInfo.dateIndex, value);
            }
        }
    }

    public static OsObjectSchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    /**
     * cityId is registered with flags true, true, false, the same pattern login has in the Account
     * schema. date has all three flags false.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.a builder = new OsObjectSchemaInfo.a("RlmAgreement", 2);
        builder.a("cityId", RealmFieldType.INTEGER, true, true, false);
        builder.a("date", RealmFieldType.STRING, false, false, false);
        return builder.a();
    }

    public static AgreementColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AgreementColumnInfo(schemaInfo);
    }

    public static Agreement copyOrUpdate(bcx realm, Agreement object, boolean update, Map<bde, bex> cache) {
        // Follows the same order as the Account version. An object whose c differs from realm.c is
        // rejected, one with an equal f() is returned unchanged, and then the cache is checked
        // before any lookup.
        if (object instanceof bex && ((bex) object).B_().a() != null) {
            bce otherRealm = ((bex) object).B_().a();
            if (otherRealm.c != realm.c) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }

            if (otherRealm.f().equals(realm.f())) {
                return object;
            }
        }

        bce.a realmContext = (bce.a) bce.f.get();
        bex cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Agreement) cachedRealmObject;
        } else {
            Agreement realmObject = null;
            boolean canUpdate = update;
            if (update) {
                Table table = realm.c(Agreement.class);
                long pkColumnIndex = ((AgreementColumnInfo) realm.j().c(Agreement.class)).cityIdIndex;
                Number value = ((AgreementFields) object).getCityId();
                long rowIndex;
                // A null cityId has no number to pass, so table.h(pkColumnIndex) is used.
                // Otherwise the Integer is widened with longValue() for table.b.
                if (value == null) {
                    rowIndex = table.h(pkColumnIndex);
                } else {
                    rowIndex = table.b(pkColumnIndex, value.longValue());
                }

                // A result of -1 clears canUpdate, so the call falls through to copyNew.
                if (rowIndex != (long) -1) {
                    try {
                        realmContext.a(realm, table.e(rowIndex), realm.j().c(Agreement.class), false, Collections.emptyList());
                        realmObject = new AgreementRealmProxy();
                        cache.put(object, (bex) realmObject);
                    } finally {
                        realmContext.f();
                    }
                } else {
                    canUpdate = false;
                }
            }

            // There is no separate update method. date, the only column besides the key, is set
            // inline on the found row.
            if (canUpdate) {
                ((AgreementFields) realmObject).setDate(((AgreementFields) object).getDate());
                return realmObject;
            } else {
                return copyNew(realm, object, cache);
            }
        }
    }

    private static Agreement copyNew(bcx realm, Agreement newObject, Map<bde, bex> cache) {
        bex cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Agreement) cachedRealmObject;
        } else {
            // cityId goes into realm.a at creation because setCityId never stores a value. The
            // cache entry is added before date is copied.
            Agreement realmObject = realm.a(Agreement.class, ((AgreementFields) newObject).getCityId(), Collections.emptyList());
            cache.put(newObject, (bex) realmObject);
            ((AgreementFields) realmObject).setDate(((AgreementFields) newObject).getDate());
            return realmObject;
        }
    }

    public static Agreement createDetachedCopy(Agreement realmObject, int currentDepth, int maxDepth, Map<bde, bex.a<bde>> cache) {
        // Returns null when currentDepth exceeds maxDepth or realmObject is null. Example:
        // currentDepth 1 with maxDepth 0 gives null, though AccountRealmProxy calls this only when
        // its maxDepth is 1 or more.
        if (currentDepth <= maxDepth && realmObject != null) {
            bex.a<bde> cachedObject = cache.get(realmObject);
            Agreement unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new Agreement();
                cache.put(realmObject, new bex.a<>(currentDepth, unmanagedObject));
            } else {
                // A cached copy is returned as it is when the entry's a is at or below
                // currentDepth. Otherwise a is lowered to currentDepth and the fields are
                // refilled. Example: reached first at depth 3 and then at depth 1, the second call
                // refills the copy and records 1.
                if (currentDepth >= cachedObject.a) {
                    return (Agreement) cachedObject.b;
                }

                unmanagedObject = (Agreement) cachedObject.b;
                cachedObject.a = currentDepth;
            }

            ((AgreementFields) unmanagedObject).setCityId(((AgreementFields) realmObject).getCityId());
            ((AgreementFields) unmanagedObject).setDate(((AgreementFields) realmObject).getDate());
            return unmanagedObject;
        } else {
            return null;
        }
    }

    /**
     * Returns the state that b() built. copyOrUpdate reads B_().a() from it to find which realm
     * the object belongs to.
     */
    @Override
    public final bcw<?> B_() {
        return this.proxyState;
    }
}
