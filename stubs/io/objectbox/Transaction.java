// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A transaction as the generated cursors see it: cursors are created in it. The store runs the
 * transaction itself (see {@link BoxStore}); this object lives while one store operation runs.
 */
public class Transaction {
    private static final AtomicLong CURSOR_HANDLES = new AtomicLong();

    final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }

    /** A new cursor for the entity, through its generated factory. */
    <T> Cursor<T> createCursor(Class<T> entityClass) {
        EntityInfo<T> info = store.entityInfo(entityClass);
        return info.getCursorFactory().createCursor(this, CURSOR_HANDLES.incrementAndGet(), store);
    }
}
