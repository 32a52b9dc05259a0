/*
 * Callback for setting the badge count at a given position, with or without animation.
 */
package uz.express24.express24driver.common

interface BadgeCountListener
{

    fun updateBadgeCountOn(position: Int, badgeCount: Int, withAnimation: Boolean)
}
