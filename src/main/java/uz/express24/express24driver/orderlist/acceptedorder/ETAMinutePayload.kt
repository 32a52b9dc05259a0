/*
 * Wraps one Order as the item for ETA-minute list updates.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.domain.models.Order

data class ETAMinutePayload(val order: Order)
