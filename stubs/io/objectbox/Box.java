// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
//
// Objects are read back from their stored values as the real store builds them: through the
// constructor that takes the properties in ordinal order, or, for an entity whose model flags say
// USE_NO_ARG_CONSTRUCTOR, through the no-arg constructor and then setting each property's field.
// The target ids of to-one relations go into their ToOne, and an entity with a __boxStore field is
// attached to the store so that its relations can load.
package io.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Puts, gets, counts and removes the objects of one entity. */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;

    private Constructor<T> constructor;
    /** For the no-arg constructor: the field of each stored property, in ordinal order. */
    private Field[] fields;
    private List<Property<T>> storedProperties;
    private List<RelationInfo<?, ?>> toOnes;
    private Field boxStoreField;
    private boolean boxStoreFieldLooked;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    /** Puts the object (a new one when its id is 0), sets its id and returns it. */
    public long put(T entity) {
        return store.callInTx(() -> {
            Cursor<T> cursor = new Transaction(store).createCursor(info.getEntityClass());
            try {
                return cursor.put(entity);
            } finally {
                cursor.close();
            }
        });
    }

    /** Puts all the objects in one transaction. */
    public void put(Collection<T> entities) {
        if (entities == null || entities.isEmpty()) return;
        store.callInTx(() -> {
            Cursor<T> cursor = new Transaction(store).createCursor(info.getEntityClass());
            try {
                for (T entity : entities) cursor.put(entity);
            } finally {
                cursor.close();
            }
            return null;
        });
    }

    /** The object with this id, or null. */
    public T get(long id) {
        if (id <= 0) throw new IllegalArgumentException("Illegal ID value: " + id);
        return store.callInTx(() -> {
            Map<Integer, Object> values = store.rows(info).get(id);
            return values != null ? build(id, values) : null;
        });
    }

    /** The objects with these ids, in their order; ids with no object are skipped. */
    public List<T> get(Iterable<Long> ids) {
        return store.callInTx(() -> {
            List<T> found = new ArrayList<>();
            for (Long id : ids) {
                Map<Integer, Object> values = store.rows(info).get(id);
                if (values != null) found.add(build(id, values));
            }
            return found;
        });
    }

    /** All objects, by id. */
    public List<T> getAll() {
        return internalFind(values -> true);
    }

    public long count() {
        return store.callInTx(() -> (long) store.rows(info).size());
    }

    /** Removes the object with this id; false if there was none. */
    public boolean remove(long id) {
        return store.callInTx(() -> store.remove(info, Collections.singletonList(id)) > 0);
    }

    public void removeAll() {
        store.callInTx(() -> store.remove(info, new ArrayList<>(store.rows(info).keySet())));
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this, info);
    }

    /** Attaches the object to the store (its __boxStore field), so that its relations can load and save. */
    public void attach(T entity) {
        Field field = boxStoreField();
        if (field == null) throw new DbException(info.getEntityClass() + " has no __boxStore field");
        try {
            field.set(entity, store);
        } catch (IllegalAccessException e) {
            throw new DbException("Cannot attach " + entity, e);
        }
    }

    /** For Query: the objects whose stored values (property model id -> value) pass the test, by id. */
    @Internal
    public List<T> internalFind(Predicate<Map<Integer, Object>> test) {
        return store.callInTx(() -> {
            List<T> found = new ArrayList<>();
            for (Map.Entry<Long, Map<Integer, Object>> row : store.rows(info).entrySet()) {
                if (test.test(row.getValue())) found.add(build(row.getKey(), row.getValue()));
            }
            return found;
        });
    }

    /** For Query: how many objects' stored values pass the test. */
    @Internal
    public long internalCount(Predicate<Map<Integer, Object>> test) {
        return store.callInTx(() -> store.rows(info).values().stream().filter(test).count());
    }

    /** Builds the object from its stored values. */
    private T build(long id, Map<Integer, Object> values) {
        prepare();
        try {
            T entity;
            if (constructor != null) {
                Object[] args = new Object[storedProperties.size()];
                for (int i = 0; i < args.length; i++) args[i] = value(storedProperties.get(i), id, values);
                entity = constructor.newInstance(args);
            } else {
                entity = info.getEntityClass().getDeclaredConstructor().newInstance();
                for (int i = 0; i < fields.length; i++) fields[i].set(entity, value(storedProperties.get(i), id, values));
            }
            for (RelationInfo<?, ?> relation : toOnes) {
                @SuppressWarnings("unchecked")
                RelationInfo<T, ?> toOneRelation = (RelationInfo<T, ?>) relation;
                ToOne<Object> toOne = toOneRelation.toOneGetter.getToOne(entity);
                Object targetId = values.get(relation.targetIdProperty.id);
                toOne.setTargetId(targetId != null ? (Long) targetId : 0);
            }
            if (boxStoreField() != null) boxStoreField.set(entity, store);
            return entity;
        } catch (InvocationTargetException e) {
            // e.g. the NullPointerException of a Kotlin constructor given null for a non-null parameter
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new DbException("Cannot build " + info.getEntityName() + " " + id, cause);
        } catch (ReflectiveOperationException e) {
            throw new DbException("Cannot build " + info.getEntityName() + " " + id, e);
        }
    }

    /** Finds how to build the objects: constructor or fields. */
    private synchronized void prepare() {
        if (storedProperties != null) return;
        List<Property<T>> stored = new ArrayList<>();
        for (Property<T> property : info.getAllProperties()) {
            if (!property.isVirtual) stored.add(property);
        }
        Class<T> entityClass = info.getEntityClass();
        try {
            if (store.usesNoArgConstructor(info)) {
                fields = new Field[stored.size()];
                for (int i = 0; i < fields.length; i++) {
                    fields[i] = field(entityClass, stored.get(i).name);
                    if (fields[i] == null) throw new DbException(entityClass + " has no field " + stored.get(i).name);
                    fields[i].setAccessible(true);
                }
                entityClass.getDeclaredConstructor().setAccessible(true);
            } else {
                Class<?>[] types = new Class<?>[stored.size()];
                for (int i = 0; i < types.length; i++) types[i] = stored.get(i).type;
                constructor = entityClass.getDeclaredConstructor(types);
                constructor.setAccessible(true);
            }
        } catch (NoSuchMethodException e) {
            throw new DbException(entityClass + " has no constructor for its stored properties", e);
        }
        toOnes = BoxStore.toOneRelations(info);
        storedProperties = stored;
    }

    private Field boxStoreField() {
        if (!boxStoreFieldLooked) {
            boxStoreField = field(info.getEntityClass(), "__boxStore");
            if (boxStoreField != null) boxStoreField.setAccessible(true);
            boxStoreFieldLooked = true;
        }
        return boxStoreField;
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /** A stored value as the property's Java type; a missing value is null, or 0 / false for a primitive. */
    private static Object value(Property<?> property, long id, Map<Integer, Object> values) {
        Object stored = property.isId ? (Object) id : values.get(property.id);
        Class<?> type = property.type;
        if (type == String.class) return stored;
        if (stored == null && !type.isPrimitive()) return null;
        if (type == long.class || type == Long.class) return stored != null ? ((Number) stored).longValue() : 0L;
        if (type == int.class || type == Integer.class) return stored != null ? (int) ((Number) stored).longValue() : 0;
        if (type == boolean.class || type == Boolean.class) return stored != null && ((Number) stored).longValue() != 0;
        if (type == double.class || type == Double.class) return stored != null ? ((Number) stored).doubleValue() : 0.0;
        throw new DbException("Property type " + type + " is not supported by this stand-in: " + property);
    }
}
