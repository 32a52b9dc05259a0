package uz.express24.data.model.local;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Properties for entity "MealEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MealEntity_ implements EntityInfo<MealEntity> {

    public static final String __ENTITY_NAME = "MealEntity";

    public static final String __DB_NAME = "MealEntity";

    /**
     * Entity id within the model (see MyObjectBox). It has to stay equal to the id the store
     * already holds for this entity.
     */
    public static final int __ENTITY_ID = 4;

    public static final Class<MealEntity> __ENTITY_CLASS = MealEntity.class;

    public static final CursorFactory<MealEntity> __CURSOR_FACTORY = new MealEntityCursor.Factory();

    static final MealEntityIdGetter __ID_GETTER = new MealEntityIdGetter();

    /**
     * Must come before the Property and relation fields that pass it in, as static fields
     * initialise in textual order.
     */
    public final static MealEntity_ __INSTANCE = new MealEntity_();

    public static final Property<MealEntity> mealId =
            new Property<>(__INSTANCE, 0, 1, long.class, "mealId", true, "mealId");

    public static final Property<MealEntity> name =
            new Property<>(__INSTANCE, 1, 2, String.class, "name");

    public static final Property<MealEntity> price =
            new Property<>(__INSTANCE, 2, 3, String.class, "price");

    public static final Property<MealEntity> quantity =
            new Property<>(__INSTANCE, 3, 4, int.class, "quantity");

    /**
     * The stored target id of the orderDetailEntity relation. The entity has no field for it (the
     * last argument marks it virtual); the cursor reads it from the ToOne.
     */
    public static final Property<MealEntity> orderDetailEntityId =
            new Property<>(__INSTANCE, 4, 5, long.class, "orderDetailEntityId", true);

    @SuppressWarnings("unchecked")
    public static final Property<MealEntity>[] __ALL_PROPERTIES = new Property[]{
            mealId,
            name,
            price,
            quantity,
            orderDetailEntityId
    };

    public static final Property<MealEntity> __ID_PROPERTY = mealId;

    @Override
    public Class<MealEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<MealEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MealEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MealEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MealEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    static final class MealEntityIdGetter implements IdGetter<MealEntity> {
        @Override
        public long getId(MealEntity object) {
            return object.getMealId();
        }
    }

    /**
     * to-one relation "orderDetailEntity" to target "OrderDetailEntity", stored in
     * orderDetailEntityId.
     */
    public static final RelationInfo<MealEntity, OrderDetailEntity> orderDetailEntity =
            new RelationInfo<>(__INSTANCE, OrderDetailEntity_.__INSTANCE, orderDetailEntityId,
                    new ToOneGetter<MealEntity>() {
                        @Override
                        public ToOne<OrderDetailEntity> getToOne(MealEntity entity) {
                            return entity.orderDetailEntity;
                        }
                    });

    /**
     * to-many relation "mealPropertyEntityRelation" to target "MealPropertyEntity". It is the
     * backlink of MealPropertyEntity.mealEntityRelation: a property belongs to this meal when its
     * mealEntityRelationId holds this meal's id.
     */
    public static final RelationInfo<MealEntity, MealPropertyEntity> mealPropertyEntityRelation =
            new RelationInfo<>(__INSTANCE, MealPropertyEntity_.__INSTANCE,
                    new ToManyGetter<MealEntity>() {
                        @Override
                        public List<MealPropertyEntity> getToMany(MealEntity entity) {
                            return entity.mealPropertyEntityRelation;
                        }
                    }, MealPropertyEntity_.mealEntityRelationId,
                    new ToOneGetter<MealPropertyEntity>() {
                        @Override
                        public ToOne<MealEntity> getToOne(MealPropertyEntity entity) {
                            return entity.mealEntityRelation;
                        }
                    });

}
