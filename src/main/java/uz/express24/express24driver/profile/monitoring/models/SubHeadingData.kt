/*
 * Serializable model holding the text of one sub item under a heading.
 */
package uz.express24.express24driver.profile.monitoring.models

import java.io.Serializable

data class SubHeadingData(
    var subHeading: String? = ""
): Serializable
