/*
 * Exposes its one instance through INSTANCE; the private constructor blocks creation elsewhere.
 */
package app.model;

public final class SingletonHolder {

    private SingletonHolder() { }

    public static final SingletonHolder INSTANCE = new SingletonHolder();
}
