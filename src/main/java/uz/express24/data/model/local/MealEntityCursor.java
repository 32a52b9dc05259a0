package uz.express24.data.model.local;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for "MealEntity".
 */
public final class MealEntityCursor extends Cursor<MealEntity> {
    /**
     * Creates one cursor for a given transaction and native cursor handle.
     */
    static final class Factory implements CursorFactory<MealEntity> {
        @Override
        public Cursor<MealEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MealEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final MealEntity_.MealEntityIdGetter ID_GETTER = MealEntity_.__ID_GETTER;

    /**
     * Property ids are read once from the MealEntity_ metadata.
     */
    private static final int __ID_name = MealEntity_.name.id;
    private static final int __ID_price = MealEntity_.price.id;
    private static final int __ID_quantity = MealEntity_.quantity.id;
    private static final int __ID_orderDetailEntityId = MealEntity_.orderDetailEntityId.id;

    public MealEntityCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, MealEntity_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(MealEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(MealEntity entity) {
        // A target set on the to-one but not stored yet is put first, so its id can be written as
        // orderDetailEntityId.
        ToOne<OrderDetailEntity> orderDetailEntity = entity.orderDetailEntity;
        if (orderDetailEntity.internalRequiresPutTarget()) {
            Cursor<OrderDetailEntity> targetCursor = getRelationTargetCursor(OrderDetailEntity.class);
            try {
                orderDetailEntity.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        // A property id of 0 makes collect skip the slot, so null strings are left unwritten.
        String name = entity.getName();
        int __id1 = name != null ? __ID_name : 0;
        String price = entity.getPrice();
        int __id2 = price != null ? __ID_price : 0;

        // The only call, so it both opens and completes the put and passes the key. With mealId 0
        // the store assigns a new id.
        long __assignedId = collect313311(cursor, entity.getMealId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, name, __id2, price, 0, null, 0, null,
                __ID_orderDetailEntityId, orderDetailEntity.getTargetId(), 0, 0, 0, 0,
                __ID_quantity, entity.getQuantity(), 0, 0, 0, 0,
                0, 0, 0, 0);
        entity.setMealId(__assignedId);

        attachEntity(entity);

        // Changes to the meal's properties are written in the same transaction, after the meal's
        // id is known.
        checkApplyToManyToDb(entity.mealPropertyEntityRelation, MealPropertyEntity.class);
        return __assignedId;
    }

    /**
     * Gives the entity the store this cursor was created with, so its relations can load and save
     * through it.
     */
    private void attachEntity(MealEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
