// Stands in for io.realm.exceptions.RealmFileException (Realm Java): part of a small in-memory
// replacement of Realm (see io/realm/Realm.java).
package io.realm.exceptions;

/**
 * Thrown when a Realm file cannot be opened.
 */
public class RealmFileException extends RuntimeException {

    public RealmFileException(String message) {
        super(message);
    }
}
