// Stands in for io.realm.RealmQuery (Realm Java): part of a small in-memory replacement of Realm
// (see Realm.java).
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions on the stored objects of one class, all of which must hold. A field name may be a
 * dotted path through links and lists ("model.id", "vehicleIds.value"); through a list the
 * condition holds when it holds for any element.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return add(fieldName, Arrays.asList(values)::contains);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return add(fieldName, Arrays.asList(values)::contains);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return add(fieldName, v -> v != null && ((Number) v).longValue() >= value);
    }

    /**
     * The matching stored objects in insertion order.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, realm.store.select(clazz, this::matches));
    }

    public E findFirst() {
        List<E> all = realm.store.select(clazz, this::matches);
        return all.isEmpty() ? null : all.get(0);
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        String[] path = fieldName.split("\\.");
        RealmStore.checkPath(clazz, path);
        conditions.add(object -> anyMatch(object, path, 0, test));
        return this;
    }

    private boolean matches(Object object) {
        for (Predicate<Object> condition : conditions) {
            if (!condition.test(object)) {
                return false;
            }
        }
        return true;
    }

    private static boolean anyMatch(Object object, String[] path, int step, Predicate<Object> test) {
        Object value = RealmStore.get(RealmStore.field(object.getClass(), path[step]), object);
        if (step == path.length - 1) {
            return test.test(value);
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item != null && anyMatch(item, path, step + 1, test)) {
                    return true;
                }
            }
            return false;
        }
        return value != null && anyMatch(value, path, step + 1, test);
    }
}
