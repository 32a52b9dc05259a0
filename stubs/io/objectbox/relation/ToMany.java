// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox.relation;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.exception.DbException;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The to-many side of a to-one relation (a backlink): the target objects whose ToOne points at the
 * owning object. The list loads on first use through the owner's __boxStore (empty for an owner
 * without id). Additions and removals are kept until {@link #applyChangesToDb()} (or a put of the
 * owner) writes them: an added object's ToOne is pointed at the owner, a removed one's at nothing,
 * and each is put; removed objects stay in their box.
 */
public class ToMany<TARGET> extends AbstractList<TARGET> {
    private final Object entity;
    private final RelationInfo<?, TARGET> relationInfo;
    private List<TARGET> entities;
    private final List<TARGET> added = new ArrayList<>();
    private final List<TARGET> removed = new ArrayList<>();

    public ToMany(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
        if (sourceEntity == null) throw new IllegalArgumentException("No source entity given (null)");
        if (relationInfo == null) throw new IllegalArgumentException("No relation info given (null)");
        this.entity = sourceEntity;
        this.relationInfo = relationInfo;
    }

    @Override
    public synchronized TARGET get(int index) {
        return loaded().get(index);
    }

    @Override
    public synchronized int size() {
        return loaded().size();
    }

    @Override
    public synchronized void add(int index, TARGET object) {
        loaded().add(index, object);
        if (!removeSame(removed, object)) added.add(object);
    }

    @Override
    public synchronized TARGET remove(int index) {
        TARGET object = loaded().remove(index);
        if (!removeSame(added, object)) removed.add(object);
        return object;
    }

    @Override
    public synchronized TARGET set(int index, TARGET object) {
        TARGET before = remove(index);
        add(index, object);
        return before;
    }

    @Override
    public synchronized void clear() {
        List<TARGET> all = loaded();
        while (!all.isEmpty()) remove(all.size() - 1);
    }

    /** Writes the additions and removals, in one transaction; the owner must have an id and be attached. */
    public void applyChangesToDb() {
        if (ownerId() == 0) {
            throw new IllegalStateException("The source entity was not yet persisted (no ID), use box.put() on it instead");
        }
        BoxStore store = ToOne.boxStore(entity);
        if (store == null) {
            throw new IllegalStateException("The source entity was not yet persisted, use box.put() on it instead");
        }
        List<TARGET> toPoint;
        List<TARGET> toDrop;
        synchronized (this) {
            if (added.isEmpty() && removed.isEmpty()) return;
            toPoint = new ArrayList<>(added);
            toDrop = new ArrayList<>(removed);
            added.clear();
            removed.clear();
        }
        Box<TARGET> box = store.boxFor(relationInfo.targetInfo.getEntityClass());
        store.runInTx(() -> {
            for (TARGET object : toDrop) {
                ToOne<Object> toOne = backlink(object);
                if (toOne.getTargetId() == ownerId()) {
                    toOne.setTarget(null);
                    box.put(object);
                }
            }
            for (TARGET object : toPoint) {
                backlink(object).setTarget(entity);
                box.put(object);
            }
        });
    }

    private List<TARGET> loaded() {
        if (entities == null) {
            long ownerId = ownerId();
            List<TARGET> found = new ArrayList<>();
            if (ownerId != 0) {
                BoxStore store = ToOne.boxStore(entity);
                if (store == null) {
                    throw new DbException("Cannot resolve relation for detached entities, call box.attach(entity) beforehand.");
                }
                for (TARGET object : store.boxFor(relationInfo.targetInfo.getEntityClass()).getAll()) {
                    if (backlink(object).getTargetId() == ownerId) found.add(object);
                }
            }
            entities = found;
        }
        return entities;
    }

    @SuppressWarnings("unchecked")
    private long ownerId() {
        return ((RelationInfo<Object, TARGET>) relationInfo).sourceInfo.getIdGetter().getId(entity);
    }

    /** The target's ToOne that points back at the owner. */
    private ToOne<Object> backlink(TARGET object) {
        return relationInfo.backlinkToOneGetter.getToOne(object);
    }

    private static <E> boolean removeSame(List<E> list, E object) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }
}
