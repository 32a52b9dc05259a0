/*
 * Stores OrderDetailEntity objects in an ObjectBox box and returns each one's ID. ObjectBox uses
 * the nested Factory to create a cursor bound to a transaction. put reads every property through
 * the entity's getters and sends the values to the native cursor in a chain of collect calls: the
 * first is flagged PUT_FLAG_FIRST, and only the last carries the entity ID and PUT_FLAG_COMPLETE.
 * Property IDs are read once from the OrderDetailEntity_ metadata into static fields. After the
 * last call, the assigned ID is written back, the store is attached, and the meal list relation is
 * applied, in that order.
 */
package uz.express24.data.model.local;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "OrderDetailEntity".
 *
 */
public final class OrderDetailEntityCursor extends Cursor<OrderDetailEntity> {
    /**
     * Builds a fresh cursor for each request from ObjectBox, passing the transaction, native
     * handle and store straight through; it keeps no state of its own.
     */
    static final class Factory implements CursorFactory<OrderDetailEntity> {
        @Override
        public Cursor<OrderDetailEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new OrderDetailEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Shared accessor that getId uses to read the entity's ID without going through reflection.
     */
    private static final OrderDetailEntity_.OrderDetailEntityIdGetter ID_GETTER = OrderDetailEntity_.__ID_GETTER;

    /**
     * Property IDs from the entity metadata, cached once per class load. put passes 0 in place of
     * one of these when the value is null, so that slot carries no value for that property.
     */
    private static final int __ID_paymentType = OrderDetailEntity_.paymentType.id;
    private static final int __ID_addressComment = OrderDetailEntity_.addressComment.id;
    private static final int __ID_arrival_ETA = OrderDetailEntity_.arrival_ETA.id;
    private static final int __ID_delivery_ETA = OrderDetailEntity_.delivery_ETA.id;
    private static final int __ID_bonus_arrival_soum = OrderDetailEntity_.bonus_arrival_soum.id;
    private static final int __ID_bonus_delivery_soum = OrderDetailEntity_.bonus_delivery_soum.id;
    private static final int __ID_real_bonus_arrival_soum = OrderDetailEntity_.real_bonus_arrival_soum.id;
    private static final int __ID_real_bonus_delivery_soum = OrderDetailEntity_.real_bonus_delivery_soum.id;
    private static final int __ID_real_arrival_ETA = OrderDetailEntity_.real_arrival_ETA.id;
    private static final int __ID_real_delivery_ETA = OrderDetailEntity_.real_delivery_ETA.id;
    private static final int __ID_clientAddress = OrderDetailEntity_.clientAddress.id;
    private static final int __ID_clientComment = OrderDetailEntity_.clientComment.id;
    private static final int __ID_clientLatitude = OrderDetailEntity_.clientLatitude.id;
    private static final int __ID_clientLongitude = OrderDetailEntity_.clientLongitude.id;
    private static final int __ID_clientName = OrderDetailEntity_.clientName.id;
    private static final int __ID_clientPhone = OrderDetailEntity_.clientPhone.id;
    private static final int __ID_mileage = OrderDetailEntity_.mileage.id;
    private static final int __ID_minutes = OrderDetailEntity_.minutes.id;
    private static final int __ID_storeAddress = OrderDetailEntity_.storeAddress.id;
    private static final int __ID_storeLatitude = OrderDetailEntity_.storeLatitude.id;
    private static final int __ID_storeLongitude = OrderDetailEntity_.storeLongitude.id;
    private static final int __ID_storeTitle = OrderDetailEntity_.storeTitle.id;
    private static final int __ID_totalPrice = OrderDetailEntity_.totalPrice.id;
    private static final int __ID_statusId = OrderDetailEntity_.statusId.id;
    private static final int __ID_deliveryPrice = OrderDetailEntity_.deliveryPrice.id;
    private static final int __ID_discountPrice = OrderDetailEntity_.discountPrice.id;
    private static final int __ID_mealsTotalPrice = OrderDetailEntity_.mealsTotalPrice.id;
    private static final int __ID_takeFromOffice = OrderDetailEntity_.takeFromOffice.id;
    private static final int __ID_payToVendor = OrderDetailEntity_.payToVendor.id;
    private static final int __ID_orderPrice = OrderDetailEntity_.orderPrice.id;
    private static final int __ID_takeFromRestaurantForDelivery = OrderDetailEntity_.takeFromRestaurantForDelivery.id;
    private static final int __ID_preOrderDate = OrderDetailEntity_.preOrderDate.id;
    private static final int __ID_preOrderDateTime = OrderDetailEntity_.preOrderDateTime.id;
    private static final int __ID_foodIsReady = OrderDetailEntity_.foodIsReady.id;
    private static final int __ID_cookingTime = OrderDetailEntity_.cookingTime.id;
    private static final int __ID_isNewClient = OrderDetailEntity_.isNewClient.id;
    private static final int __ID_deliveryBonusPrice = OrderDetailEntity_.deliveryBonusPrice.id;
    private static final int __ID_noContactDelivery = OrderDetailEntity_.noContactDelivery.id;
    private static final int __ID_deliveryPriceOriginal = OrderDetailEntity_.deliveryPriceOriginal.id;
    private static final int __ID_courier_group_id = OrderDetailEntity_.courier_group_id.id;
    private static final int __ID_isClientNotified = OrderDetailEntity_.isClientNotified.id;
    private static final int __ID_statusDate = OrderDetailEntity_.statusDate.id;
    private static final int __ID_clientLocLat = OrderDetailEntity_.clientLocLat.id;
    private static final int __ID_clientLocLong = OrderDetailEntity_.clientLocLong.id;
    private static final int __ID_branchLocLat = OrderDetailEntity_.branchLocLat.id;
    private static final int __ID_branchLocLong = OrderDetailEntity_.branchLocLong.id;
    private static final int __ID_cookingFinishTime = OrderDetailEntity_.cookingFinishTime.id;
    private static final int __ID_acceptedOrderTime = OrderDetailEntity_.acceptedOrderTime.id;

    /**
     * Hands the entity metadata instance to the base Cursor, which pairs the property IDs above
     * with this entity type.
     */
    public OrderDetailEntityCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, OrderDetailEntity_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(OrderDetailEntity entity) {
        // Delegates to the metadata's ID getter, so the rule for reading the ID lives in one
        // place.
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(OrderDetailEntity entity) {
        // Strings are sent four at a time; every nullable value is paired with its property ID, or
        // with 0 when it is null.
        String paymentType = entity.getPaymentType();
        // For example, a null payment type gives __id1 = 0, so the slot holding paymentType is not
        // written.
        int __id1 = paymentType != null ? __ID_paymentType : 0;
        String addressComment = entity.getAddressComment();
        int __id2 = addressComment != null ? __ID_addressComment : 0;
        String clientAddress = entity.getClientAddress();
        int __id3 = clientAddress != null ? __ID_clientAddress : 0;
        String clientComment = entity.getClientComment();
        int __id4 = clientComment != null ? __ID_clientComment : 0;

        // Opens the put with PUT_FLAG_FIRST and an ID of 0; the real ID is supplied only on the
        // final call, so these first batches just queue values on the native cursor.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, paymentType, __id2, addressComment, __id3, clientAddress, __id4, clientComment);

        String clientName = entity.getClientName();
        int __id5 = clientName != null ? __ID_clientName : 0;
        String clientPhone = entity.getClientPhone();
        int __id6 = clientPhone != null ? __ID_clientPhone : 0;
        String mileage = entity.getMileage();
        int __id7 = mileage != null ? __ID_mileage : 0;
        String minutes = entity.getMinutes();
        int __id8 = minutes != null ? __ID_minutes : 0;
        // Middle batches use flag 0: they add values to the put already open and neither start nor
        // finish it.
        collect400000(cursor, 0, 0,
                __id5, clientName, __id6, clientPhone, __id7, mileage, __id8, minutes);

        String storeAddress = entity.getStoreAddress();
        int __id9 = storeAddress != null ? __ID_storeAddress : 0;
        String storeTitle = entity.getStoreTitle();
        int __id10 = storeTitle != null ? __ID_storeTitle : 0;
        String totalPrice = entity.getTotalPrice();
        int __id11 = totalPrice != null ? __ID_totalPrice : 0;
        String statusId = entity.getStatusId();
        int __id12 = statusId != null ? __ID_statusId : 0;
        collect400000(cursor, 0, 0,
                __id9, storeAddress, __id10, storeTitle, __id11, totalPrice, __id12, statusId);

        String deliveryPrice = entity.getDeliveryPrice();
        int __id13 = deliveryPrice != null ? __ID_deliveryPrice : 0;
        String discountPrice = entity.getDiscountPrice();
        int __id14 = discountPrice != null ? __ID_discountPrice : 0;
        String mealsTotalPrice = entity.getMealsTotalPrice();
        int __id15 = mealsTotalPrice != null ? __ID_mealsTotalPrice : 0;
        String takeFromOffice = entity.getTakeFromOffice();
        int __id16 = takeFromOffice != null ? __ID_takeFromOffice : 0;
        collect400000(cursor, 0, 0,
                __id13, deliveryPrice, __id14, discountPrice, __id15, mealsTotalPrice, __id16, takeFromOffice);

        String payToVendor = entity.getPayToVendor();
        int __id17 = payToVendor != null ? __ID_payToVendor : 0;
        String orderPrice = entity.getOrderPrice();
        int __id18 = orderPrice != null ? __ID_orderPrice : 0;
        String preOrderDate = entity.getPreOrderDate();
        int __id19 = preOrderDate != null ? __ID_preOrderDate : 0;
        String preOrderDateTime = entity.getPreOrderDateTime();
        int __id20 = preOrderDateTime != null ? __ID_preOrderDateTime : 0;
        collect400000(cursor, 0, 0,
                __id17, payToVendor, __id18, orderPrice, __id19, preOrderDate, __id20, preOrderDateTime);

        String cookingTime = entity.getCookingTime();
        int __id21 = cookingTime != null ? __ID_cookingTime : 0;
        String deliveryBonusPrice = entity.getDeliveryBonusPrice();
        int __id22 = deliveryBonusPrice != null ? __ID_deliveryBonusPrice : 0;
        String deliveryPriceOriginal = entity.getDeliveryPriceOriginal();
        int __id23 = deliveryPriceOriginal != null ? __ID_deliveryPriceOriginal : 0;
        String statusDate = entity.getStatusDate();
        int __id24 = statusDate != null ? __ID_statusDate : 0;
        collect400000(cursor, 0, 0,
                __id21, cookingTime, __id22, deliveryBonusPrice, __id23, deliveryPriceOriginal, __id24, statusDate);

        String cookingFinishTime = entity.getCookingFinishTime();
        int __id25 = cookingFinishTime != null ? __ID_cookingFinishTime : 0;
        String acceptedOrderTime = entity.getAcceptedOrderTime();
        int __id26 = acceptedOrderTime != null ? __ID_acceptedOrderTime : 0;
        // Finishes the last two strings and uses the remaining slots for numeric properties, which
        // are passed with their fixed IDs and no null check. Unused slots are padded with 0 or
        // null so that they write nothing.
        collect313311(cursor, 0, 0,
                __id25, cookingFinishTime, __id26, acceptedOrderTime, 0, null, 0, null,
                __ID_takeFromRestaurantForDelivery, entity.getTakeFromRestaurantForDelivery(), __ID_arrival_ETA, entity.getArrival_ETA(), __ID_delivery_ETA, entity.getDelivery_ETA(),
                __ID_bonus_arrival_soum, entity.getBonus_arrival_soum(), __ID_bonus_delivery_soum, entity.getBonus_delivery_soum(), __ID_real_bonus_arrival_soum, entity.getReal_bonus_arrival_soum(), 0, 0,
                __ID_clientLatitude, entity.getClientLatitude());
        // Another batch with only numeric slots; the zero pairs fill positions that have no
        // property in this batch.
        collect002033(cursor, 0, 0,
                __ID_real_bonus_delivery_soum, entity.getReal_bonus_delivery_soum(), __ID_real_arrival_ETA, entity.getReal_arrival_ETA(), 0, 0, 0, 0, 0, 0,
                __ID_clientLongitude, entity.getClientLongitude(), __ID_storeLatitude, entity.getStoreLatitude(), __ID_storeLongitude, entity.getStoreLongitude());

        // courier_group_id is a nullable Integer. When it is null, __id27 is 0 and the conditional
        // picks the literal 0, so the null is never unboxed and the slot is skipped.
        Integer courier_group_id = entity.getCourier_group_id();
        int __id27 = courier_group_id != null ? __ID_courier_group_id : 0;
        collect002033(cursor, 0, 0,
                __ID_real_delivery_ETA, entity.getReal_delivery_ETA(), __id27, __id27 != 0 ? courier_group_id : 0, 0, 0, 0, 0, 0, 0,
                __ID_clientLocLat, entity.getClientLocLat(), __ID_clientLocLong, entity.getClientLocLong(), __ID_branchLocLat, entity.getBranchLocLat());
        // Booleans are sent as 1 or 0. For a nullable Boolean, the && checks the ID first, so a
        // null foodIsReady gives ID 0 and value 0 and is never unboxed.
        Boolean foodIsReady = entity.getFoodIsReady();
        int __id28 = foodIsReady != null ? __ID_foodIsReady : 0;
        Boolean isClientNotified = entity.isClientNotified();
        int __id29 = isClientNotified != null ? __ID_isClientNotified : 0;
        // The closing call passes the entity's current ID and PUT_FLAG_COMPLETE, which commits all
        // the values gathered above as one object. The returned ID is the one the store gave the
        // object; an ID of 0 asks for a new one.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __id28, __id28 != 0 && foodIsReady ? 1 : 0, __ID_isNewClient, entity.isNewClient() ? 1 : 0, __ID_noContactDelivery, entity.getNoContactDelivery() ? 1 : 0,
                __id29, __id29 != 0 && isClientNotified ? 1 : 0, 0, 0, 0, 0, 0, 0,
                __ID_branchLocLong, entity.getBranchLocLong());
        // Writes the assigned ID back so that a later put of the same instance updates this record
        // instead of inserting a new one.
        entity.setId(__assignedId);

        // Attaching the store has to come before the relation step, because the entity's relations
        // reach the database through __boxStore.
        attachEntity(entity);

        // Applies pending changes in the meal list to-many relation. This runs last because the
        // relation needs the order's assigned ID.
        checkApplyToManyToDb(entity.mealEntityList, MealEntity.class);
        return __assignedId;
    }

    /**
     * Gives the entity a reference to this cursor's store so that its relations can be loaded and
     * saved later.
     */
    private void attachEntity(OrderDetailEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
