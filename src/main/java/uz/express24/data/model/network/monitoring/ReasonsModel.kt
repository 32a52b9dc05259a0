package uz.express24.data.model.network.monitoring

/**
 * A reason a balance can change. The screens only pass these lists along and read no field.
 */
class ReasonsModel
