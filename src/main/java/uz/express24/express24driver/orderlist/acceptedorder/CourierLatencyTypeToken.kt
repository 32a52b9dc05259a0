/*
 * Captures ArrayList<Long> for Gson, which a class literal would lose to erasure.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class CourierLatencyTypeToken: TypeToken<ArrayList<Long>>()
