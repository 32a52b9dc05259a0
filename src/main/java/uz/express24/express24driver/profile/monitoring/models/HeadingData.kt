/*
 * Serializable model for one heading and the sub items grouped under it.
 */
package uz.express24.express24driver.profile.monitoring.models

import java.io.Serializable

data class HeadingData(
    var mainHeading: String? = "",
    var subData: ArrayList<SubHeadingData>
): Serializable
