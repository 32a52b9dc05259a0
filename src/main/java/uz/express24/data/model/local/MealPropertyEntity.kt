package uz.express24.data.model.local

import io.objectbox.BoxStore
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
     * Created with the object (see init); its target is the meal this property belongs to.
     */
    lateinit var mealEntityRelation: ToOne<MealEntity>

    /**
     * Set by the store when the property is put or read, so its relation can load through it.
     */
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null

    init {
        mealEntityRelation = ToOne(this, MealPropertyEntity_.mealEntityRelation)
    }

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
