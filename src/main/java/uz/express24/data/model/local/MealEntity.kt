package uz.express24.data.model.local

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne

import uz.express24.domain.models.Meal

@Entity
class MealEntity(
    val name: String = "Не указанно",
    val price: String = "Не указанно",
    val quantity: Int = 0,
) {
    @Id
    var mealId: Long = 0
    /**
     * Both relations are created with the object (see init); mealPropertyEntityRelation lists the
     * MealPropertyEntity rows whose mealEntityRelation points at this meal.
     */
    lateinit var orderDetailEntity: ToOne<OrderDetailEntity>
    lateinit var mealPropertyEntityRelation: ToMany<MealPropertyEntity>

    /**
     * Set by the store when the meal is put or read, so its relations can load through it.
     */
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null

    init {
        orderDetailEntity = ToOne(this, MealEntity_.orderDetailEntity)
        mealPropertyEntityRelation = ToMany(this, MealEntity_.mealPropertyEntityRelation)
    }

    companion object {
        // Meal properties are not copied, so the new entity starts with none of them.
        fun fromMeal(meal: Meal): MealEntity {
            return MealEntity(
                name = meal.name,
                price = meal.price,
                quantity = meal.quantity
            )
        }

        // Reads the property relation, which is empty for a MealEntity built by fromMeal and not
        // stored yet.
        fun fromMealEntity(mealEntity: MealEntity): Meal {
            return Meal(
                name = mealEntity.name,
                price = mealEntity.price,
                quantity = mealEntity.quantity,
                moreDetailAboutMeal = MealPropertyEntity.fromMealPropertyList(mealEntity.mealPropertyEntityRelation)
            )
        }

        fun fromEntityListMeal(mealEntityList: List<MealEntity>): List<Meal> {
            val mealList = mutableListOf<Meal>()
            for (mealEntity in mealEntityList) {
                mealList.add(fromMealEntity(mealEntity))
            }
            return mealList
        }
    }
}
