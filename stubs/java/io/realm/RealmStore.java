// Part of the in-memory stand-in for Realm Java (see Realm.java): the objects of one Realm and the
// object-graph work done by reflection over the model classes' fields.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

import io.realm.annotations.PrimaryKey;

/**
 * The stored objects of one configuration, per class in insertion order. Writes run in a
 * transaction that holds the lock; reads take it too, so they never see another thread's
 * uncommitted writes.
 */
final class RealmStore {

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final ReentrantLock lock = new ReentrantLock();
    private Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
    private Snapshot snapshot;

    List<RealmModel> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    <E> List<E> select(Class<E> clazz, Predicate<Object> condition) {
        lock.lock();
        try {
            List<E> result = new ArrayList<>();
            for (RealmModel object : table(clazz)) {
                if (condition.test(object)) {
                    result.add((E) object);
                }
            }
            return result;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stores a copy of object and of every object it links to. An object whose class has a primary
     * key replaces the fields of the stored one with the same key (update) or is refused (insert).
     * Returns the stored object.
     */
    @SuppressWarnings("unchecked")
    RealmModel copyToStore(RealmModel object, boolean update, Map<RealmModel, RealmModel> done) {
        RealmModel stored = done.get(object);
        if (stored != null) {
            return stored;
        }
        Class<?> clazz = object.getClass();
        Field key = primaryKey(clazz);
        if (key != null) {
            Object value = get(key, object);
            for (RealmModel candidate : table(clazz)) {
                if (Objects.equals(get(key, candidate), value)) {
                    stored = candidate;
                }
            }
            if (stored != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + value);
            }
        }
        if (stored == null) {
            stored = (RealmModel) newInstance(clazz);
            table(clazz).add(stored);
        }
        done.put(object, stored);
        for (Field field : fields(clazz)) {
            Object value = get(field, object);
            if (value instanceof RealmModel) {
                value = copyToStore((RealmModel) value, update, done);
            } else if (value instanceof RealmList) {
                List<Object> items = new ArrayList<>();
                for (Object item : (RealmList<?>) value) {
                    items.add(item instanceof RealmModel ? copyToStore((RealmModel) item, update, done) : item);
                }
                RealmList<Object> list = (RealmList<Object>) get(field, stored);
                if (list == null) {
                    list = new RealmList<>();
                }
                list.clear();
                list.addAll(items);
                value = list;
            }
            set(field, stored, value);
        }
        return stored;
    }

    /**
     * Deletes the objects and drops them from every list and link that held them; the objects they
     * link to stay.
     */
    void delete(Collection<? extends RealmModel> objects) {
        Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
        deleted.addAll(objects);
        for (List<RealmModel> table : tables.values()) {
            table.removeIf(deleted::contains);
        }
        for (List<RealmModel> table : tables.values()) {
            for (RealmModel object : table) {
                for (Field field : fields(object.getClass())) {
                    Object value = get(field, object);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(deleted::contains);
                    } else if (value != null && deleted.contains(value)) {
                        set(field, object, null);
                    }
                }
            }
        }
    }

    /**
     * A detached deep copy: every linked object and list is copied too, each object once.
     */
    Object copyOut(Object object, Map<Object, Object> done) {
        if (!(object instanceof RealmModel)) {
            return object;
        }
        Object copy = done.get(object);
        if (copy != null) {
            return copy;
        }
        copy = newInstance(object.getClass());
        done.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(copyOut(item, done));
                }
                value = list;
            } else {
                value = copyOut(value, done);
            }
            set(field, copy, value);
        }
        return copy;
    }

    void beginTransaction() {
        snapshot = new Snapshot();
    }

    void commitTransaction() {
        snapshot = null;
    }

    void cancelTransaction() {
        snapshot.restore();
        snapshot = null;
    }

    /**
     * The tables and every stored object's field values (lists by their elements) when the
     * transaction began. Restoring puts them back into the same objects, so objects that callers
     * hold stay the stored ones.
     */
    private final class Snapshot {
        private final Map<Class<?>, List<RealmModel>> savedTables = new HashMap<>();
        private final Map<Object, Object[]> savedValues = new IdentityHashMap<>();

        Snapshot() {
            for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
                savedTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (RealmModel object : entry.getValue()) {
                    List<Field> fields = fields(object.getClass());
                    Object[] values = new Object[fields.size() * 2];
                    for (int i = 0; i < fields.size(); i++) {
                        values[2 * i] = get(fields.get(i), object);
                        if (values[2 * i] instanceof RealmList) {
                            values[2 * i + 1] = new ArrayList<>((RealmList<?>) values[2 * i]);
                        }
                    }
                    savedValues.put(object, values);
                }
            }
        }

        @SuppressWarnings("unchecked")
        void restore() {
            tables = savedTables;
            for (Map.Entry<Object, Object[]> entry : savedValues.entrySet()) {
                List<Field> fields = fields(entry.getKey().getClass());
                Object[] values = entry.getValue();
                for (int i = 0; i < fields.size(); i++) {
                    if (values[2 * i] instanceof RealmList) {
                        RealmList<Object> list = (RealmList<Object>) values[2 * i];
                        list.clear();
                        list.addAll((List<Object>) values[2 * i + 1]);
                    }
                    set(fields.get(i), entry.getKey(), values[2 * i]);
                }
            }
        }
    }

    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> type = c; type != null && type != RealmObject.class && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    /**
     * Checks that each step of a dotted field path names a field; a list step goes on in the
     * list's element class.
     */
    static void checkPath(Class<?> clazz, String[] path) {
        for (String name : path) {
            if (!RealmModel.class.isAssignableFrom(clazz)) {
                throw new IllegalArgumentException("Invalid query: '" + name + "' follows a field that links to no object.");
            }
            Field field = field(clazz, name);
            clazz = field.getType();
            if (List.class.isAssignableFrom(clazz) && field.getGenericType() instanceof ParameterizedType) {
                clazz = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            }
        }
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A stored class needs a constructor without arguments: " + clazz.getName(), e);
        }
    }
}
