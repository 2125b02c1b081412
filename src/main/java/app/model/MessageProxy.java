/*
 * Maps a message onto a stored table holding title and description strings, a long timeStamp and a
 * boolean isRead, and copies messages in both directions. Unlike the other proxies here it has no
 * primary key, so copyOrUpdate takes no update flag and creates a new row for any source that is
 * not already attached or cached. b() binds proxyState and columnInfo from the thread's context,
 * and every accessor needs them. createDetachedCopy makes a plain RlmMessage at a fixed depth of
 * 0.
 */
package app.model;

import io.realm.RealmFieldType;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.Collections;
import java.util.Map;

public final class MessageProxy extends RlmMessage
        implements RealmObjectProxy, MessageInterface {

    /**
     * Built once in the static block and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    private MessageColumnInfo columnInfo;
    /**
     * Null until b() runs; every accessor dereferences it, so binding must happen first.
     */
    private ProxyState<RlmMessage> proxyState;

    static {
        // The count 4 matches the four columns. timeStamp and isRead take true as their last flag,
        // unlike the two string columns.
        final OsObjectSchemaInfo.a builder = new OsObjectSchemaInfo.a("RlmMessage", 4);
        builder.a("title", RealmFieldType.STRING, false, false, false);
        builder.a("description", RealmFieldType.STRING, false, false, false);
        builder.a("timeStamp", RealmFieldType.INTEGER, false, false, true);
        builder.a("isRead", RealmFieldType.BOOLEAN, false, false, true);
        expectedObjectSchemaInfo = builder.a();
    }

    public MessageProxy() {
        proxyState.f();
    }

    // Binds this proxy to the object context of the current thread.
    @Override
    public void b() {
        // The null check makes binding happen once; the cast assumes the context was set up for
        // the RlmMessage table.
        if (this.proxyState == null) {
            final BaseRealm.RealmObjectContext context = BaseRealm.f.get();
            this.columnInfo = (MessageColumnInfo) context.c();
            this.proxyState = new ProxyState<RlmMessage>(this);
            proxyState.a(context.a());
            proxyState.a(context.b());
            proxyState.a(context.d());
            proxyState.a(context.e());
        }
    }

    @Override
    public String getTitle() {
        proxyState.a().e();
        return proxyState.b().l(columnInfo.titleIndex);
    }

    @Override
    public void setTitle(String value) {
        // There are two write paths. When proxyState.e() holds, the row's b() is written only if
        // proxyState.c() also holds. Otherwise proxyState.a().e() runs first and then the row is
        // written directly. A null title takes a call with no value argument.
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                if (value == null) {
                    row.b().a(columnInfo.titleIndex, row.c());
                } else {
                    row.b().a(columnInfo.titleIndex, row.c(), value);
                }
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().c(columnInfo.titleIndex);
            } else {
                proxyState.b().a(columnInfo.titleIndex, value);
            }
        }
    }

    @Override
    public String getDescription() {
        proxyState.a().e();
        return proxyState.b().l(columnInfo.descriptionIndex);
    }

    @Override
    public void setDescription(String value) {
        // Same two-path write and null handling as setTitle, here for the description column.
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                if (value == null) {
                    row.b().a(columnInfo.descriptionIndex, row.c());
                } else {
                    row.b().a(columnInfo.descriptionIndex, row.c(), value);
                }
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().c(columnInfo.descriptionIndex);
            } else {
                proxyState.b().a(columnInfo.descriptionIndex, value);
            }
        }
    }

    @Override
    public long getTimeStamp() {
        proxyState.a().e();
        return proxyState.b().g(columnInfo.timeStampIndex);
    }

    @Override
    public void setTimeStamp(long value) {
        // The value is a primitive, so unlike the string setters there is no null branch; the
        // two-path write is otherwise the same.
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                row.b().a(columnInfo.timeStampIndex, row.c(), value);
            }
        } else {
            proxyState.a().e();
            proxyState.b().a(columnInfo.timeStampIndex, value);
        }
    }

    @Override
    public boolean isRead() {
        proxyState.a().e();
        return proxyState.b().h(columnInfo.isReadIndex);
    }

    @Override
    public void setIsRead(boolean value) {
        // Same two-path write as setTimeStamp, for the boolean column.
        if (proxyState.e()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                row.b().a(columnInfo.isReadIndex, row.c(), value);
            }
        } else {
            proxyState.a().e();
            proxyState.b().a(columnInfo.isReadIndex, value);
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static MessageColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new MessageColumnInfo(schemaInfo);
    }

    /**
     * Returns a stored RlmMessage for newObject. An attached object whose Realm has a different c
     * throws, and one whose Realm has an equal f() is returned as it is. A source already in the
     * cache returns its earlier copy. Any other source gets a new row, so copying the same plain
     * message in two separate operations makes two rows.
     */
    public static RlmMessage copyOrUpdate(Realm realm, RlmMessage newObject, Map<RealmModel, RealmObjectProxy> cache) {
        if (newObject instanceof RealmObjectProxy && ((RealmObjectProxy) newObject).B_().a() != null) {
            BaseRealm otherRealm = ((RealmObjectProxy) newObject).B_().a();
            if (otherRealm.c != realm.c) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.f().equals(realm.f())) {
                return newObject;
            }
        }
        BaseRealm.f.get();
        RealmObjectProxy realmObjectProxy = cache.get(newObject);
        if (realmObjectProxy != null) {
            return (RlmMessage) realmObjectProxy;
        }

        RealmObjectProxy cachedCopy = cache.get(newObject);
        if (cachedCopy != null) {
            return (RlmMessage) cachedCopy;
        }

        // RlmMessage has no primary key, so a new object is always created.
        RlmMessage realmObject = realm.a(RlmMessage.class, Collections.<String>emptyList());
        // Cached before the fields are set, so later requests for this source in the same
        // operation get this object.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        MessageInterface realmObjectSource = (MessageInterface) newObject;
        MessageInterface realmObjectCopy = (MessageInterface) realmObject;

        // All four fields go through the new object's setters, because creation passes no field
        // values.
        realmObjectCopy.setTitle(realmObjectSource.getTitle());
        realmObjectCopy.setDescription(realmObjectSource.getDescription());
        realmObjectCopy.setTimeStamp(realmObjectSource.getTimeStamp());
        realmObjectCopy.setIsRead(realmObjectSource.isRead());
        return realmObject;
    }

    /**
     * The depth is fixed at 0. A negative maxDepth or a null source returns null, and a new entry
     * is cached with minDepth 0. An entry whose minDepth is 0 or less returns the earlier copy. An
     * entry with a larger minDepth, which this method never stores itself, is refilled in place
     * and lowered to 0. Example: an entry cached at depth 2 by another caller sharing the cache
     * keeps the same object, gets its four fields rewritten and ends with minDepth 0.
     */
    public static RlmMessage createDetachedCopy(RlmMessage realmObject, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (maxDepth < 0 || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RlmMessage unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RlmMessage();
            // Reference to an object that is being copied that has not finished
            // yet
            cache.put(realmObject, new CacheData<RealmModel>(0, unmanagedObject));
        } else {
            // Check if object is already fully cached or if it needs an update.
            if (cachedObject.minDepth <= 0) {
                return (RlmMessage) cachedObject.object;
            }
            unmanagedObject = (RlmMessage) cachedObject.object;
            cachedObject.minDepth = 0;
        }
        MessageInterface unmanagedCopy = (MessageInterface) unmanagedObject;
        MessageInterface realmSource = (MessageInterface) realmObject;
        unmanagedCopy.setTitle(realmSource.getTitle());
        unmanagedCopy.setDescription(realmSource.getDescription());
        unmanagedCopy.setTimeStamp(realmSource.getTimeStamp());
        unmanagedCopy.setIsRead(realmSource.isRead());
        return unmanagedObject;
    }

    @Override
    public ProxyState<?> B_() {
        return proxyState;
    }

    /**
     * Column indices for one schema; every field must be set in the constructor and copied in
     * a(src, dst), or it stays zero or stale.
     */
    public static final class MessageColumnInfo extends ColumnInfo {
        long titleIndex;
        long descriptionIndex;
        long timeStampIndex;
        long isReadIndex;

        MessageColumnInfo(OsSchemaInfo schemaInfo) {
            // 4 matches the four addColumnDetails calls below.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("RlmMessage");
            this.titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            this.descriptionIndex = addColumnDetails("description", "description", objectSchemaInfo);
            this.timeStampIndex = addColumnDetails("timeStamp", "timeStamp", objectSchemaInfo);
            this.isReadIndex = addColumnDetails("isRead", "isRead", objectSchemaInfo);
        }

        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            final MessageColumnInfo src2 = (MessageColumnInfo) src;
            final MessageColumnInfo dst2 = (MessageColumnInfo) dst;
            dst2.titleIndex = src2.titleIndex;
            dst2.descriptionIndex = src2.descriptionIndex;
            dst2.timeStampIndex = src2.timeStampIndex;
            dst2.isReadIndex = src2.isReadIndex;
        }
    }
}
