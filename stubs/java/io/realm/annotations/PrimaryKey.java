// Stands in for io.realm.annotations.PrimaryKey (Realm Java): part of a small in-memory replacement
// of Realm (see io/realm/Realm.java). Kept at run time here, because the replacement finds the key
// field by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that identifies a stored object: at most one object per class holds each value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
