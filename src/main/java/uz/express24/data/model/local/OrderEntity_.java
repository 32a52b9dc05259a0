/*
 * Describes how OrderEntity objects are stored in ObjectBox. One shared singleton lists each
 * persisted field as a Property, names orderId as the id, and gives ObjectBox the cursor factory
 * and id reader it uses to write and read rows. The static fields must initialize in the written
 * order, because the properties need __INSTANCE, and the array and id property need the
 * properties.
 */
package uz.express24.data.model.local;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "OrderEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class OrderEntity_ implements EntityInfo<OrderEntity> {

    // region GENERATED CODE
    public static final String __DB_NAME = "OrderEntity";

    /**
     * Model id of the entity, returned by getEntityId.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "OrderEntity";

    public static final Class<OrderEntity> __ENTITY_CLASS = OrderEntity.class;

    /**
     * Factory ObjectBox uses to create cursors for this entity, returned by getCursorFactory.
     */
    public static final CursorFactory<OrderEntity> __CURSOR_FACTORY = new OrderEntityCursor.Factory();

    /**
     * Shared stateless instance returned by getIdGetter.
     */
    static final OrderEntityIdGetter __ID_GETTER = new OrderEntityIdGetter();

    /**
     * Created before the Property fields below because each one passes __INSTANCE to its
     * constructor; if it were declared after them, they would capture null.
     */
    public final static OrderEntity_ __INSTANCE = new OrderEntity_();

    /**
     * Arguments are owner, ordinal, model property id, Java type and name. The ordinal equals the
     * position in __ALL_PROPERTIES, while the model id does not follow it; for example, distance
     * has ordinal 14 but id 3. Only orderId passes true and a db name, which marks it as the id
     * property.
     */
    public final static Property<OrderEntity>
            orderId = new Property<>(__INSTANCE, 0, 1, long.class, "orderId", true, "orderId"),
            clientAddress = new Property<>(__INSTANCE, 1, 2, String.class, "clientAddress"),
            vendorName = new Property<>(__INSTANCE, 2, 12, String.class, "vendorName"),
            minutesToVendor = new Property<>(__INSTANCE, 3, 13, String.class, "minutesToVendor"),
            vendorAddress = new Property<>(__INSTANCE, 4, 14, String.class, "vendorAddress"),
            arrival_ETA = new Property<>(__INSTANCE, 5, 24, int.class, "arrival_ETA"),
            delivery_ETA = new Property<>(__INSTANCE, 6, 25, int.class, "delivery_ETA"),
            bonus_arrival_soum = new Property<>(__INSTANCE, 7, 26, int.class, "bonus_arrival_soum"),
            bonus_delivery_soum = new Property<>(__INSTANCE, 8, 27, int.class, "bonus_delivery_soum"),
            real_bonus_arrival_soum = new Property<>(__INSTANCE, 9, 28, int.class, "real_bonus_arrival_soum"),
            real_bonus_delivery_soum = new Property<>(__INSTANCE, 10, 29, int.class, "real_bonus_delivery_soum"),
            real_arrival_ETA = new Property<>(__INSTANCE, 11, 30, int.class, "real_arrival_ETA"),
            real_delivery_ETA = new Property<>(__INSTANCE, 12, 31, int.class, "real_delivery_ETA"),
            statusData = new Property<>(__INSTANCE, 13, 33, String.class, "statusData"),
            distance = new Property<>(__INSTANCE, 14, 3, String.class, "distance"),
            cost = new Property<>(__INSTANCE, 15, 4, String.class, "cost"),
            paymentType = new Property<>(__INSTANCE, 16, 5, String.class, "paymentType"),
            foodIsReady = new Property<>(__INSTANCE, 17, 15, boolean.class, "foodIsReady"),
            cookingTime = new Property<>(__INSTANCE, 18, 16, String.class, "cookingTime"),
            cookingDateAndTime = new Property<>(__INSTANCE, 19, 32, String.class, "cookingDateAndTime"),
            orderStatus = new Property<>(__INSTANCE, 20, 17, String.class, "orderStatus"),
            preOrderDateTime = new Property<>(__INSTANCE, 21, 22, String.class, "preOrderDateTime"),
            preOrderDate = new Property<>(__INSTANCE, 22, 23, String.class, "preOrderDate"),
            deliveryPriceOriginal = new Property<>(__INSTANCE, 23, 19, String.class, "deliveryPriceOriginal"),
            deliveryBonus = new Property<>(__INSTANCE, 24, 20, String.class, "deliveryBonus"),
            orderMinutes = new Property<>(__INSTANCE, 25, 34, int.class, "orderMinutes"),
            noContactDelivery = new Property<>(__INSTANCE, 26, 21, boolean.class, "noContactDelivery"),
            cookingFinishTime = new Property<>(__INSTANCE, 27, 35, String.class, "cookingFinishTime"),
            acceptedOrderTime = new Property<>(__INSTANCE, 28, 36, String.class, "acceptedOrderTime");

    /**
     * The cast from raw Property[] is unchecked, hence the suppression. All 29 entries are listed
     * in ordinal order, from 0 for orderId through 28 for acceptedOrderTime.
     */
    @SuppressWarnings("unchecked")
    public final static Property<OrderEntity>[] __ALL_PROPERTIES = new Property[]{
            orderId,
            clientAddress,
            vendorName,
            minutesToVendor,
            vendorAddress,
            arrival_ETA,
            delivery_ETA,
            bonus_arrival_soum,
            bonus_delivery_soum,
            real_bonus_arrival_soum,
            real_bonus_delivery_soum,
            real_arrival_ETA,
            real_delivery_ETA,
            statusData,
            distance,
            cost,
            paymentType,
            foodIsReady,
            cookingTime,
            cookingDateAndTime,
            orderStatus,
            preOrderDateTime,
            preOrderDate,
            deliveryPriceOriginal,
            deliveryBonus,
            orderMinutes,
            noContactDelivery,
            cookingFinishTime,
            acceptedOrderTime
    };

    /**
     * Same object as orderId, the only property built with the id flag.
     */
    public final static Property<OrderEntity> __ID_PROPERTY = orderId;

    @Override
    public Class<OrderEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<OrderEntity>[] getAllProperties() {
        // Returns the shared static array itself, not a copy.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<OrderEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<OrderEntity> getIdGetter() {
        // Each getter returns a single instance built once at class load rather than allocating
        // per call.
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OrderEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Supplies the id ObjectBox uses for a given OrderEntity, taken from its long orderId.
     */
    static final class OrderEntityIdGetter implements IdGetter<OrderEntity> {
        @Override
        public long getId(OrderEntity object) {
            // A null object throws NullPointerException here.
            return object.getOrderId();
        }
    }
    // endregion
}
