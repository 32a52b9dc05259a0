package uz.express24.data.model.local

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
     * These relations are lateinit: reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var orderDetailEntity: ToOne<OrderDetailEntity>
    lateinit var mealPropertyEntityRelation: ToMany<MealPropertyEntity>

    companion object {
        // Meal properties are not copied, so the new entity starts with none of them.
        fun fromMeal(meal: Meal): MealEntity {
            return MealEntity(
                name = meal.name,
                price = meal.price,
                quantity = meal.quantity
            )
        }

        // Reads the property relation, so a MealEntity built by fromMeal and not yet initialized
        // throws here.
        fun fromMealEntity(mealEntity: MealEntity): Meal {
            return Meal(
                name = mealEntity.name,
                price = mealEntity.price,
                quantity = mealEntity.quantity,
                mealPropList = MealPropertyEntity.fromMealPropertyList(mealEntity.mealPropertyEntityRelation)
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
