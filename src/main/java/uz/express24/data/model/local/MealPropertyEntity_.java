package uz.express24.data.model.local;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "MealPropertyEntity". Can be used for QueryBuilder and for referencing DB
 * names.
 */
public final class MealPropertyEntity_ implements EntityInfo<MealPropertyEntity> {

    public static final String __ENTITY_NAME = "MealPropertyEntity";

    public static final String __DB_NAME = "MealPropertyEntity";

    /**
     * Entity id within the model (see MyObjectBox). It has to stay equal to the id the store
     * already holds for this entity.
     */
    public static final int __ENTITY_ID = 5;

    public static final Class<MealPropertyEntity> __ENTITY_CLASS = MealPropertyEntity.class;

    public static final CursorFactory<MealPropertyEntity> __CURSOR_FACTORY =
            new MealPropertyEntityCursor.Factory();

    static final MealPropertyEntityIdGetter __ID_GETTER = new MealPropertyEntityIdGetter();

    /**
     * Must come before the Property and relation fields that pass it in, as static fields
     * initialise in textual order.
     */
    public final static MealPropertyEntity_ __INSTANCE = new MealPropertyEntity_();

    public static final Property<MealPropertyEntity> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<MealPropertyEntity> value =
            new Property<>(__INSTANCE, 1, 2, String.class, "value");

    /**
     * The stored target id of the mealEntityRelation relation; virtual, as the entity keeps it
     * only in the ToOne.
     */
    public static final Property<MealPropertyEntity> mealEntityRelationId =
            new Property<>(__INSTANCE, 2, 3, long.class, "mealEntityRelationId", true);

    @SuppressWarnings("unchecked")
    public static final Property<MealPropertyEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            value,
            mealEntityRelationId
    };

    public static final Property<MealPropertyEntity> __ID_PROPERTY = id;

    @Override
    public Class<MealPropertyEntity> getEntityClass() {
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
    public Property<MealPropertyEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MealPropertyEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MealPropertyEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MealPropertyEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    static final class MealPropertyEntityIdGetter implements IdGetter<MealPropertyEntity> {
        @Override
        public long getId(MealPropertyEntity object) {
            return object.getId();
        }
    }

    /**
     * to-one relation "mealEntityRelation" to target "MealEntity", stored in mealEntityRelationId.
     */
    public static final RelationInfo<MealPropertyEntity, MealEntity> mealEntityRelation =
            new RelationInfo<>(__INSTANCE, MealEntity_.__INSTANCE, mealEntityRelationId,
                    new ToOneGetter<MealPropertyEntity>() {
                        @Override
                        public ToOne<MealEntity> getToOne(MealPropertyEntity entity) {
                            return entity.mealEntityRelation;
                        }
                    });

}
