/*
 * Declares the single value accessor pair that RealmStringProxy implements.
 */
package app.model;

public interface RealmStringInterface {
    String getValue();

    void setValue(String value);
}
