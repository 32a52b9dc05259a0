/*
 * Builds the store's model and registers the metadata classes that go with it. builder() wraps the
 * serialized model from getModel() in a BoxStoreBuilder and adds the EntityInfo of each of the six
 * entities, so every store built from it knows their names, properties and cursor factories.
 * getModel() records the highest entity, index and relation ids, then calls one builder method per
 * entity; each method opens the entity, gives its id, uid and last property id, declares its
 * properties with ids, uids and flags, and closes it with entityDone(). The numeric ids written
 * here are the same ones the cursor and metadata classes read, such as entity 4 in MealEntity_ and
 * property 5 as orderDetailEntityId.
 */
package uz.express24.data.model.local;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * Starting point for the local ObjectBox store: {@link #builder()} gives a builder that knows the
 * model and all entities; call {@link BoxStoreBuilder#androidContext(Object)} and
 * {@link BoxStoreBuilder#build()} on it.
 * <p>
 * The model ties each entity and property to the data already stored, by id and uid. The ids must
 * match the {@code __ENTITY_ID} and property ids of the {@code <Entity>_} classes, and the
 * properties are listed in ordinal order, which for entities built through their constructor is
 * the constructor's parameter order. Ids and uids must never be reused for something else.
 */
public class MyObjectBox {

    /**
     * The model bytes are built anew on each call. Each entity() call hands over one metadata
     * singleton, whose __ENTITY_ID has to equal the id given to that entity in getModel():
     * MealEntity_ holds 4, MealPropertyEntity_ 5, MyListOrderEntity_ 6 and
     * DriverAppNotificationEntity_ 7, matching the builder methods below.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(OrderEntity_.__INSTANCE);
        builder.entity(OrderDetailEntity_.__INSTANCE);
        builder.entity(MealEntity_.__INSTANCE);
        builder.entity(MealPropertyEntity_.__INSTANCE);
        builder.entity(MyListOrderEntity_.__INSTANCE);
        builder.entity(DriverAppNotificationEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last ids hold the highest ids handed out so far, each paired with its uid. Entities
        // here use ids 2 to 7, so a new entity would take 8. The two indexes, on the two relation
        // properties, use ids 1 and 2, so a new index would take 3.
        modelBuilder.lastEntityId(7, 3401630693605827405L);
        modelBuilder.lastIndexId(2, 8771483556381343458L);
        // Both to-many relations are backlinks of to-one relations, so no relation ids are used.
        modelBuilder.lastRelationId(0, 0L);

        // One call per entity; each must finish with entityDone() before the next entity() starts,
        // which every method below does as its last step.
        buildEntityOrderEntity(modelBuilder);
        buildEntityOrderDetailEntity(modelBuilder);
        buildEntityMealEntity(modelBuilder);
        buildEntityMealPropertyEntity(modelBuilder);
        buildEntityMyListOrderEntity(modelBuilder);
        buildEntityDriverAppNotificationEntity(modelBuilder);

        // Turns everything collected above into the byte array that the BoxStoreBuilder
        // constructor takes.
        return modelBuilder.build();
    }

    private static void buildEntityOrderEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("OrderEntity");
        // The property ids below are not listed in ascending order. lastPropertyId is 36, the
        // highest of them, so a new property would take 37.
        entityBuilder.id(2, 7553507098585928485L).lastPropertyId(36, 3953534150356888952L);

        // Self-assignable, so the app supplies orderId itself. As the MyListOrderEntityCursor put
        // shows for its own such id, an id not stored yet is inserted under that value, otherwise
        // the row is replaced.
        entityBuilder.property("orderId", PropertyType.Long).id(1, 2806351219169253942L)
                .flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("clientAddress", PropertyType.String).id(2, 7787250803621378775L);
        entityBuilder.property("vendorName", PropertyType.String).id(12, 7973436077787560320L);
        entityBuilder.property("minutesToVendor", PropertyType.String).id(13, 3754352684560854801L);
        entityBuilder.property("vendorAddress", PropertyType.String).id(14, 9212988173270789414L);
        // NOT_NULL marks a primitive int, which always has a value and is written even when it is
        // 0; the same holds for the other NOT_NULL Int and Bool properties.
        entityBuilder.property("arrival_ETA", PropertyType.Int).id(24, 8604212580701470658L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("delivery_ETA", PropertyType.Int).id(25, 3082291863903478625L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("bonus_arrival_soum", PropertyType.Int).id(26, 3456682701002792161L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("bonus_delivery_soum", PropertyType.Int).id(27, 4177925674925870036L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("real_bonus_arrival_soum", PropertyType.Int).id(28, 2336517555375764150L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("real_bonus_delivery_soum", PropertyType.Int).id(29, 2765670983550582840L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("real_arrival_ETA", PropertyType.Int).id(30, 7608922436063776538L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("real_delivery_ETA", PropertyType.Int).id(31, 3694891758723939577L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("statusData", PropertyType.String).id(33, 7546942363919820996L);
        entityBuilder.property("distance", PropertyType.String).id(3, 4263862597268821456L);
        entityBuilder.property("cost", PropertyType.String).id(4, 8624047870635318948L);
        entityBuilder.property("paymentType", PropertyType.String).id(5, 8426216639450373723L);
        entityBuilder.property("foodIsReady", PropertyType.Bool).id(15, 3805404853373036133L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("cookingTime", PropertyType.String).id(16, 8941522276725922151L);
        entityBuilder.property("cookingDateAndTime", PropertyType.String).id(32, 9150649340673054939L);
        entityBuilder.property("orderStatus", PropertyType.String).id(17, 7893788405184598860L);
        entityBuilder.property("preOrderDateTime", PropertyType.String).id(22, 2820204490294713100L);
        entityBuilder.property("preOrderDate", PropertyType.String).id(23, 9196550657345090602L);
        entityBuilder.property("deliveryPriceOriginal", PropertyType.String).id(19, 2383923017438247284L);
        entityBuilder.property("deliveryBonus", PropertyType.String).id(20, 2572024171614735723L);
        entityBuilder.property("orderMinutes", PropertyType.Int).id(34, 4413102791162598751L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("noContactDelivery", PropertyType.Bool).id(21, 4315794785706035965L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("cookingFinishTime", PropertyType.String).id(35, 3699321128943253977L);
        entityBuilder.property("acceptedOrderTime", PropertyType.String).id(36, 3953534150356888952L);

        entityBuilder.entityDone();
    }

    private static void buildEntityOrderDetailEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("OrderDetailEntity");
        // lastPropertyId 53 is the highest property id in this entity, so the next new property
        // would take 54.
        entityBuilder.id(3, 3113672806955107832L).lastPropertyId(53, 2752774030589957654L);

        // Like OrderEntity, this id is set by the app rather than by the store.
        entityBuilder.property("id", PropertyType.Long).id(1, 2811904556084939174L)
                .flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("paymentType", PropertyType.String).id(2, 7976412956960638048L);
        entityBuilder.property("addressComment", PropertyType.String).id(3, 7855813800802551563L);
        entityBuilder.property("arrival_ETA", PropertyType.Int).id(35, 2584733095832515626L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("delivery_ETA", PropertyType.Int).id(36, 7546796850938422709L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("bonus_arrival_soum", PropertyType.Int).id(37, 8606986518227412831L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("bonus_delivery_soum", PropertyType.Int).id(38, 7091025334076127968L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("real_bonus_arrival_soum", PropertyType.Int).id(39, 3332801023218371614L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("real_bonus_delivery_soum", PropertyType.Int).id(40, 8443679419698478519L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("real_arrival_ETA", PropertyType.Int).id(41, 8438801622418779417L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("real_delivery_ETA", PropertyType.Int).id(42, 4070543468178365007L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("clientAddress", PropertyType.String).id(4, 7281574073434817715L);
        entityBuilder.property("clientComment", PropertyType.String).id(5, 2856966322988978145L);
        // These coordinates are primitive doubles (NOT_NULL), whereas MyListOrderEntity keeps its
        // coordinates as boxed Doubles that may be null.
        entityBuilder.property("clientLatitude", PropertyType.Double).id(6, 7513445724597671893L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("clientLongitude", PropertyType.Double).id(7, 3963329405965703181L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("clientName", PropertyType.String).id(8, 9181404862076339930L);
        entityBuilder.property("clientPhone", PropertyType.String).id(9, 7356889321702527472L);
        entityBuilder.property("mileage", PropertyType.String).id(10, 8913882674936630941L);
        entityBuilder.property("minutes", PropertyType.String).id(11, 2680584273081431244L);
        entityBuilder.property("storeAddress", PropertyType.String).id(12, 7153092950211698374L);
        entityBuilder.property("storeLatitude", PropertyType.Double).id(13, 3003777813568813214L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("storeLongitude", PropertyType.Double).id(14, 4228428351406585998L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("storeTitle", PropertyType.String).id(15, 7115247838415690721L);
        entityBuilder.property("totalPrice", PropertyType.String).id(16, 2406130843090966660L);
        entityBuilder.property("statusId", PropertyType.String).id(17, 7719751610558938745L);
        entityBuilder.property("deliveryPrice", PropertyType.String).id(18, 2466244243157431881L);
        entityBuilder.property("discountPrice", PropertyType.String).id(19, 4495803681693345412L);
        entityBuilder.property("mealsTotalPrice", PropertyType.String).id(20, 7729883412270542229L);
        entityBuilder.property("takeFromOffice", PropertyType.String).id(21, 3433751450465915858L);
        entityBuilder.property("payToVendor", PropertyType.String).id(22, 7168174414588672711L);
        entityBuilder.property("orderPrice", PropertyType.String).id(23, 7597631514329367508L);
        entityBuilder.property("takeFromRestaurantForDelivery", PropertyType.Long).id(24, 8742260041388248980L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("preOrderDate", PropertyType.String).id(25, 7390220076028990772L);
        entityBuilder.property("preOrderDateTime", PropertyType.String).id(34, 3652504998572762670L);
        // NON_PRIMITIVE_TYPE marks a boxed field that can be null, unlike foodIsReady in
        // OrderEntity, which is NOT_NULL.
        entityBuilder.property("foodIsReady", PropertyType.Bool).id(26, 8543458016088874797L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("cookingTime", PropertyType.String).id(27, 2998450525819718928L);
        entityBuilder.property("isNewClient", PropertyType.Bool).id(28, 2332081225314401467L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("deliveryBonusPrice", PropertyType.String).id(30, 7606440239471477585L);
        entityBuilder.property("noContactDelivery", PropertyType.Bool).id(33, 7241403473837885906L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("deliveryPriceOriginal", PropertyType.String).id(31, 2396889676997930091L);
        // courier_group_id is a boxed Integer, so a null value is left unwritten rather than
        // stored as 0.
        entityBuilder.property("courier_group_id", PropertyType.Int).id(46, 9068609631828673515L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("isClientNotified", PropertyType.Bool).id(32, 2446758182315222171L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("statusDate", PropertyType.String).id(47, 8889761953752763606L);
        entityBuilder.property("clientLocLat", PropertyType.Double).id(48, 3551625003657077965L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("clientLocLong", PropertyType.Double).id(49, 4505439303969375686L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("branchLocLat", PropertyType.Double).id(50, 8750821502206218635L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("branchLocLong", PropertyType.Double).id(51, 3211411232560664372L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("cookingFinishTime", PropertyType.String).id(52, 4310248555301035282L);
        entityBuilder.property("acceptedOrderTime", PropertyType.String).id(53, 2752774030589957654L);

        entityBuilder.entityDone();
    }

    private static void buildEntityMealEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("MealEntity");
        // lastPropertyId 5 equals the relation property's id, the highest here, and matches the
        // five Property fields in MealEntity_.
        entityBuilder.id(4, 7459671235719589202L).lastPropertyId(5, 3797346005734707978L);
        // Built through the no-arg constructor; the store then sets the fields.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        // Only ID, not self-assignable: the store assigns mealId. MealEntityCursor passes
        // getMealId(), so a meal whose id is 0 gets a new one.
        entityBuilder.property("mealId", PropertyType.Long).id(1, 2650092979149650803L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("name", PropertyType.String).id(2, 3763550684181224990L);
        entityBuilder.property("price", PropertyType.String).id(3, 8289725438213462617L);
        entityBuilder.property("quantity", PropertyType.Int).id(4, 7971528854000814639L)
                .flags(PropertyFlags.NOT_NULL);
        // The relation property names its target entity and the ToOne field it belongs to. VIRTUAL
        // matches the virtual Property in MealEntity_, since the entity keeps the id only in the
        // ToOne. It is indexed so meals can be found by order detail, and INDEX_PARTIAL_SKIP_ZERO
        // leaves meals with target id 0, those without an order detail, out of that index.
        entityBuilder.property("orderDetailEntityId", "OrderDetailEntity", "orderDetailEntity", PropertyType.Relation).id(5, 3797346005734707978L)
                .flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(1, 2463935856259108557L);

        entityBuilder.entityDone();
    }

    private static void buildEntityMealPropertyEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("MealPropertyEntity");
        // lastPropertyId 3 is the relation id, the highest of the three properties declared in
        // MealPropertyEntity_.
        entityBuilder.id(5, 3371902816696921513L).lastPropertyId(3, 9149009475851208559L);
        // Built through the no-arg constructor; the store then sets the fields.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        // Store-assigned, like mealId: MealPropertyEntityCursor passes getId(), and 0 means a new
        // row.
        entityBuilder.property("id", PropertyType.Long).id(1, 4005144969542511852L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("value", PropertyType.String).id(2, 8048191019352125796L);
        // This index, id 2, serves the backlink mealPropertyEntityRelation in MealEntity_, which
        // finds a meal's properties by looking for its id in mealEntityRelationId. Properties with
        // no meal (target id 0) are skipped by the partial index.
        entityBuilder.property("mealEntityRelationId", "MealEntity", "mealEntityRelation", PropertyType.Relation).id(3, 9149009475851208559L)
                .flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(2, 8771483556381343458L);

        entityBuilder.entityDone();
    }

    private static void buildEntityMyListOrderEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("MyListOrderEntity");
        // Property ids 1 to 7 are the Property ids in MyListOrderEntity_, one above each ordinal,
        // so lastPropertyId is 7.
        entityBuilder.id(6, 6983885102923041804L).lastPropertyId(7, 3095843229572478405L);

        // Self-assignable, so the cursor writes entity.getId() as the key: an order id not yet
        // stored is inserted under that id, and an existing one is replaced.
        entityBuilder.property("id", PropertyType.Long).id(1, 7598727925665387311L)
                .flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("statusId", PropertyType.String).id(2, 8298721608258332174L);
        // Boxed Double, as in MyListOrderEntity_. The cursor gives a null coordinate property id
        // 0, so it is not written and reads back as null.
        entityBuilder.property("clientLongitude", PropertyType.Double).id(3, 8793478224485870326L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("clientLatitude", PropertyType.Double).id(4, 8813529550268297711L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("vendorLongitude", PropertyType.Double).id(5, 7372711016498638553L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("vendorLatitude", PropertyType.Double).id(6, 7417475709618537030L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        // The cursor writes this primitive boolean as 1 or 0 in the first of its two collect
        // calls.
        entityBuilder.property("isClientNotified", PropertyType.Bool).id(7, 3095843229572478405L)
                .flags(PropertyFlags.NOT_NULL);

        entityBuilder.entityDone();
    }

    private static void buildEntityDriverAppNotificationEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("DriverAppNotificationEntity");
        // lastPropertyId 6 matches the six Property fields of DriverAppNotificationEntity_, with
        // ids 1 to 6.
        entityBuilder.id(7, 3401630693605827405L).lastPropertyId(6, 2653696356284527770L);

        // Store-assigned id, not self-assignable, so a notification saved with id 0 gets the next
        // free id from the store.
        entityBuilder.property("id", PropertyType.Long).id(1, 8707809113338940509L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("title", PropertyType.String).id(2, 2963376241986728241L);
        entityBuilder.property("message", PropertyType.String).id(3, 3426025590347511646L);
        // isRead is a primitive boolean, so every stored notification has a value; unread ones
        // keep false.
        entityBuilder.property("isRead", PropertyType.Bool).id(4, 3825007262419641932L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("imgUrl", PropertyType.String).id(5, 8707080817555995624L);
        entityBuilder.property("dateOfCreation", PropertyType.String).id(6, 2653696356284527770L);

        entityBuilder.entityDone();
    }
}
