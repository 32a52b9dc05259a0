package uz.express24.data.model.local

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

@Entity
class MealPropertyEntity(
    val value: String = "Не указанно"
) {
    @Id
    var id: Long = 0
    /**
     * Lateinit, so reading it before it is set throws.
     */
    lateinit var mealEntityRelation: ToOne<MealEntity>

    companion object {
        // Keeps the input order and duplicates, and an empty list gives an empty list.
        fun fromMealPropertyList(mealPropertyList: MutableList<MealPropertyEntity>): MutableList<String> {
            val mealProperty = mutableListOf<String>()
            for (item in mealPropertyList) {
                mealProperty.add(item.value)
            }
            return mealProperty
        }
    }
}
