// Stands in for io.realm.internal.RealmObjectProxy (Realm Java): part of a small in-memory
// replacement of Realm (see io/realm/Realm.java). This replacement stores plain model objects and
// makes no proxies, so no class implements it.
package io.realm.internal;

import io.realm.RealmModel;

/**
 * Implemented by Realm's generated proxy subclasses of the model classes.
 */
public interface RealmObjectProxy extends RealmModel {

    void realm$injectObjectContext();
}
