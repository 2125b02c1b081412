/*
 * Maps a layer object onto a stored table holding a string id and an ordered list of links to
 * RlmParking objects, and copies layers in both directions. b() binds proxyState and columnInfo
 * from the thread's context, and getContent and setContent read and rewrite the link list through
 * that state. copyOrUpdate chooses between update, which rewrites an existing layer found by its
 * id, and copy, which creates a new one. Both pass each parking to ParkingRealmProxy.copyOrUpdate
 * and share one cache, so a parking already copied in the same operation is reused.
 * createDetachedCopy follows the links the other way, down to a depth limit.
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

public final class LayerProxy extends RlmLayer
        implements RealmObjectProxy, LayerInterface {

    /**
     * Built once in the static block and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    private LayerColumnInfo columnInfo;
    /**
     * Null until b() runs; every accessor dereferences it, so binding must happen before the id or
     * the list is touched.
     */
    private ProxyState<RlmLayer> proxyState;
    /**
     * Wrapper over the content link list, created on the first getContent call and returned by
     * each later call.
     */
    private RealmList<RlmParking> contentList;

    static {
        // Two columns, a string id and a list of links to RlmParking, matching the two indices in
        // LayerColumnInfo.
        final OsObjectSchemaInfo.a builder = new OsObjectSchemaInfo.a("RlmLayer", 2);
        builder.a("id", RealmFieldType.STRING, true, true, false);
        builder.a("content", RealmFieldType.LIST, "RlmParking");
        expectedObjectSchemaInfo = builder.a();
    }

    public LayerProxy() {
        proxyState.f();
    }

    // Binds this proxy to the object context of the current thread.
    @Override
    public void b() {
        // The null check makes binding happen once; later calls keep the existing state and column
        // info.
        if (this.proxyState == null) {
            final BaseRealm.RealmObjectContext context = BaseRealm.f.get();
            // The cast assumes the context was set up for the RlmLayer table, as copyOrUpdate does
            // before it constructs a proxy.
            this.columnInfo = (LayerColumnInfo) context.c();
            this.proxyState = new ProxyState<RlmLayer>(this);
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
    public RealmList<RlmParking> getContent() {
        proxyState.a().e();
        // use the cached value if available
        if (contentList != null) {
            return contentList;
        } else {
            OsList osList = proxyState.b().d(columnInfo.contentIndex);
            contentList = new RealmList<RlmParking>(RlmParking.class, osList, proxyState.a());
            return contentList;
        }
    }

    @Override
    public void setContent(RealmList<RlmParking> value) {
        // When proxyState.e() holds, nothing is written unless proxyState.c() holds and "content"
        // is absent from proxyState.d(). If value.a() is false, the incoming list is then rebuilt
        // in the same order. Null items and items for which RealmObject.b reports true are kept,
        // and every other item is replaced by the result of realm.a(item).
        if (proxyState.e()) {
            if (!proxyState.c() || proxyState.d().contains("content")) {
                return;
            }
            if (value != null && !value.a()) {
                Realm realm = (Realm) proxyState.a();
                RealmList<RlmParking> original = new RealmList<RlmParking>();
                for (RlmParking item : value) {
                    if (item == null || RealmObject.b(item)) {
                        original.add(item);
                    } else {
                        original.add(realm.a(item));
                    }
                }
                value = original;
            }
        }

        // The stored list is then rewritten from value. Each element is cast to RealmObjectProxy,
        // and its row's c() is what gets stored, so every element must be a proxy by this point.
        proxyState.a().e();
        OsList osList = proxyState.b().d(columnInfo.contentIndex);
        // Equal sizes take the in-place path, and other sizes clear and append. Example: a 3-item
        // value over a list where osList.b() gives 3 sets indices 0, 1 and 2; a 2-item value over
        // the same list clears it and appends two.
        if (value != null && value.size() == osList.b()) {
            // Same size: overwrite each element in place.
            for (int i = 0, size = value.size(); i < size; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.a(linkedObject);
                osList.a(i, ((RealmObjectProxy) linkedObject).B_().b().c());
            }
        } else {
            osList.a();
            // A null value stops right after the clear and leaves the list empty.
            if (value == null) {
                return;
            }
            for (int i = 0, size = value.size(); i < size; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.a(linkedObject);
                osList.a(((RealmObjectProxy) linkedObject).B_().b().c());
            }
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static LayerColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new LayerColumnInfo(schemaInfo);
    }

    /**
     * Returns a stored RlmLayer for newObject. An attached object whose Realm has a different c
     * throws, and one whose Realm has an equal f() is returned as it is. A source already in the
     * cache returns its earlier copy. With update true, a row found by id is passed to update;
     * otherwise copy creates a new layer.
     */
    public static RlmLayer copyOrUpdate(Realm realm, RlmLayer newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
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
            return (RlmLayer) realmObjectProxy;
        }

        RlmLayer realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.c(RlmLayer.class);
            long pkColumnIndex = ((LayerColumnInfo) realm.j().c(RlmLayer.class)).idIndex;
            long rowIndex;
            String value = ((LayerInterface) newObject).getId();
            if (value == null) {
                // A null id takes the separate table.h lookup instead of table.a.
                rowIndex = table.h(pkColumnIndex);
            } else {
                rowIndex = table.a(pkColumnIndex, value);
            }
            // -1 means no row with this primary key exists yet
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // The proxy is constructed while objectContext holds the values passed to a(...),
                // and b() reads from that context. The finally makes objectContext.f() run even
                // when construction throws.
                try {
                    objectContext.a(realm, table.e(rowIndex), realm.j().c(RlmLayer.class), false, Collections.<String>emptyList());
                    realmObject = new LayerProxy();
                    // Cached before update runs, so parkings copied during the update can be
                    // matched against this layer through the shared cache.
                    cache.put(newObject, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.f();
                }
            }
        }

        if (canUpdate) {
            // update rewrites only the content list, because the id already matches: the row was
            // found by it.
            return update(realm, realmObject, newObject, cache);
        } else {
            // Reached when update is false or no row has this id. The flag is passed on, so nested
            // parkings are copied with the same update setting.
            return copy(realm, newObject, update, cache);
        }
    }

    /**
     * Creates a new stored layer with newObject's id and fills its list from the source. It
     * returns an earlier copy if the cache already holds one for this source.
     */
    private static RlmLayer copy(Realm realm, RlmLayer newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy realmObjectProxy = cache.get(newObject);
        if (realmObjectProxy != null) {
            return (RlmLayer) realmObjectProxy;
        }

        // RlmLayer has a primary key, so it is passed on creation.
        RlmLayer realmObject = realm.a(RlmLayer.class, ((LayerInterface) newObject).getId(), Collections.<String>emptyList());
        // The new layer is already in the cache while its parkings are being copied.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        LayerInterface realmObjectSource = (LayerInterface) newObject;
        LayerInterface realmObjectCopy = (LayerInterface) realmObject;

        RealmList<RlmParking> contentList = realmObjectSource.getContent();
        // A null source list leaves the new layer's list as it was created. Otherwise that list is
        // cleared and refilled in source order.
        if (contentList != null) {
            RealmList<RlmParking> contentRealmList = realmObjectCopy.getContent();
            contentRealmList.clear();
            for (int i = 0; i < contentList.size(); i++) {
                RlmParking contentItem = contentList.get(i);
                // A parking already copied in this operation is reused from the cache instead of
                // being copied again.
                RlmParking cachecontent = (RlmParking) cache.get(contentItem);
                if (cachecontent != null) {
                    contentRealmList.add(cachecontent);
                } else {
                    contentRealmList.add(ParkingRealmProxy.copyOrUpdate(realm, contentItem, update, cache));
                }
            }
        }

        return realmObject;
    }

    /**
     * Builds a plain RlmLayer with the same id and detached copies of its parkings. It returns
     * null for a null source or when currentDepth exceeds maxDepth. The cache reuses a copy made
     * at the same or a shallower depth, and refills in place one first made deeper. Example: with
     * maxDepth 1 starting at depth 0, the layer is copied at depth 0 and each parking at depth 1.
     * With maxDepth 0, content is set to null instead.
     */
    public static RlmLayer createDetachedCopy(RlmLayer realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RlmLayer unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RlmLayer();
            // Reference to an object that is being copied that has not finished
            // yet
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Check if object is already fully cached or if it needs an update.
            if (currentDepth >= cachedObject.minDepth) {
                return (RlmLayer) cachedObject.object;
            }
            unmanagedObject = (RlmLayer) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        LayerInterface unmanagedCopy = (LayerInterface) unmanagedObject;
        LayerInterface realmSource = (LayerInterface) realmObject;
        unmanagedCopy.setId(realmSource.getId());
        // At the depth limit links are not followed, and content becomes null rather than an empty
        // list.
        if (currentDepth == maxDepth) {
            unmanagedCopy.setContent(null);
        } else {
            RealmList<RlmParking> managedcontentList = realmSource.getContent();
            RealmList<RlmParking> unmanagedcontentList = new RealmList<RlmParking>();
            // The empty list is attached before it is filled, and each parking is copied one level
            // deeper with the same cache.
            unmanagedCopy.setContent(unmanagedcontentList);
            int nextDepth = currentDepth + 1;
            int size = managedcontentList.size();
            for (int i = 0; i < size; i++) {
                RlmParking item = ParkingRealmProxy.createDetachedCopy(managedcontentList.get(i), nextDepth, maxDepth, cache);
                unmanagedcontentList.add(item);
            }
        }
        return unmanagedObject;
    }

    /**
     * Rewrites the stored layer's content list from the source while keeping the stored id. Lists
     * of equal size are overwritten index by index, and any other size is cleared and refilled. A
     * null source list clears the stored list and leaves it empty.
     */
    private static RlmLayer update(Realm realm, RlmLayer realmObject, RlmLayer newObject, Map<RealmModel, RealmObjectProxy> cache) {
        LayerInterface realmObjectTarget = (LayerInterface) realmObject;
        LayerInterface realmObjectSource = (LayerInterface) newObject;
        RealmList<RlmParking> contentList = realmObjectSource.getContent();
        RealmList<RlmParking> contentRealmList = realmObjectTarget.getContent();
        // Example: a source and target that both hold 2 items get two set calls; a source of 3
        // against a target of 1 is cleared and then gets three add calls.
        if (contentList != null && contentList.size() == contentRealmList.size()) {
            int objects = contentList.size();
            for (int i = 0; i < objects; i++) {
                RlmParking contentItem = contentList.get(i);
                RlmParking cachecontent = (RlmParking) cache.get(contentItem);
                if (cachecontent != null) {
                    contentRealmList.set(i, cachecontent);
                } else {
                    // update always passes true as the update flag for nested parkings, whatever
                    // flag reached copyOrUpdate.
                    contentRealmList.set(i, ParkingRealmProxy.copyOrUpdate(realm, contentItem, true, cache));
                }
            }
        } else {
            contentRealmList.clear();
            if (contentList != null) {
                for (int i = 0; i < contentList.size(); i++) {
                    RlmParking contentItem = contentList.get(i);
                    RlmParking cachecontent = (RlmParking) cache.get(contentItem);
                    if (cachecontent != null) {
                        contentRealmList.add(cachecontent);
                    } else {
                        contentRealmList.add(ParkingRealmProxy.copyOrUpdate(realm, contentItem, true, cache));
                    }
                }
            }
        }
        return realmObject;
    }

    @Override
    public ProxyState<?> B_() {
        return proxyState;
    }

    public static final class LayerColumnInfo extends ColumnInfo {
        /**
         * Column indices for one schema; both must be set in the constructor and copied in a(src,
         * dst) below.
         */
        long idIndex;
        long contentIndex;

        LayerColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("RlmLayer");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.contentIndex = addColumnDetails("content", "content", objectSchemaInfo);
        }

        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            final LayerColumnInfo src2 = (LayerColumnInfo) src;
            final LayerColumnInfo dst2 = (LayerColumnInfo) dst;
            dst2.idIndex = src2.idIndex;
            dst2.contentIndex = src2.contentIndex;
        }
    }
}
