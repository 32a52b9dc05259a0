package uz.express24.data.model.local;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MyListOrderEntity". Can be used for QueryBuilder and for referencing DB
 * names.
 */
public final class MyListOrderEntity_ implements EntityInfo<MyListOrderEntity> {

    public static final String __ENTITY_NAME = "MyListOrderEntity";

    public static final String __DB_NAME = "MyListOrderEntity";

    /**
     * Entity id within the model (see MyObjectBox). It has to stay equal to the id the store
     * already holds for this entity.
     */
    public static final int __ENTITY_ID = 6;

    public static final Class<MyListOrderEntity> __ENTITY_CLASS = MyListOrderEntity.class;

    public static final CursorFactory<MyListOrderEntity> __CURSOR_FACTORY =
            new MyListOrderEntityCursor.Factory();

    static final MyListOrderEntityIdGetter __ID_GETTER = new MyListOrderEntityIdGetter();

    /**
     * Must come before the Property fields that pass it in, as static fields initialise in textual
     * order.
     */
    public final static MyListOrderEntity_ __INSTANCE = new MyListOrderEntity_();

    /**
     * The ordinals follow the constructor's parameters, which the store calls with the values in
     * this order. The coordinates are boxed Doubles, so they can hold null.
     */
    public static final Property<MyListOrderEntity> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<MyListOrderEntity> statusId =
            new Property<>(__INSTANCE, 1, 2, String.class, "statusId");

    public static final Property<MyListOrderEntity> clientLongitude =
            new Property<>(__INSTANCE, 2, 3, Double.class, "clientLongitude");

    public static final Property<MyListOrderEntity> clientLatitude =
            new Property<>(__INSTANCE, 3, 4, Double.class, "clientLatitude");

    public static final Property<MyListOrderEntity> vendorLongitude =
            new Property<>(__INSTANCE, 4, 5, Double.class, "vendorLongitude");

    public static final Property<MyListOrderEntity> vendorLatitude =
            new Property<>(__INSTANCE, 5, 6, Double.class, "vendorLatitude");

    public static final Property<MyListOrderEntity> isClientNotified =
            new Property<>(__INSTANCE, 6, 7, boolean.class, "isClientNotified");

    @SuppressWarnings("unchecked")
    public static final Property<MyListOrderEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            statusId,
            clientLongitude,
            clientLatitude,
            vendorLongitude,
            vendorLatitude,
            isClientNotified
    };

    public static final Property<MyListOrderEntity> __ID_PROPERTY = id;

    @Override
    public Class<MyListOrderEntity> getEntityClass() {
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
    public Property<MyListOrderEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MyListOrderEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MyListOrderEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MyListOrderEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    static final class MyListOrderEntityIdGetter implements IdGetter<MyListOrderEntity> {
        @Override
        public long getId(MyListOrderEntity object) {
            return object.getId();
        }
    }
}
