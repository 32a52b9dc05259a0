// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
//
// The generated cursors (src/main/java/.../model/local/*Cursor.java) put an object by passing its
// values to the static collect calls: each call carries pairs (property model id, value) of fixed
// types; a pair with id 0 is skipped (e.g. a null string); the call with PUT_FLAG_COMPLETE carries
// the object's id (0 for a new one) and returns the id it is stored under. Here the calls find
// their cursor by its handle and gather the values; the last one writes them to the store.
package io.objectbox;

import io.objectbox.relation.ToMany;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Writes objects of one entity in a transaction; subclassed by the generated cursors. */
public abstract class Cursor<T> {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;

    /** Open cursors by handle, for the static collect calls. */
    private static final Map<Long, Cursor<?>> OPEN = new ConcurrentHashMap<>();

    protected final Transaction tx;
    /** This cursor's handle, passed to the collect calls. */
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;

    /** The values of the object being put, gathered until the completing collect call. */
    private Map<Integer, Object> values;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStoreForEntities) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStoreForEntities;
        OPEN.put(cursor, this);
    }

    protected abstract long getId(T entity);

    /** Puts the object and returns its id; written by the generated cursors. */
    public abstract long put(T entity);

    public void close() {
        OPEN.remove(cursor);
    }

    /** A cursor for the target entity of a relation, in the same transaction. */
    protected <TARGET> Cursor<TARGET> getRelationTargetCursor(Class<TARGET> targetClass) {
        return tx.createCursor(targetClass);
    }

    /** Writes the changes of a to-many list, after the owning object has been put, in this transaction. */
    protected <TARGET> void checkApplyToManyToDb(List<TARGET> toMany, Class<TARGET> targetClass) {
        if (toMany instanceof ToMany) ((ToMany<TARGET>) toMany).applyChangesToDb();
    }

    /** 3 strings, 1 byte array, 3 longs, 3 ints, 1 float and 1 double. */
    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3,
                                        int idInt1, int valueInt1, int idInt2, int valueInt2,
                                        int idInt3, int valueInt3,
                                        int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        Cursor<?> c = open(cursor, flags);
        c.collect(idStr1, valueStr1);
        c.collect(idStr2, valueStr2);
        c.collect(idStr3, valueStr3);
        c.collect(idBA1, valueBA1);
        c.collect(idLong1, valueLong1);
        c.collect(idLong2, valueLong2);
        c.collect(idLong3, valueLong3);
        c.collect(idInt1, (long) valueInt1);
        c.collect(idInt2, (long) valueInt2);
        c.collect(idInt3, (long) valueInt3);
        c.collect(idFloat1, (double) valueFloat1);
        c.collect(idDouble1, valueDouble1);
        return c.finish(keyIfComplete, flags);
    }

    /** 4 strings. */
    protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idStr4, String valueStr4) {
        Cursor<?> c = open(cursor, flags);
        c.collect(idStr1, valueStr1);
        c.collect(idStr2, valueStr2);
        c.collect(idStr3, valueStr3);
        c.collect(idStr4, valueStr4);
        return c.finish(keyIfComplete, flags);
    }

    /** 2 longs, 3 floats and 3 doubles. */
    protected static long collect002033(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idFloat1, float valueFloat1, int idFloat2, float valueFloat2,
                                        int idFloat3, float valueFloat3,
                                        int idDouble1, double valueDouble1, int idDouble2, double valueDouble2,
                                        int idDouble3, double valueDouble3) {
        Cursor<?> c = open(cursor, flags);
        c.collect(idLong1, valueLong1);
        c.collect(idLong2, valueLong2);
        c.collect(idFloat1, (double) valueFloat1);
        c.collect(idFloat2, (double) valueFloat2);
        c.collect(idFloat3, (double) valueFloat3);
        c.collect(idDouble1, valueDouble1);
        c.collect(idDouble2, valueDouble2);
        c.collect(idDouble3, valueDouble3);
        return c.finish(keyIfComplete, flags);
    }

    private static Cursor<?> open(long handle, int flags) {
        Cursor<?> c = OPEN.get(handle);
        if (c == null) throw new IllegalStateException("Cursor " + handle + " is closed");
        if ((flags & PUT_FLAG_FIRST) != 0 || c.values == null) c.values = new HashMap<>();
        return c;
    }

    private void collect(int propertyId, Object value) {
        if (propertyId != 0) values.put(propertyId, value);
    }

    private long finish(long key, int flags) {
        if ((flags & PUT_FLAG_COMPLETE) == 0) return 0;
        Map<Integer, Object> row = values;
        values = null;
        return tx.store.write(entityInfo, key, row);
    }
}
