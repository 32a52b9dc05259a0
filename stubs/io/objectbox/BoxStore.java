// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
//
// The real store keeps its data in files in its directory (for the app: files/objectbox/objectbox).
// This stand-in keeps it in memory, for the life of the process only; nothing is written to disk
// and nothing survives a restart of the process. Within a process the data belongs to the
// directory, as files would: the directory is created when the store opens, a store opened again
// on the same directory (after close()) finds what was stored there, and once the directory is
// deleted (ExpressApp deletes files/objectbox when the store does not open) the next store starts
// empty. As with the real store, only one BoxStore may be open per directory. Under Robolectric
// each test has its own files directory, so each test starts with an empty store.
//
// Each entity's objects are kept as rows: id -> (property model id -> value), values as written by
// the generated cursors' collect calls (strings, longs for integer and boolean properties, doubles).
// All reads and writes run in a transaction; one transaction runs at a time (a re-entrant lock per
// directory), a nested runInTx joins the outer one, and a transaction that throws is rolled back.
package io.objectbox;

import io.objectbox.exception.DbException;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.relation.RelationInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/** The store: gives a {@link Box} per entity class and runs transactions. */
public class BoxStore {
    /** Canonical directory path -> the data stored there in this process. */
    private static final Map<String, Data> DIRECTORIES = new HashMap<>();

    private final Data data;
    private final Map<Class<?>, EntityInfo<?>> entities;
    /** Entity name -> {entity flags, id property flags}. */
    private final Map<String, int[]> flags;
    private final Map<Class<?>, Box<?>> boxes = new ConcurrentHashMap<>();
    private List<RelationInfo<?, ?>> toOneRelations;
    private ExecutorService asyncTx;
    private volatile boolean closed;

    BoxStore(File directory, Map<Class<?>, EntityInfo<?>> entities, Map<String, int[]> flags) {
        this.entities = entities;
        this.flags = flags;
        String path;
        try {
            boolean existed = directory.isDirectory();
            if (!existed && !directory.mkdirs()) throw new DbException("Could not create directory: " + directory);
            path = directory.getCanonicalPath();
            synchronized (DIRECTORIES) {
                Data stored = DIRECTORIES.get(path);
                if (stored != null && stored.open) {
                    throw new DbException("Another BoxStore is still open for this directory: " + path);
                }
                data = existed && stored != null ? stored : new Data();
                data.open = true;
                DIRECTORIES.put(path, data);
            }
        } catch (IOException e) {
            throw new DbException("Could not open directory: " + directory, e);
        }
    }

    /** The box of the given entity class; throws IllegalArgumentException for a class that is no entity of this store. */
    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<?> box = boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> info = entityInfo(entityClass);
            box = boxes.computeIfAbsent(entityClass, c -> new Box<>(this, info));
        }
        return (Box<T>) box;
    }

    /** Runs the body in a transaction: all its writes are kept, or none if it throws. */
    public void runInTx(Runnable body) {
        callInTx(() -> {
            body.run();
            return null;
        });
    }

    /**
     * Runs the body in a transaction on a background thread (one at a time, in call order), then
     * tells the callback (on that thread) that it finished, with the error if it threw.
     */
    public void runInTxAsync(Runnable body, TxCallback<Void> callback) {
        asyncExecutor().execute(() -> {
            Throwable error = null;
            try {
                runInTx(body);
            } catch (Throwable e) {
                error = e;
            }
            if (callback != null) {
                callback.txFinished(null, error);
            } else if (error != null) {
                error.printStackTrace();
            }
        });
    }

    /** Closes the store; its directory may then be opened again. */
    public void close() {
        synchronized (this) {
            if (closed) return;
            closed = true;
            if (asyncTx != null) asyncTx.shutdown();
        }
        synchronized (DIRECTORIES) {
            data.open = false;
        }
    }

    private synchronized ExecutorService asyncExecutor() {
        if (closed) throw new IllegalStateException("Store is closed");
        if (asyncTx == null) {
            asyncTx = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "ObjectBox-Async");
                thread.setDaemon(true);
                return thread;
            });
        }
        return asyncTx;
    }

    // ---- for Box, Cursor and Transaction ----

    @SuppressWarnings("unchecked")
    <T> EntityInfo<T> entityInfo(Class<T> entityClass) {
        EntityInfo<?> info = entities.get(entityClass);
        if (info == null) throw new IllegalArgumentException(entityClass + " is not a known entity");
        return (EntityInfo<T>) info;
    }

    boolean usesNoArgConstructor(EntityInfo<?> info) {
        return (flags.get(info.getDbName())[0] & EntityFlags.USE_NO_ARG_CONSTRUCTOR) != 0;
    }

    /** Runs the body in the current transaction, or in a new one that is rolled back if it throws. */
    <R> R callInTx(Callable<R> body) {
        if (closed) throw new IllegalStateException("Store is closed");
        data.lock.lock();
        boolean outer = data.rollback == null;
        if (outer) data.rollback = new HashMap<>();
        try {
            R result = body.call();
            if (outer) data.rollback = null;
            return result;
        } catch (RuntimeException | Error e) {
            if (outer) rollBack();
            throw e;
        } catch (Exception e) {
            if (outer) rollBack();
            throw new DbException("Transaction failed", e);
        } finally {
            data.lock.unlock();
        }
    }

    private void rollBack() {
        for (Map.Entry<String, Table> before : data.rollback.entrySet()) {
            if (before.getValue() == null) data.tables.remove(before.getKey());
            else data.tables.put(before.getKey(), before.getValue());
        }
        data.rollback = null;
    }

    /** The rows of an entity, to read them; call within a transaction. */
    TreeMap<Long, Map<Integer, Object>> rows(EntityInfo<?> info) {
        requireTx();
        Table table = data.tables.get(info.getDbName());
        return table != null ? table.rows : new TreeMap<>();
    }

    /** The table of an entity, to change it; its state before the transaction is kept for a rollback. */
    private Table writable(EntityInfo<?> info) {
        requireTx();
        String name = info.getDbName();
        Table table = data.tables.get(name);
        if (!data.rollback.containsKey(name)) data.rollback.put(name, table != null ? table.copy() : null);
        if (table == null) data.tables.put(name, table = new Table());
        return table;
    }

    /**
     * Stores an object's values under its id: a new id when id is 0, else the given one (which, for
     * an entity whose ids the store assigns, must not lie beyond the ids handed out so far).
     */
    long write(EntityInfo<?> info, long id, Map<Integer, Object> values) {
        Table table = writable(info);
        if (id == 0) {
            id = table.lastId + 1;
        } else if (id > table.lastId && (flags.get(info.getDbName())[1] & PropertyFlags.ID_SELF_ASSIGNABLE) == 0) {
            throw new IllegalArgumentException("ID is higher or equal to internal ID sequence: " + id
                    + " (vs. " + (table.lastId + 1) + "). Use ID 0 (zero) to insert new entities.");
        }
        if (id > table.lastId) table.lastId = id;
        table.rows.put(id, values);
        return id;
    }

    /**
     * Removes the objects with the given ids; to-one relations of other objects that pointed at
     * them then point at nothing (target id 0), as in the real store. Returns how many were removed.
     */
    int remove(EntityInfo<?> info, Iterable<Long> ids) {
        Table table = writable(info);
        List<Long> removed = new ArrayList<>();
        for (Long id : ids) {
            if (table.rows.remove(id) != null) removed.add(id);
        }
        if (removed.isEmpty()) return 0;
        for (RelationInfo<?, ?> relation : toOneRelations()) {
            if (relation.targetInfo.getEntityClass() != info.getEntityClass()) continue;
            int idProperty = relation.targetIdProperty.id;
            Table sources = null;
            for (Map.Entry<Long, Map<Integer, Object>> row : rows(relation.sourceInfo).entrySet()) {
                if (!removed.contains(row.getValue().get(idProperty))) continue;
                if (sources == null) sources = writable(relation.sourceInfo);
                Map<Integer, Object> values = new HashMap<>(row.getValue());
                values.put(idProperty, 0L);
                row.setValue(values);
            }
        }
        return removed.size();
    }

    private void requireTx() {
        if (!data.lock.isHeldByCurrentThread()) throw new IllegalStateException("No transaction on this thread");
    }

    /** The to-one relations of all entities (the RelationInfo constants of their {@code <Entity>_} classes). */
    private synchronized List<RelationInfo<?, ?>> toOneRelations() {
        if (toOneRelations == null) {
            List<RelationInfo<?, ?>> found = new ArrayList<>();
            for (EntityInfo<?> info : entities.values()) found.addAll(toOneRelations(info));
            toOneRelations = found;
        }
        return toOneRelations;
    }

    /** The to-one relations whose source is the given entity. */
    static List<RelationInfo<?, ?>> toOneRelations(EntityInfo<?> info) {
        List<RelationInfo<?, ?>> found = new ArrayList<>();
        for (Field field : info.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != RelationInfo.class) continue;
            try {
                RelationInfo<?, ?> relation = (RelationInfo<?, ?>) field.get(null);
                if (relation != null && relation.sourceInfo == info && relation.toOneGetter != null) found.add(relation);
            } catch (IllegalAccessException e) {
                throw new DbException("Cannot read " + field, e);
            }
        }
        return found;
    }

    /** What is stored in one directory. */
    private static final class Data {
        final ReentrantLock lock = new ReentrantLock();
        final Map<String, Table> tables = new HashMap<>();
        /** While a transaction runs: entity name -> its table before the transaction (null: there was none). */
        Map<String, Table> rollback;
        boolean open;
    }

    /** The objects of one entity: id -> values, and the highest id handed out. */
    private static final class Table {
        final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
        long lastId;

        Table copy() {
            Table copy = new Table();
            copy.rows.putAll(rows);
            copy.lastId = lastId;
            return copy;
        }
    }
}
