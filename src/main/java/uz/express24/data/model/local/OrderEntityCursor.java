/*
 * Writes OrderEntity objects into an ObjectBox store through a native cursor. put reads each
 * persisted field from the entity, skips null strings and streams the values to the native layer
 * in a fixed sequence of collect calls. The first call carries the start flag. The last carries
 * the entity's orderId and the completion flag and returns the key the object was stored under,
 * which is then written back to the entity. Property ids are copied once from OrderEntity_ into
 * static fields, and the nested Factory lets ObjectBox build this cursor for a transaction.
 */
package uz.express24.data.model.local;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ID_GETTER              : Used to get Object ID
 * __ID_<Property-Name>   : ID value access to individual Fields/Properties
 */
public final class OrderEntityCursor extends Cursor<OrderEntity> {

    /**
     * Delegates to the id getter shared with OrderEntity_, so reading the key is defined in one
     * place.
     */
    @Override
    public final long getId(OrderEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(OrderEntity entity) {
        String clientAddress = entity.getClientAddress();
        // A null string gets property id 0, which makes the collect call skip that slot, so the
        // field is left absent in the stored object rather than written as text.
        int id_clientAddress = clientAddress != null ? __ID_clientAddress : 0;
        String vendorName = entity.getVendorName();
        int id_vendorName = vendorName != null ? __ID_vendorName : 0;
        String minutesToVendor = entity.getMinutesToVendor();
        int id_minutesToVendor = minutesToVendor != null ? __ID_minutesToVendor : 0;
        String vendorAddress = entity.getVendorAddress();
        int id_vendorAddress = vendorAddress != null ? __ID_vendorAddress : 0;

        // Key 0 and flag 1 mark the start of a new object. Nothing is stored yet, so the return
        // value is ignored.
        collect400000(cursor,
                0, 1,
                id_clientAddress, clientAddress,
                id_vendorName, vendorName,
                id_minutesToVendor, minutesToVendor,
                id_vendorAddress, vendorAddress);

        String statusData = entity.getStatusData();
        int id_statusData = statusData != null ? __ID_statusData : 0;
        String distance = entity.getDistance();
        int id_distance = distance != null ? __ID_distance : 0;
        String cost = entity.getCost();
        int id_cost = cost != null ? __ID_cost : 0;
        String paymentType = entity.getPaymentType();
        int id_paymentType = paymentType != null ? __ID_paymentType : 0;

        // Middle calls pass key 0 and flag 0. Each call takes at most four strings, which is why
        // the string fields are split into groups of four.
        collect400000(cursor,
                0, 0,
                id_statusData, statusData,
                id_distance, distance,
                id_cost, cost,
                id_paymentType, paymentType);

        String cookingTime = entity.getCookingTime();
        int id_cookingTime = cookingTime != null ? __ID_cookingTime : 0;
        String cookingDateAndTime = entity.getCookingDateAndTime();
        int id_cookingDateAndTime = cookingDateAndTime != null ? __ID_cookingDateAndTime : 0;
        String orderStatus = entity.getOrderStatus();
        int id_orderStatus = orderStatus != null ? __ID_orderStatus : 0;
        String preOrderDateTime = entity.getPreOrderDateTime();
        int id_preOrderDateTime = preOrderDateTime != null ? __ID_preOrderDateTime : 0;

        collect400000(cursor,
                0, 0,
                id_cookingTime, cookingTime,
                id_cookingDateAndTime, cookingDateAndTime,
                id_orderStatus, orderStatus,
                id_preOrderDateTime, preOrderDateTime);

        String preOrderDate = entity.getPreOrderDate();
        int id_preOrderDate = preOrderDate != null ? __ID_preOrderDate : 0;
        String deliveryPriceOriginal = entity.getDeliveryPriceOriginal();
        int id_deliveryPriceOriginal = deliveryPriceOriginal != null ? __ID_deliveryPriceOriginal : 0;
        String deliveryBonus = entity.getDeliveryBonus();
        int id_deliveryBonus = deliveryBonus != null ? __ID_deliveryBonus : 0;
        String cookingFinishTime = entity.getCookingFinishTime();
        int id_cookingFinishTime = cookingFinishTime != null ? __ID_cookingFinishTime : 0;

        collect400000(cursor,
                0, 0,
                id_preOrderDate, preOrderDate,
                id_deliveryPriceOriginal, deliveryPriceOriginal,
                id_deliveryBonus, deliveryBonus,
                id_cookingFinishTime, cookingFinishTime);

        String acceptedOrderTime = entity.getAcceptedOrderTime();
        int id_acceptedOrderTime = acceptedOrderTime != null ? __ID_acceptedOrderTime : 0;

        // One string slot and six numeric slots are used here; unused slots pass id 0 with null or
        // 0. The ETA and bonus values are primitive ints, so they are always written and never
        // skipped the way null strings are.
        collect313311(cursor, 0, 0,
                id_acceptedOrderTime, acceptedOrderTime,
                0, null,
                0, null,
                0, null,
                __ID_arrival_ETA, entity.getArrival_ETA(),
                __ID_delivery_ETA, entity.getDelivery_ETA(),
                __ID_bonus_arrival_soum, entity.getBonus_arrival_soum(),
                __ID_bonus_delivery_soum, entity.getBonus_delivery_soum(),
                __ID_real_bonus_arrival_soum, entity.getReal_bonus_arrival_soum(),
                __ID_real_bonus_delivery_soum, entity.getReal_bonus_delivery_soum(),
                0, 0,
                0, 0);

        // The entity's orderId as key plus flag 2 completes the put and returns the stored key.
        // With orderId 0 the store assigns a fresh key; with orderId 12 the object under key 12 is
        // replaced and 12 comes back. Booleans are sent as 1 or 0, so true becomes 1.
        long __assignedId = collect313311(cursor, entity.getOrderId(), 2,
                0, null,
                0, null,
                0, null,
                0, null,
                __ID_real_arrival_ETA, entity.getReal_arrival_ETA(),
                __ID_real_delivery_ETA, entity.getReal_delivery_ETA(),
                __ID_orderMinutes, entity.getOrderMinutes(),
                __ID_foodIsReady, entity.getFoodIsReady() ? 1 : 0,
                __ID_noContactDelivery, entity.getNoContactDelivery() ? 1 : 0,
                0, 0,
                0, 0,
                0, 0);

        // Writing the key back means a later put of the same object updates it instead of
        // inserting another copy.
        entity.setOrderId(__assignedId);
        return __assignedId;
    }

    /**
     * ObjectBox calls createCursor with the transaction and native cursor handle, and the BoxStore
     * is passed through to the Cursor base class.
     */
    static final class Factory implements CursorFactory<OrderEntity> {
        @Override
        @Internal
        public Cursor<OrderEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new OrderEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }


    /**
     * The same getter instance OrderEntity_ exposes, reached here without going through
     * getIdGetter.
     */
    @Internal
    private static final OrderEntity_.OrderEntityIdGetter ID_GETTER = OrderEntity_.__ID_GETTER;

    /**
     * Each __ID_ field copies one property's model id from OrderEntity_ when the class loads, so
     * put works with plain ints instead of looking the descriptors up on every call.
     */
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_clientAddress = OrderEntity_.clientAddress.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_vendorName = OrderEntity_.vendorName.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_minutesToVendor = OrderEntity_.minutesToVendor.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_vendorAddress = OrderEntity_.vendorAddress.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_arrival_ETA = OrderEntity_.arrival_ETA.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_delivery_ETA = OrderEntity_.delivery_ETA.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_bonus_arrival_soum = OrderEntity_.bonus_arrival_soum.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_bonus_delivery_soum = OrderEntity_.bonus_delivery_soum.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_real_bonus_arrival_soum = OrderEntity_.real_bonus_arrival_soum.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_real_bonus_delivery_soum = OrderEntity_.real_bonus_delivery_soum.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_real_arrival_ETA = OrderEntity_.real_arrival_ETA.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_real_delivery_ETA = OrderEntity_.real_delivery_ETA.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_statusData = OrderEntity_.statusData.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_distance = OrderEntity_.distance.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_cost = OrderEntity_.cost.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_paymentType = OrderEntity_.paymentType.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_foodIsReady = OrderEntity_.foodIsReady.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_cookingTime = OrderEntity_.cookingTime.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_cookingDateAndTime = OrderEntity_.cookingDateAndTime.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_orderStatus = OrderEntity_.orderStatus.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_preOrderDateTime = OrderEntity_.preOrderDateTime.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_preOrderDate = OrderEntity_.preOrderDate.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_deliveryPriceOriginal = OrderEntity_.deliveryPriceOriginal.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_deliveryBonus = OrderEntity_.deliveryBonus.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_orderMinutes = OrderEntity_.orderMinutes.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_noContactDelivery = OrderEntity_.noContactDelivery.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_cookingFinishTime = OrderEntity_.cookingFinishTime.id;
    @Internal
    @SuppressWarnings("unused")
    private final static int __ID_acceptedOrderTime = OrderEntity_.acceptedOrderTime.id;


    /**
     * The handle comes from native code via the Factory, and OrderEntity_.__INSTANCE supplies the
     * entity info the base Cursor works with.
     */
    public OrderEntityCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, OrderEntity_.__INSTANCE, boxStoreForEntities);
    }


}
