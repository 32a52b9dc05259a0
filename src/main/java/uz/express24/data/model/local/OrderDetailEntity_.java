/*
 * Describes to ObjectBox how OrderDetailEntity objects are stored: the entity's name and numeric
 * id, one Property descriptor per persisted field, the id getter, the cursor factory and a
 * backlink relation to MealEntity. The EntityInfo methods return these static values to ObjectBox.
 * ObjectBox builds queries from the Property objects and gets OrderDetailEntityCursor instances
 * from the factory inside transactions. Every descriptor is a static constant that points at the
 * single __INSTANCE as its owning entity info.
 */
package uz.express24.data.model.local;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * All properties for entity {@link OrderDetailEntity}.
 */
public final class OrderDetailEntity_ implements EntityInfo<OrderDetailEntity> {

    public static final String __ENTITY_NAME = "OrderDetailEntity";

    /**
     * The store-side name is kept apart from __ENTITY_NAME, which is the name getEntityName
     * reports; here both hold the same text.
     */
    public static final String __DB_NAME = "OrderDetailEntity";

    /**
     * Numeric id of this entity within the ObjectBox model, returned by getEntityId.
     */
    public static final int __ENTITY_ID = 3;

    public static final Class<OrderDetailEntity> __ENTITY_CLASS = OrderDetailEntity.class;

    /**
     * Returned by getCursorFactory, so ObjectBox can create an OrderDetailEntityCursor whenever it
     * needs a cursor for this entity inside a transaction.
     */
    public static final CursorFactory<OrderDetailEntity> __CURSOR_FACTORY =
            new OrderDetailEntityCursor.Factory();

    /**
     * Package-private rather than public, unlike the other descriptors; getIdGetter exposes it to
     * ObjectBox.
     */
    @Internal
    static final OrderDetailEntityIdGetter __ID_GETTER = new OrderDetailEntityIdGetter();

    /**
     * Must stay above the Property fields. Java runs static initializers in textual order, so a
     * Property created before this line would receive null as its owning entity info.
     */
    public final static OrderDetailEntity_ __INSTANCE = new OrderDetailEntity_();

    /**
     * The arguments are: owning entity info, ordinal (its position in __ALL_PROPERTIES), model
     * property id, Java type and name. For id they also include the primary-key flag and the
     * database name. The key is a long at ordinal 0 with property id 1.
     */
    public static final Property<OrderDetailEntity> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<OrderDetailEntity> paymentType =
            new Property<>(__INSTANCE, 1, 2, String.class, "paymentType");

    public static final Property<OrderDetailEntity> addressComment =
            new Property<>(__INSTANCE, 2, 3, String.class, "addressComment");

    /**
     * Ordinals and property ids differ: arrival_ETA is at ordinal 3 but has property id 35. Code
     * that needs a property's model id must read its id field instead of counting positions.
     */
    public static final Property<OrderDetailEntity> arrival_ETA =
            new Property<>(__INSTANCE, 3, 35, int.class, "arrival_ETA");

    public static final Property<OrderDetailEntity> delivery_ETA =
            new Property<>(__INSTANCE, 4, 36, int.class, "delivery_ETA");

    public static final Property<OrderDetailEntity> bonus_arrival_soum =
            new Property<>(__INSTANCE, 5, 37, int.class, "bonus_arrival_soum");

    public static final Property<OrderDetailEntity> bonus_delivery_soum =
            new Property<>(__INSTANCE, 6, 38, int.class, "bonus_delivery_soum");

    public static final Property<OrderDetailEntity> real_bonus_arrival_soum =
            new Property<>(__INSTANCE, 7, 39, int.class, "real_bonus_arrival_soum");

    public static final Property<OrderDetailEntity> real_bonus_delivery_soum =
            new Property<>(__INSTANCE, 8, 40, int.class, "real_bonus_delivery_soum");

    public static final Property<OrderDetailEntity> real_arrival_ETA =
            new Property<>(__INSTANCE, 9, 41, int.class, "real_arrival_ETA");

    public static final Property<OrderDetailEntity> real_delivery_ETA =
            new Property<>(__INSTANCE, 10, 42, int.class, "real_delivery_ETA");

    public static final Property<OrderDetailEntity> clientAddress =
            new Property<>(__INSTANCE, 11, 4, String.class, "clientAddress");

    public static final Property<OrderDetailEntity> clientComment =
            new Property<>(__INSTANCE, 12, 5, String.class, "clientComment");

    public static final Property<OrderDetailEntity> clientLatitude =
            new Property<>(__INSTANCE, 13, 6, double.class, "clientLatitude");

    public static final Property<OrderDetailEntity> clientLongitude =
            new Property<>(__INSTANCE, 14, 7, double.class, "clientLongitude");

    public static final Property<OrderDetailEntity> clientName =
            new Property<>(__INSTANCE, 15, 8, String.class, "clientName");

    public static final Property<OrderDetailEntity> clientPhone =
            new Property<>(__INSTANCE, 16, 9, String.class, "clientPhone");

    /**
     * mileage and minutes are strings, so ordering or range queries on them compare text: "10"
     * sorts before "9".
     */
    public static final Property<OrderDetailEntity> mileage =
            new Property<>(__INSTANCE, 17, 10, String.class, "mileage");

    public static final Property<OrderDetailEntity> minutes =
            new Property<>(__INSTANCE, 18, 11, String.class, "minutes");

    public static final Property<OrderDetailEntity> storeAddress =
            new Property<>(__INSTANCE, 19, 12, String.class, "storeAddress");

    public static final Property<OrderDetailEntity> storeLatitude =
            new Property<>(__INSTANCE, 20, 13, double.class, "storeLatitude");

    public static final Property<OrderDetailEntity> storeLongitude =
            new Property<>(__INSTANCE, 21, 14, double.class, "storeLongitude");

    public static final Property<OrderDetailEntity> storeTitle =
            new Property<>(__INSTANCE, 22, 15, String.class, "storeTitle");

    /**
     * Price fields are strings as well, so sums or numeric comparisons need parsing first.
     */
    public static final Property<OrderDetailEntity> totalPrice =
            new Property<>(__INSTANCE, 23, 16, String.class, "totalPrice");

    public static final Property<OrderDetailEntity> statusId =
            new Property<>(__INSTANCE, 24, 17, String.class, "statusId");

    public static final Property<OrderDetailEntity> deliveryPrice =
            new Property<>(__INSTANCE, 25, 18, String.class, "deliveryPrice");

    public static final Property<OrderDetailEntity> discountPrice =
            new Property<>(__INSTANCE, 26, 19, String.class, "discountPrice");

    public static final Property<OrderDetailEntity> mealsTotalPrice =
            new Property<>(__INSTANCE, 27, 20, String.class, "mealsTotalPrice");

    public static final Property<OrderDetailEntity> takeFromOffice =
            new Property<>(__INSTANCE, 28, 21, String.class, "takeFromOffice");

    public static final Property<OrderDetailEntity> payToVendor =
            new Property<>(__INSTANCE, 29, 22, String.class, "payToVendor");

    public static final Property<OrderDetailEntity> orderPrice =
            new Property<>(__INSTANCE, 30, 23, String.class, "orderPrice");

    /**
     * Unlike the string price fields above, this amount is stored as a long.
     */
    public static final Property<OrderDetailEntity> takeFromRestaurantForDelivery =
            new Property<>(__INSTANCE, 31, 24, long.class, "takeFromRestaurantForDelivery");

    public static final Property<OrderDetailEntity> preOrderDate =
            new Property<>(__INSTANCE, 32, 25, String.class, "preOrderDate");

    public static final Property<OrderDetailEntity> preOrderDateTime =
            new Property<>(__INSTANCE, 33, 34, String.class, "preOrderDateTime");

    /**
     * Boxed Boolean, unlike the primitive boolean of isNewClient, so the value can be null as well
     * as true or false; isClientNotified below works the same way.
     */
    public static final Property<OrderDetailEntity> foodIsReady =
            new Property<>(__INSTANCE, 34, 26, Boolean.class, "foodIsReady");

    public static final Property<OrderDetailEntity> cookingTime =
            new Property<>(__INSTANCE, 35, 27, String.class, "cookingTime");

    public static final Property<OrderDetailEntity> isNewClient =
            new Property<>(__INSTANCE, 36, 28, boolean.class, "isNewClient");

    public static final Property<OrderDetailEntity> deliveryBonusPrice =
            new Property<>(__INSTANCE, 37, 30, String.class, "deliveryBonusPrice");

    public static final Property<OrderDetailEntity> noContactDelivery =
            new Property<>(__INSTANCE, 38, 33, boolean.class, "noContactDelivery");

    public static final Property<OrderDetailEntity> deliveryPriceOriginal =
            new Property<>(__INSTANCE, 39, 31, String.class, "deliveryPriceOriginal");

    /**
     * Boxed Integer, so the value may be null, while the ETA and bonus ints can only hold numbers.
     */
    public static final Property<OrderDetailEntity> courier_group_id =
            new Property<>(__INSTANCE, 40, 46, Integer.class, "courier_group_id");

    public static final Property<OrderDetailEntity> isClientNotified =
            new Property<>(__INSTANCE, 41, 32, Boolean.class, "isClientNotified");

    public static final Property<OrderDetailEntity> statusDate =
            new Property<>(__INSTANCE, 42, 47, String.class, "statusDate");

    public static final Property<OrderDetailEntity> clientLocLat =
            new Property<>(__INSTANCE, 43, 48, double.class, "clientLocLat");

    public static final Property<OrderDetailEntity> clientLocLong =
            new Property<>(__INSTANCE, 44, 49, double.class, "clientLocLong");

    public static final Property<OrderDetailEntity> branchLocLat =
            new Property<>(__INSTANCE, 45, 50, double.class, "branchLocLat");

    public static final Property<OrderDetailEntity> branchLocLong =
            new Property<>(__INSTANCE, 46, 51, double.class, "branchLocLong");

    public static final Property<OrderDetailEntity> cookingFinishTime =
            new Property<>(__INSTANCE, 47, 52, String.class, "cookingFinishTime");

    public static final Property<OrderDetailEntity> acceptedOrderTime =
            new Property<>(__INSTANCE, 48, 53, String.class, "acceptedOrderTime");

    /**
     * Each entry's array index equals the ordinal passed to its Property, from id at 0 to
     * acceptedOrderTime at 48, 49 entries in all. A new property must be appended with the next
     * ordinal to keep that match.
     */
    @SuppressWarnings("unchecked")
    public static final Property<OrderDetailEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            paymentType,
            addressComment,
            arrival_ETA,
            delivery_ETA,
            bonus_arrival_soum,
            bonus_delivery_soum,
            real_bonus_arrival_soum,
            real_bonus_delivery_soum,
            real_arrival_ETA,
            real_delivery_ETA,
            clientAddress,
            clientComment,
            clientLatitude,
            clientLongitude,
            clientName,
            clientPhone,
            mileage,
            minutes,
            storeAddress,
            storeLatitude,
            storeLongitude,
            storeTitle,
            totalPrice,
            statusId,
            deliveryPrice,
            discountPrice,
            mealsTotalPrice,
            takeFromOffice,
            payToVendor,
            orderPrice,
            takeFromRestaurantForDelivery,
            preOrderDate,
            preOrderDateTime,
            foodIsReady,
            cookingTime,
            isNewClient,
            deliveryBonusPrice,
            noContactDelivery,
            deliveryPriceOriginal,
            courier_group_id,
            isClientNotified,
            statusDate,
            clientLocLat,
            clientLocLong,
            branchLocLat,
            branchLocLong,
            cookingFinishTime,
            acceptedOrderTime
    };

    public static final Property<OrderDetailEntity> __ID_PROPERTY = id;

    @Override
    public Class<OrderDetailEntity> getEntityClass() {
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

    /**
     * Returns the shared static array itself, so a caller that writes into it changes it for every
     * other user.
     */
    @Override
    public Property<OrderDetailEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<OrderDetailEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<OrderDetailEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OrderDetailEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the primary key through the entity's own getId; ObjectBox obtains it through
     * getIdGetter.
     */
    @Internal
    static final class OrderDetailEntityIdGetter implements IdGetter<OrderDetailEntity> {
        @Override
        public long getId(OrderDetailEntity object) {
            return object.getId();
        }
    }

    /**
     * to-many relation "mealEntityList" to target "MealEntity"
     */
    public static final RelationInfo<OrderDetailEntity, MealEntity> mealEntityList =
            new RelationInfo<>(__INSTANCE, MealEntity_.__INSTANCE,
                    new ToManyGetter<OrderDetailEntity>() {
                        // The to-many side reads the list field straight from the entity. The list
                        // is a backlink: its members are the MealEntity objects whose
                        // orderDetailEntityId property points at this entity, so the link itself
                        // is stored on the meal side.
                        @Override
                        public List<MealEntity> getToMany(OrderDetailEntity entity) {
                            return entity.mealEntityList;
                        }
                    }, MealEntity_.orderDetailEntityId,
                    new ToOneGetter<MealEntity>() {
                        // Returns each meal's ToOne back to its order detail. ObjectBox updates
                        // that link when the list is changed and saved, which is how membership in
                        // the list is persisted.
                        @Override
                        public ToOne<OrderDetailEntity> getToOne(MealEntity entity) {
                            return entity.orderDetailEntity;
                        }
                    });

}
