// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox.relation;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.exception.DbException;

import java.lang.reflect.Field;

/**
 * The to-one relation of a source object: the target object and/or its id. Putting the source
 * stores the target id (the generated cursor first puts a target that has no id yet). A target
 * read from the store is loaded on demand through the source's __boxStore.
 */
public class ToOne<TARGET> {
    private final Object entity;
    private final RelationInfo<?, TARGET> relationInfo;
    private TARGET target;
    private long targetId;

    public ToOne(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
        if (sourceEntity == null) throw new IllegalArgumentException("No source entity given (null)");
        if (relationInfo == null) throw new IllegalArgumentException("No relation info given (null)");
        this.entity = sourceEntity;
        this.relationInfo = relationInfo;
    }

    /** The target: the one set, else the one stored under the target id (null for id 0 or a removed object). */
    public synchronized TARGET getTarget() {
        if (target != null || targetId == 0) return target;
        BoxStore store = boxStore(entity);
        if (store == null) {
            throw new DbException("Cannot resolve relation for detached entities, call box.attach(entity) beforehand.");
        }
        target = store.boxFor(relationInfo.targetInfo.getEntityClass()).get(targetId);
        return target;
    }

    /** Points at the object (null: at nothing); the target id becomes its id, 0 while it has none. */
    public synchronized void setTarget(TARGET target) {
        this.target = target;
        this.targetId = target != null ? relationInfo.targetInfo.getIdGetter().getId(target) : 0;
    }

    public synchronized long getTargetId() {
        return targetId;
    }

    /** Points at the object with this id; a target set before with another id is dropped. */
    public synchronized void setTargetId(long targetId) {
        if (target != null && relationInfo.targetInfo.getIdGetter().getId(target) != targetId) target = null;
        this.targetId = targetId;
    }

    /** True when a target is set that was not yet put when it was set (the target id is 0). */
    public synchronized boolean internalRequiresPutTarget() {
        return target != null && targetId == 0;
    }

    /** Puts the target with the given cursor (of the source's transaction) and takes its id. */
    public synchronized void internalPutTarget(Cursor<TARGET> targetCursor) {
        targetId = targetCursor.put(target);
    }

    /** The store the object is attached to (its __boxStore field), or null. */
    static BoxStore boxStore(Object entity) {
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("__boxStore");
                field.setAccessible(true);
                return (BoxStore) field.get(entity);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new DbException("Cannot read __boxStore of " + entity, e);
            }
        }
        return null;
    }
}
