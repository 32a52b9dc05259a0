/*
 * Request body that names a delay reason by its integer id.
 */
package uz.express24.data.model.network

data class DelayReasonBody(val reason_id: Int)
