package uz.express24.data.model.local;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DriverAppNotificationEntity". Can be used for QueryBuilder and for
 * referencing DB names.
 */
public final class DriverAppNotificationEntity_ implements EntityInfo<DriverAppNotificationEntity> {

    public static final String __ENTITY_NAME = "DriverAppNotificationEntity";

    public static final String __DB_NAME = "DriverAppNotificationEntity";

    /**
     * Entity id within the model (see MyObjectBox). It has to stay equal to the id the store
     * already holds for this entity.
     */
    public static final int __ENTITY_ID = 7;

    public static final Class<DriverAppNotificationEntity> __ENTITY_CLASS = DriverAppNotificationEntity.class;

    public static final CursorFactory<DriverAppNotificationEntity> __CURSOR_FACTORY =
            new DriverAppNotificationEntityCursor.Factory();

    static final DriverAppNotificationEntityIdGetter __ID_GETTER = new DriverAppNotificationEntityIdGetter();

    /**
     * Must come before the Property fields that pass it in, as static fields initialise in textual
     * order.
     */
    public final static DriverAppNotificationEntity_ __INSTANCE = new DriverAppNotificationEntity_();

    /**
     * The ordinals follow the constructor's parameters, which the store calls with the values in
     * this order.
     */
    public static final Property<DriverAppNotificationEntity> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<DriverAppNotificationEntity> title =
            new Property<>(__INSTANCE, 1, 2, String.class, "title");

    public static final Property<DriverAppNotificationEntity> message =
            new Property<>(__INSTANCE, 2, 3, String.class, "message");

    public static final Property<DriverAppNotificationEntity> isRead =
            new Property<>(__INSTANCE, 3, 4, boolean.class, "isRead");

    public static final Property<DriverAppNotificationEntity> imgUrl =
            new Property<>(__INSTANCE, 4, 5, String.class, "imgUrl");

    public static final Property<DriverAppNotificationEntity> dateOfCreation =
            new Property<>(__INSTANCE, 5, 6, String.class, "dateOfCreation");

    @SuppressWarnings("unchecked")
    public static final Property<DriverAppNotificationEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            title,
            message,
            isRead,
            imgUrl,
            dateOfCreation
    };

    public static final Property<DriverAppNotificationEntity> __ID_PROPERTY = id;

    @Override
    public Class<DriverAppNotificationEntity> getEntityClass() {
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
    public Property<DriverAppNotificationEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DriverAppNotificationEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DriverAppNotificationEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DriverAppNotificationEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    static final class DriverAppNotificationEntityIdGetter implements IdGetter<DriverAppNotificationEntity> {
        @Override
        public long getId(DriverAppNotificationEntity object) {
            return object.getId();
        }
    }
}
