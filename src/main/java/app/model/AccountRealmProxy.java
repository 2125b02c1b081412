/*
 * Maps an Account onto a row of the "RlmAccount" table. Every getter and setter goes through
 * proxyState, using the column indexes held in an AccountColumnInfo. The agreements column is a
 * list of links to "RlmAgreement" rows, which are handled by AgreementRealmProxy. The static
 * copyOrUpdate either finds a row by login and overwrites it through update, or makes a new row
 * through copyNew. Both recurse into AgreementRealmProxy.copyOrUpdate for each agreement and share
 * one cache map with it. createDetachedCopy goes the other way: it builds a plain Account, and
 * maxDepth decides whether agreements come along.
 */
package app.model;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.Iterator;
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
 * Implements bex so other code can reach this object's state through B_(), as copyOrUpdate and
 * setAgreements do when they cast objects to bex.
 */
public final class AccountRealmProxy extends Account
        implements bex, AccountFields {

    /**
     * Holds one column index per RlmAccount property, and the accessors pass these indexes to the
     * row in place of field names. Adding a field means adding an index here, setting it in the
     * constructor and in a(src, dst), registering it in createExpectedObjectSchemaInfo, adding it
     * to AccountFields, and raising the count passed to super.
     */
    public static final class AccountColumnInfo extends ben {
        /**
         * Each index is assigned in the constructor and overwritten only by a(src, dst).
         */
        long loginIndex;
        long typeIndex;
        long nicknameIndex;
        long langIndex;
        long statusIndex;
        long accesstokenIndex;
        long refreshtokenIndex;
        long tokentypeIndex;
        long tokenvalidityIndex;
        long agreementsIndex;
        long paymentNeededIndex;
        long paymentBalanceIndex;
        long paymentCurrencyIndex;

        AccountColumnInfo(OsSchemaInfo schemaInfo) {
            // 13 equals the number of indexes assigned below and the count given to the builder in
            // createExpectedObjectSchemaInfo.
            super(13);
            // Uses the same table name that createExpectedObjectSchemaInfo registers, and each
            // name passed to a(...) below is one of the thirteen properties registered there.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("RlmAccount");
            this.loginIndex = this.a("login", "login", objectSchemaInfo);
            this.typeIndex = this.a("type", "type", objectSchemaInfo);
            this.nicknameIndex = this.a("nickname", "nickname", objectSchemaInfo);
            this.langIndex = this.a("lang", "lang", objectSchemaInfo);
            this.statusIndex = this.a("status", "status", objectSchemaInfo);
            this.accesstokenIndex = this.a("accesstoken", "accesstoken", objectSchemaInfo);
            this.refreshtokenIndex = this.a("refreshtoken", "refreshtoken", objectSchemaInfo);
            this.tokentypeIndex = this.a("tokentype", "tokentype", objectSchemaInfo);
            this.tokenvalidityIndex = this.a("tokenvalidity", "tokenvalidity", objectSchemaInfo);
            this.agreementsIndex = this.a("agreements", "agreements", objectSchemaInfo);
            this.paymentNeededIndex = this.a("paymentNeeded", "paymentNeeded", objectSchemaInfo);
            this.paymentBalanceIndex = this.a("paymentBalance", "paymentBalance", objectSchemaInfo);
            this.paymentCurrencyIndex = this.a("paymentCurrency", "paymentCurrency", objectSchemaInfo);
        }

        /**
         * Copies all thirteen indexes from src to dst. Both must be AccountColumnInfo or the casts
         * throw ClassCastException, and a field left out here would keep dst's old index after the
         * copy.
         */
        @Override
        protected final void a(ben src, ben dst) {
            AccountColumnInfo srcInfo = (AccountColumnInfo) src;
            AccountColumnInfo dstInfo = (AccountColumnInfo) dst;
            dstInfo.loginIndex = srcInfo.loginIndex;
            dstInfo.typeIndex = srcInfo.typeIndex;
            dstInfo.nicknameIndex = srcInfo.nicknameIndex;
            dstInfo.langIndex = srcInfo.langIndex;
            dstInfo.statusIndex = srcInfo.statusIndex;
            dstInfo.accesstokenIndex = srcInfo.accesstokenIndex;
            dstInfo.refreshtokenIndex = srcInfo.refreshtokenIndex;
            dstInfo.tokentypeIndex = srcInfo.tokentypeIndex;
            dstInfo.tokenvalidityIndex = srcInfo.tokenvalidityIndex;
            dstInfo.agreementsIndex = srcInfo.agreementsIndex;
            dstInfo.paymentNeededIndex = srcInfo.paymentNeededIndex;
            dstInfo.paymentBalanceIndex = srcInfo.paymentBalanceIndex;
            dstInfo.paymentCurrencyIndex = srcInfo.paymentCurrencyIndex;
        }
    }

    /**
     * Assigned only in b(), from context.c(). It is null until then, and every accessor
     * dereferences it.
     */
    private AccountColumnInfo columnInfo;
    /**
     * Created in b() around this object. Accessors read and write through it, and B_() hands it to
     * other code.
     */
    private bcw<Account> proxyState;
    /**
     * Built by getAgreements on its first call and then reused, so repeated calls return the same
     * list object.
     */
    private bdc<Agreement> agreementsList;
    /**
     * Built once when the class is initialised; getSchemaInfo returns this same instance.
     */
    private static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();

    public AccountRealmProxy() {
        this.proxyState.f();
    }

    // Binds this proxy to the realm, row and column info of the current object context.
    @Override
    public final void b() {
        // The null check makes the setup run only on the first call. Later calls leave proxyState
        // and columnInfo as they are.
        if (this.proxyState == null) {
            bce.a context = (bce.a) bce.f.get();
            this.columnInfo = (AccountColumnInfo) context.c();
            this.proxyState = new bcw<Account>(this);
            this.proxyState.a(context.a());
            this.proxyState.a(context.b());
            this.proxyState.a(context.d());
            this.proxyState.a(context.e());
        }
    }

    @Override
    public final String getLogin() {
        // Each getter takes the same two steps in this order: first proxyState.a().e(), then a
        // read from proxyState.b() at its columnInfo index.
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.loginIndex);
    }

    /**
     * login is the primary key named in the exception, so copyNew passes it to realm.a when the
     * row is made instead of calling this setter.
     */
    @Override
    public final void setLogin(String value) {
        // When proxyState.e() is false, proxyState.a().e() runs and RealmException is thrown for
        // any value, null included.
        if (!this.proxyState.e()) {
            this.proxyState.a().e();
            throw new RealmException("Primary key field 'login' cannot be changed after object was created.");
        }
    }

    /**
     * type is a primitive int, so unlike the boxed columns there is no b(...) check and no null
     * result; the read is cast to int.
     */
    @Override
    public final int getType() {
        this.proxyState.a().e();
        return (int) this.proxyState.b().g(this.columnInfo.typeIndex);
    }

    @Override
    public final void setType(int value) {
        // Setters take one of two paths, chosen by proxyState.e(). When it is true, the write
        // happens only if proxyState.c() is also true, and it goes through row.b() with row.c() as
        // the row argument. When it is false, proxyState.a().e() runs first and the write goes
        // straight to proxyState.b(). type has no null branch because its value is a primitive.
        if (this.proxyState.e()) {
            if (this.proxyState.c()) {
                bez row = this.proxyState.b();
                row.b().a(this.columnInfo.typeIndex, row.c(), value);
            }
        } else {
            this.proxyState.a().e();
            this.proxyState.b().a(this.columnInfo.typeIndex, value);
        }
    }

    @Override
    public final String getNickname() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.nicknameIndex);
    }

    @Override
    public final void setNickname(String value) {
        if (this.proxyState.e()) {
            if (this.proxyState.c()) {
                bez row = this.proxyState.b();
                // A null value uses a separate call that carries no value: the two-argument
                // row.b().a(index, row.c()) here, or c(index) in the other path. The string
                // overload is used only for non-null text.
                if (value == null) {
                    row.b().a(this.columnInfo.nicknameIndex, row.c());
                } else {
                    row.b().a(this.columnInfo.nicknameIndex, row.c(), value);
                }
            }
        } else {
            // In this path proxyState.a().e() runs before either write, the same call every getter
            // makes before it reads.
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.nicknameIndex);
            } else {
                this.proxyState.b().a(this.columnInfo.nicknameIndex, value);
            }
        }
    }

    @Override
    public final String getLang() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.langIndex);
    }

    /**
     * lang follows the same null and non-null split as nickname; no check on its content is made
     * here.
     */
    @Override
    public final void setLang(String value) {
        if (this.proxyState.e()) {
            if (this.proxyState.c()) {
                bez row = this.proxyState.b();
                if (value == null) {
                    row.b().a(this.columnInfo.langIndex, row.c());
                } else {
                    row.b().a(this.columnInfo.langIndex, row.c(), value);
                }
            }
        } else {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.langIndex);
            } else {
                this.proxyState.b().a(this.columnInfo.langIndex, value);
            }
        }
    }

    @Override
    public final String getStatus() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.statusIndex);
    }

    /**
     * status is stored as a free string; this class puts no limit on which values are allowed.
     */
    @Override
    public final void setStatus(String value) {
        if (this.proxyState.e()) {
            if (this.proxyState.c()) {
                bez row = this.proxyState.b();
                if (value == null) {
                    row.b().a(this.columnInfo.statusIndex, row.c());
                } else {
                    row.b().a(this.columnInfo.statusIndex, row.c(), value);
                }
            }
        } else {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.statusIndex);
            } else {
                this.proxyState.b().a(this.columnInfo.statusIndex, value);
            }
        }
    }

    /**
     * accesstoken, refreshtoken, tokentype and tokenvalidity are all plain string columns in the
     * schema. This class neither parses nor converts any of them, so tokenvalidity is handled as
     * text like the others.
     */
    @Override
    public final String getAccesstoken() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.accesstokenIndex);
    }

    @Override
    public final void setAccesstoken(String value) {
        if (this.proxyState.e()) {
            if (this.proxyState.c()) {
                bez row = this.proxyState.b();
                if (value == null) {
                    row.b().a(this.columnInfo.accesstokenIndex, row.c());
                } else {
                    row.b().a(this.columnInfo.accesstokenIndex, row.c(), value);
                }
            }
        } else {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.accesstokenIndex);
            } else {
                this.proxyState.b().a(this.columnInfo.accesstokenIndex, value);
            }
        }
    }

    @Override
    public final String getRefreshtoken() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.refreshtokenIndex);
    }

    @Override
    public final void setRefreshtoken(String value) {
        if (this.proxyState.e()) {
            if (this.proxyState.c()) {
                bez row = this.proxyState.b();
                if (value == null) {
                    row.b().a(this.columnInfo.refreshtokenIndex, row.c());
                } else {
                    row.b().a(this.columnInfo.refreshtokenIndex, row.c(), value);
                }
            }
        } else {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.refreshtokenIndex);
            } else {
                this.proxyState.b().a(this.columnInfo.refreshtokenIndex, value);
            }
        }
    }

    @Override
    public final String getTokentype() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.tokentypeIndex);
    }

    @Override
    public final void setTokentype(String value) {
        if (this.proxyState.e()) {
            if (this.proxyState.c()) {
                bez row = this.proxyState.b();
                if (value == null) {
                    row.b().a(this.columnInfo.tokentypeIndex, row.c());
                } else {
                    row.b().a(this.columnInfo.tokentypeIndex, row.c(), value);
                }
            }
        } else {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.tokentypeIndex);
            } else {
                this.proxyState.b().a(this.columnInfo.tokentypeIndex, value);
            }
        }
    }

    @Override
    public final String getTokenvalidity() {
        this.proxyState.a().e();
        return this.proxyState.b().l(this.columnInfo.tokenvalidityIndex);
    }

    @Override
    public final void setTokenvalidity(String value) {
        if (this.proxyState.e()) {
            if (this.proxyState.c()) {
                bez row = this.proxyState.b();
                if (value == null) {
                    row.b().a(this.columnInfo.tokenvalidityIndex, row.c());
                } else {
                    row.b().a(this.columnInfo.tokenvalidityIndex, row.c(), value);
                }
            }
        } else {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.tokenvalidityIndex);
            } else {
                this.proxyState.b().a(this.columnInfo.tokenvalidityIndex, value);
            }
        }
    }

    /**
     * proxyState.a().e() runs on every call, even when the list already exists. The list is built
     * from the OsList at agreementsIndex only on the first call.
     */
    @Override
    public final bdc<Agreement> getAgreements() {
        this.proxyState.a().e();
        if (this.agreementsList != null) {
            return this.agreementsList;
        } else {
            Class clazz = Agreement.class;
            OsList osList = this.proxyState.b().d(this.columnInfo.agreementsIndex);
            this.agreementsList = new bdc(clazz, osList, this.proxyState.a());
            return this.agreementsList;
        }
    }

    /**
     * Links each element of value into the agreements column using the row from that element's own
     * proxy state. Every element that reaches the loops below is cast to bex.
     */
    @Override
    public final void setAgreements(bdc<Agreement> value) {
        if (this.proxyState.e()) {
            // Returns with nothing changed when proxyState.c() is false or proxyState.d() contains
            // "agreements". In that case neither the copying nor the linking below runs.
            if (!this.proxyState.c() || this.proxyState.d().contains("agreements")) {
                return;
            }

            // Unmanaged items are copied into the realm before they are linked.
            if (value != null && !value.a()) {
                bcx realm = (bcx) this.proxyState.a();
                bdc newValue = new bdc();
                Iterator iterator = value.iterator();

                while (iterator.hasNext()) {
                    Agreement item = (Agreement) iterator.next();
                    // Null items, and items for which bdg.b(item) is true, are added unchanged.
                    // Any other item is replaced by realm.a(item), so a list of three such items
                    // gives three results from realm.a, in the same order.
                    if (item == null || bdg.b(item)) {
                        newValue.add(item);
                    } else {
                        newValue.add(realm.a(item));
                    }
                }

                // value now points at the new list, so the caller's list object is not altered,
                // and the linking below works on the replaced items.
                value = newValue;
            }
        }

        // The path where proxyState.e() is false arrives here directly, without the item copying
        // above.
        this.proxyState.a().e();
        OsList osList = this.proxyState.b().d(this.columnInfo.agreementsIndex);
        int objects;
        Agreement linkedObject;
        // If value has as many items as osList.b() returns, each slot i is written with
        // osList.a(i, row). Otherwise osList.a() runs and each item goes through the one-argument
        // osList.a(row). Example: three items against a b() of 3 give three writes, at 0, 1 and 2;
        // two items against 3 take the second path.
        if (value != null && value.size() == osList.b()) {
            objects = value.size();

            for (int i = 0; i < objects; ++i) {
                linkedObject = value.get(i);
                this.proxyState.a(linkedObject);
                // proxyState.a(linkedObject) runs before the cast. The row passed in is
                // linkedObject's own B_().b().c(), not this object's row.
                osList.a(i, ((bex) linkedObject).B_().b().c());
            }
        } else {
            // A null value also lands here; then only osList.a() runs and no item is added.
            osList.a();
            if (value != null) {
                objects = value.size();

                for (int i = 0; i < objects; ++i) {
                    linkedObject = value.get(i);
                    this.proxyState.a(linkedObject);
                    osList.a(((bex) linkedObject).B_().b().c());
                }
            }
        }

    }

    @Override
    public final Boolean getPaymentNeeded() {
        this.proxyState.a().e();
        // Returns null whenever proxyState.b().b(index) is true, and the h(index) result
        // otherwise. The boxed Boolean return type is what allows null to come back.
        return !this.proxyState.b().b(this.columnInfo.paymentNeededIndex) ? this.proxyState.b().h(this.columnInfo.paymentNeededIndex) : null;
    }

    /**
     * Same two paths as the string setters; a null Boolean takes the call that carries no value.
     */
    @Override
    public final void setPaymentNeeded(Boolean value) {
        if (this.proxyState.e()) {
            if (this.proxyState.c()) {
                bez row = this.proxyState.b();
                if (value == null) {
                    row.b().a(this.columnInfo.paymentNeededIndex, row.c());
                } else {
                    row.b().a(this.columnInfo.paymentNeededIndex, row.c(), value);
                }
            }
        } else {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.paymentNeededIndex);
            } else {
                this.proxyState.b().a(this.columnInfo.paymentNeededIndex, value);
            }
        }
    }

    @Override
    public final Float getPaymentBalance() {
        this.proxyState.a().e();
        // Same shape as getPaymentNeeded, with i(index) supplying the float that is boxed into the
        // Float result.
        return !this.proxyState.b().b(this.columnInfo.paymentBalanceIndex) ? this.proxyState.b().i(this.columnInfo.paymentBalanceIndex) : null;
    }

    @Override
    public final void setPaymentBalance(Float value) {
        if (this.proxyState.e()) {
            if (this.proxyState.c()) {
                bez row = this.proxyState.b();
                if (value == null) {
                    row.b().a(this.columnInfo.paymentBalanceIndex, row.c());
                } else {
                    // The (float) unboxing happens only after the null check, because unboxing a
                    // null Float throws NullPointerException.
                    row.b().a(this.columnInfo.paymentBalanceIndex, row.c(), (float) value);
                }
            }
        } else {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.paymentBalanceIndex);
            } else {
                this.proxyState.b().a(this.columnInfo.paymentBalanceIndex, (float) value);
            }
        }
    }

    @Override
    public final String getPaymentCurrency() {
        this.proxyState.a().e();
        // paymentCurrency is a plain string, so no check against paymentBalance or any currency
        // list is made.
        return this.proxyState.b().l(this.columnInfo.paymentCurrencyIndex);
    }

    @Override
    public final void setPaymentCurrency(String value) {
        if (this.proxyState.e()) {
            if (this.proxyState.c()) {
                bez row = this.proxyState.b();
                if (value == null) {
                    row.b().a(this.columnInfo.paymentCurrencyIndex, row.c());
                } else {
                    row.b().a(this.columnInfo.paymentCurrencyIndex, row.c(), value);
                }
            }
        } else {
            this.proxyState.a().e();
            if (value == null) {
                this.proxyState.b().c(this.columnInfo.paymentCurrencyIndex);
            } else {
                this.proxyState.b().a(this.columnInfo.paymentCurrencyIndex, value);
            }
        }
    }

    /**
     * Returns the single instance created during static initialisation, so every call yields the
     * same object.
     */
    public static OsObjectSchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Registers the thirteen RlmAccount properties in the order that AccountColumnInfo looks them
     * up. The three flags are true, true, false only for login, the key named in setLogin's
     * exception. They are false, false, true only for type, the primitive int, and all false for
     * every other scalar column.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.a builder = new OsObjectSchemaInfo.a("RlmAccount", 13);
        builder.a("login", RealmFieldType.STRING, true, true, false);
        builder.a("type", RealmFieldType.INTEGER, false, false, true);
        builder.a("nickname", RealmFieldType.STRING, false, false, false);
        builder.a("lang", RealmFieldType.STRING, false, false, false);
        builder.a("status", RealmFieldType.STRING, false, false, false);
        builder.a("accesstoken", RealmFieldType.STRING, false, false, false);
        builder.a("refreshtoken", RealmFieldType.STRING, false, false, false);
        builder.a("tokentype", RealmFieldType.STRING, false, false, false);
        builder.a("tokenvalidity", RealmFieldType.STRING, false, false, false);
        // The list column names its target table, "RlmAgreement", which is the name
        // AgreementRealmProxy registers, so each entry links to an Agreement row.
        builder.a("agreements", RealmFieldType.LIST, "RlmAgreement");
        builder.a("paymentNeeded", RealmFieldType.BOOLEAN, false, false, false);
        builder.a("paymentBalance", RealmFieldType.FLOAT, false, false, false);
        builder.a("paymentCurrency", RealmFieldType.STRING, false, false, false);
        return builder.a();
    }

    /**
     * Returns a fresh AccountColumnInfo on each call, with its indexes taken from the given
     * schemaInfo.
     */
    public static AccountRealmProxy.AccountColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AccountRealmProxy.AccountColumnInfo(schemaInfo);
    }

    /**
     * The result is chosen in this order: object itself, a cached copy, an existing row updated
     * from object, or a new row from copyNew.
     */
    public static Account copyOrUpdate(bcx realm, Account object, boolean update, Map<bde, bex> cache) {
        // An object that already has a realm is checked first. If its bce's c differs from realm.c
        // the call throws. If its f() equals realm.f(), the object is returned as it is, with no
        // lookup or copy.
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
        // A cache hit returns the earlier result, so calling again with the same object and the
        // same cache yields the same managed object.
        bex cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Account) cachedRealmObject;
        } else {
            Account realmObject = null;
            boolean canUpdate = update;
            // The table is searched by login only when update is true. A null login uses
            // table.h(pkColumnIndex), since there is no string to pass to table.a.
            if (update) {
                Table table = realm.c(Account.class);
                long pkColumnIndex = ((AccountRealmProxy.AccountColumnInfo) realm.j().c(Account.class)).loginIndex;
                String value = ((AccountFields) object).getLogin();
                long rowIndex;
                if (value == null) {
                    rowIndex = table.h(pkColumnIndex);
                } else {
                    rowIndex = table.a(pkColumnIndex, value);
                }

                // A result of -1 sets canUpdate to false, so the call falls through to copyNew
                // even though update was true. copyNew still receives update and passes it on to
                // each agreement's copy.
                if (rowIndex != (long) -1) {
                    // realmContext.a(...) runs just before the proxy is constructed, and
                    // realmContext.f() runs in the finally, even if construction throws. The cache
                    // entry is made only after construction succeeds.
                    try {
                        realmContext.a(realm, table.e(rowIndex), realm.j().c(Account.class), false, Collections.emptyList());
                        realmObject = new AccountRealmProxy();
                        cache.put(object, (bex) realmObject);
                    } finally {
                        realmContext.f();
                    }
                } else {
                    canUpdate = false;
                }
            }

            // Example: with update true and a row found for the same login, the call becomes
            // update(realm, realmObject, object, cache). With update false, or no row found, it
            // becomes copyNew.
            return canUpdate ? update(realm, realmObject, object, cache) : copyNew(realm, object, update, cache);
        }
    }

    /**
     * Creates the row with login already given, since setLogin refuses changes, and then copies
     * the other columns one by one. The cache entry is added before any field is copied, so a
     * later lookup of newObject in the same cache returns this row.
     */
    private static Account copyNew(bcx realm, Account newObject, boolean update, Map<bde, bex> cache) {
        bex cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Account) cachedRealmObject;
        } else {
            Account realmObject = realm.a(Account.class, ((AccountFields) newObject).getLogin(), Collections.emptyList());
            cache.put(newObject, (bex) realmObject);
            ((AccountFields) realmObject).setType(((AccountFields) newObject).getType());
            ((AccountFields) realmObject).setNickname(((AccountFields) newObject).getNickname());
            ((AccountFields) realmObject).setLang(((AccountFields) newObject).getLang());
            ((AccountFields) realmObject).setStatus(((AccountFields) newObject).getStatus());
            ((AccountFields) realmObject).setAccesstoken(((AccountFields) newObject).getAccesstoken());
            ((AccountFields) realmObject).setRefreshtoken(((AccountFields) newObject).getRefreshtoken());
            ((AccountFields) realmObject).setTokentype(((AccountFields) newObject).getTokentype());
            ((AccountFields) realmObject).setTokenvalidity(((AccountFields) newObject).getTokenvalidity());
            bdc<Agreement> agreementsList = ((AccountFields) newObject).getAgreements();
            if (agreementsList != null) {
                bdc<Agreement> agreementsRealmList = ((AccountFields) realmObject).getAgreements();
                // clear() runs before the adds, so the target list holds only items from this
                // loop. When the source list is null, this whole block is skipped.
                agreementsRealmList.clear();

                for (int i = 0; i < agreementsList.size(); ++i) {
                    Agreement agreementsItem = agreementsList.get(i);
                    // Items already copied in this pass are reused from cache. Others go through
                    // AgreementRealmProxy.copyOrUpdate with the same update flag, so with update
                    // true an agreement whose cityId already has a row is updated there.
                    Agreement cacheagreements = (Agreement) cache.get(agreementsItem);
                    if (cacheagreements != null) {
                        agreementsRealmList.add(cacheagreements);
                    } else {
                        agreementsRealmList.add(AgreementRealmProxy.copyOrUpdate(realm, agreementsItem, update, cache));
                    }
                }
            }

            ((AccountFields) realmObject).setPaymentNeeded(((AccountFields) newObject).getPaymentNeeded());
            ((AccountFields) realmObject).setPaymentBalance(((AccountFields) newObject).getPaymentBalance());
            ((AccountFields) realmObject).setPaymentCurrency(((AccountFields) newObject).getPaymentCurrency());
            return realmObject;
        }
    }

    // The copy is always made at depth 0; agreements are copied one level deeper.
    public static Account createDetachedCopy(Account realmObject, int maxDepth, Map<bde, bex.a<bde>> cache) {
        // A negative maxDepth or a null realmObject returns null at once; for example, maxDepth -1
        // yields null rather than an empty Account.
        if (0 <= maxDepth && realmObject != null) {
            bex.a<bde> cachedObject = cache.get(realmObject);
            Account unmanagedObject;
            // A new cache entry is made from depth 0 and the new copy. If an entry already exists
            // and its a is 0 or less, its copy is returned as it stands. Any higher a is reset to
            // 0, and the existing copy is refilled below.
            if (cachedObject == null) {
                unmanagedObject = new Account();
                cache.put(realmObject, new bex.a<>(0, unmanagedObject));
            } else {
                if (0 >= cachedObject.a) {
                    return (Account) cachedObject.b;
                }

                unmanagedObject = (Account) cachedObject.b;
                cachedObject.a = 0;
            }

            ((AccountFields) unmanagedObject).setLogin(((AccountFields) realmObject).getLogin());
            ((AccountFields) unmanagedObject).setType(((AccountFields) realmObject).getType());
            ((AccountFields) unmanagedObject).setNickname(((AccountFields) realmObject).getNickname());
            ((AccountFields) unmanagedObject).setLang(((AccountFields) realmObject).getLang());
            ((AccountFields) unmanagedObject).setStatus(((AccountFields) realmObject).getStatus());
            ((AccountFields) unmanagedObject).setAccesstoken(((AccountFields) realmObject).getAccesstoken());
            ((AccountFields) unmanagedObject).setRefreshtoken(((AccountFields) realmObject).getRefreshtoken());
            ((AccountFields) unmanagedObject).setTokentype(((AccountFields) realmObject).getTokentype());
            ((AccountFields) unmanagedObject).setTokenvalidity(((AccountFields) realmObject).getTokenvalidity());
            // Example: maxDepth 0 sets a null list rather than an empty one. maxDepth 2 passes
            // depth 1 and maxDepth 2 for every agreement, and since 1 is at most 2, each agreement
            // is filled.
            if (0 == maxDepth) {
                ((AccountFields) unmanagedObject).setAgreements((bdc) null);
            } else {
                bdc<Agreement> managedagreementsList = ((AccountFields) realmObject).getAgreements();
                bdc<Agreement> unmanagedagreementsList = new bdc<>();
                ((AccountFields) unmanagedObject).setAgreements(unmanagedagreementsList);
                int size = managedagreementsList.size();

                for (int i = 0; i < size; ++i) {
                    // Agreements share cache with the account. If the same managed agreement is
                    // listed twice, the second call finds an entry whose a is 1, not above the
                    // current depth, so the same detached object appears at both positions.
                    Agreement item = AgreementRealmProxy.createDetachedCopy(managedagreementsList.get(i), 1, maxDepth, cache);
                    unmanagedagreementsList.add(item);
                }
            }

            ((AccountFields) unmanagedObject).setPaymentNeeded(((AccountFields) realmObject).getPaymentNeeded());
            ((AccountFields) unmanagedObject).setPaymentBalance(((AccountFields) realmObject).getPaymentBalance());
            ((AccountFields) unmanagedObject).setPaymentCurrency(((AccountFields) realmObject).getPaymentCurrency());
            return unmanagedObject;
        } else {
            return null;
        }
    }

    /**
     * Overwrites every column except login on the found row, using values from newObject. login is
     * skipped because it is the key the row was found by, and setLogin would throw.
     */
    private static Account update(bcx realm, Account realmObject, Account newObject, Map<bde, bex> cache) {
        ((AccountFields) realmObject).setType(((AccountFields) newObject).getType());
        ((AccountFields) realmObject).setNickname(((AccountFields) newObject).getNickname());
        ((AccountFields) realmObject).setLang(((AccountFields) newObject).getLang());
        ((AccountFields) realmObject).setStatus(((AccountFields) newObject).getStatus());
        ((AccountFields) realmObject).setAccesstoken(((AccountFields) newObject).getAccesstoken());
        ((AccountFields) realmObject).setRefreshtoken(((AccountFields) newObject).getRefreshtoken());
        ((AccountFields) realmObject).setTokentype(((AccountFields) newObject).getTokentype());
        ((AccountFields) realmObject).setTokenvalidity(((AccountFields) newObject).getTokenvalidity());
        bdc<Agreement> agreementsList = ((AccountFields) newObject).getAgreements();
        bdc<Agreement> agreementsRealmList = ((AccountFields) realmObject).getAgreements();
        // When the sizes match, the existing slots are reused with set(i, ...). A different size,
        // or a null source list, runs clear() and then adds each item. Example: a source of 2
        // against a stored list of 3 clears and adds 2; a null source ends with only clear().
        if (agreementsList != null && agreementsList.size() == agreementsRealmList.size()) {
            int objects = agreementsList.size();

            for (int i = 0; i < objects; ++i) {
                Agreement agreementsItem = agreementsList.get(i);
                Agreement cacheagreements = (Agreement) cache.get(agreementsItem);
                if (cacheagreements != null) {
                    agreementsRealmList.set(i, cacheagreements);
                } else {
                    // true is passed here whatever the caller asked for, so each agreement is
                    // looked up by cityId and updated when a row is found.
                    agreementsRealmList.set(i, AgreementRealmProxy.copyOrUpdate(realm, agreementsItem, true, cache));
                }
            }
        } else {
            agreementsRealmList.clear();
            if (agreementsList != null) {
                for (int i = 0; i < agreementsList.size(); ++i) {
                    Agreement agreementsItem = agreementsList.get(i);
                    Agreement cacheagreements = (Agreement) cache.get(agreementsItem);
                    if (cacheagreements != null) {
                        agreementsRealmList.add(cacheagreements);
                    } else {
                        agreementsRealmList.add(AgreementRealmProxy.copyOrUpdate(realm, agreementsItem, true, cache));
                    }
                }
            }
        }

        ((AccountFields) realmObject).setPaymentNeeded(((AccountFields) newObject).getPaymentNeeded());
        ((AccountFields) realmObject).setPaymentBalance(((AccountFields) newObject).getPaymentBalance());
        ((AccountFields) realmObject).setPaymentCurrency(((AccountFields) newObject).getPaymentCurrency());
        return realmObject;
    }

    /**
     * Returns the state that b() created, or null before b() has run. copyOrUpdate and
     * setAgreements reach other objects' realms and rows through this.
     */
    @Override
    public final bcw<?> B_() {
        return this.proxyState;
    }
}
