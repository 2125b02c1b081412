package app.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmModel;

/**
 * Provides common database queries.
 */
public final class DbQueries {

    /**
     * Gets all the objects of the given class from the database.
     *
     * Example {@code List<Model> models = DbQueries.getAll(Model.class);}
     *
     * @param clazz   the class extending {@link RealmModel} which type we are looking for.
     * @param <E>     the type of {@link RealmModel}. Must be a direct child of the given class.
     * @return the objects corresponding.
     */
    @NonNull
    public static <E extends RealmModel> List<E> getAll(@NonNull Class<E> clazz) {
        // Each call opens its own instance and closes it before returning.
        Realm realm = Realm.getDefaultInstance();
        List<E> result = realm.copyFromRealm(realm.where(clazz).findAll());
        realm.close();
        return result;
    }

    /**
     * Finds the first object of the given class having the field named "fieldName" set at the given value.
     * <em>It IS case sensitive.</em>
     *
     * @param clazz     the class extending {@link RealmModel} which type we are looking for.
     * @param fieldName the name of the field to check.
     * @param value     the exact value of the field to be found.
     * @param <E>       the type of {@link RealmModel}. Must be a direct child of the given class.
     * @return an instance of the wanted class, or null if no such object were found.
     */
    @Nullable
    public static <E extends RealmModel> E findByString(@NonNull Class<E> clazz,
                                                 @NonNull String fieldName,
                                                 @NonNull String value) {
        Realm realm = Realm.getDefaultInstance();
        E result = null;
        // Only the first match is used; with no match the result stays null.
        E object = realm.where(clazz).equalTo(fieldName, value).findFirst();
        if (object != null) {
            result = realm.copyFromRealm(object);
        }
        realm.close();
        return result;
    }

    /**
     * Finds the first element of the given class having the field named "fieldName"
     * set at the given value.
     *
     * @param clazz     the class extending {@link RealmModel} which type we are looking for.
     * @param fieldName the name of the field to look for.
     * @param value     the exact value of the field to be found.
     * @param <E>       the type of {@link RealmModel}. Must be a direct child of the given class.
     * @return an instance of the wanted class, or null if no such object were found.
     */
    @Nullable
    public static <E extends RealmModel> E findByInt(@NonNull Class<E> clazz,
                                              @NonNull String fieldName,
                                              int value) {
        Realm realm = Realm.getDefaultInstance();
        E result = null;
        // Because the parameter is an int, callers holding an Integer must check it for null
        // first; unboxing null throws NullPointerException.
        E object = realm.where(clazz).equalTo(fieldName, value).findFirst();
        if (object != null) {
            result = realm.copyFromRealm(object);
        }
        realm.close();
        return result;
    }

}
