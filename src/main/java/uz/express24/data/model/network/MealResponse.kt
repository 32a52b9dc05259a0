package uz.express24.data.model.network

import com.google.gson.annotations.Expose

/**
 * One meal of an order's menu; props are its chosen options, e.g. name "Size" and value "L".
 */
class MealResponse(
    @Expose
    val name: String?,
    @Expose
    val price: String?,
    @Expose
    val quantity: String?,
    @Expose
    val props: List<Prop>?
) {
    class Prop(
        @Expose
        val name: String?,
        @Expose
        val value: String?
    )
}
