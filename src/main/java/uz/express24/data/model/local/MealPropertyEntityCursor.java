package uz.express24.data.model.local;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for "MealPropertyEntity".
 */
public final class MealPropertyEntityCursor extends Cursor<MealPropertyEntity> {
    /**
     * Creates one cursor for a given transaction and native cursor handle.
     */
    static final class Factory implements CursorFactory<MealPropertyEntity> {
        @Override
        public Cursor<MealPropertyEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MealPropertyEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final MealPropertyEntity_.MealPropertyEntityIdGetter ID_GETTER = MealPropertyEntity_.__ID_GETTER;

    /**
     * Property ids are read once from the MealPropertyEntity_ metadata.
     */
    private static final int __ID_value = MealPropertyEntity_.value.id;
    private static final int __ID_mealEntityRelationId = MealPropertyEntity_.mealEntityRelationId.id;

    public MealPropertyEntityCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, MealPropertyEntity_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(MealPropertyEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(MealPropertyEntity entity) {
        // A meal set as target but not stored yet is put first (together with its own relations),
        // so its id can be written as mealEntityRelationId.
        ToOne<MealEntity> mealEntityRelation = entity.mealEntityRelation;
        if (mealEntityRelation.internalRequiresPutTarget()) {
            Cursor<MealEntity> targetCursor = getRelationTargetCursor(MealEntity.class);
            try {
                mealEntityRelation.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String value = entity.getValue();
        int __id1 = value != null ? __ID_value : 0;

        // The only call, so it both opens and completes the put and passes the key.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, value, 0, null, 0, null, 0, null,
                __ID_mealEntityRelationId, mealEntityRelation.getTargetId(), 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);
        entity.setId(__assignedId);

        attachEntity(entity);
        return __assignedId;
    }

    /**
     * Gives the entity the store this cursor was created with, so its relation can load through it.
     */
    private void attachEntity(MealPropertyEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
