package app.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

import app.model.bcx;
import app.model.bde;

/**
 * Provides common database queries.
 */
public final class DbQueries {

    /**
     * Gets all the objects of the given class from the database.
     *
     * Example {@code List<Model> models = DbQueries.getAll(Model.class);}
     *
     * @param clazz   the class extending {@link bde} which type we are looking for.
     * @param <E>     the type of {@link bde}. Must be a direct child of the given class.
     * @return the objects corresponding.
     */
    @NonNull
    public static <E extends bde> List<E> getAll(@NonNull Class<E> clazz) {
        // Each call opens its own instance and closes it before returning.
        bcx realm = bcx.k();
        List<E> result = realm.c(realm.a(clazz).b());
        realm.close();
        return result;
    }

    /**
     * Finds the first object of the given class having the field named "fieldName" set at the given value.
     * <em>It IS case sensitive.</em>
     *
     * @param clazz     the class extending {@link bde} which type we are looking for.
     * @param fieldName the name of the field to check.
     * @param value     the exact value of the field to be found.
     * @param <E>       the type of {@link bde}. Must be a direct child of the given class.
     * @return an instance of the wanted class, or null if no such object were found.
     */
    @Nullable
    public static <E extends bde> E findByString(@NonNull Class<E> clazz,
                                                 @NonNull String fieldName,
                                                 @NonNull String value) {
        bcx realm = bcx.k();
        E result = null;
        // Only the first match is used; with no match the result stays null.
        E object = realm.a(clazz).a(fieldName, value).c();
        if (object != null) {
            result = realm.c(object);
        }
        realm.close();
        return result;
    }

    /**
     * Finds the first element of the given class having the field named "fieldName"
     * set at the given value.
     *
     * @param clazz     the class extending {@link bde} which type we are looking for.
     * @param fieldName the name of the field to look for.
     * @param value     the exact value of the field to be found.
     * @param <E>       the type of {@link bde}. Must be a direct child of the given class.
     * @return an instance of the wanted class, or null if no such object were found.
     */
    @Nullable
    public static <E extends bde> E findByInt(@NonNull Class<E> clazz,
                                              @NonNull String fieldName,
                                              int value) {
        bcx realm = bcx.k();
        E result = null;
        // Because the parameter is an int, callers holding an Integer must check it for null
        // first; unboxing null throws NullPointerException.
        E object = realm.a(clazz).a(fieldName, value).c();
        if (object != null) {
            result = realm.c(object);
        }
        realm.close();
        return result;
    }

}
