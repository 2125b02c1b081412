// Stands in for io.realm.RealmConfiguration (Realm Java): part of a small in-memory replacement of
// Realm (see Realm.java).
package io.realm;

/**
 * Names a Realm. Configurations with the same name open the same store.
 */
public class RealmConfiguration {

    private final String realmFileName;

    private RealmConfiguration(Builder builder) {
        this.realmFileName = builder.fileName;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public static class Builder {

        private String fileName = Realm.DEFAULT_REALM_NAME;

        public Builder() {
        }

        /**
         * Realm deletes the file when its schema changed; the in-memory store has no older schema.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
