/*
 * Stores one driver app notification as an ObjectBox row, with a read flag that can change later.
 */
package uz.express24.data.model.local

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

import java.util.Date

import uz.express24.data.common.sdfDotted

/**
 * An id of 0 lets the store assign one on put; dateOfCreation defaults to now, formatted by
 * sdfDotted.
 */
@Entity
data class DriverAppNotificationEntity(
    @Id
    var id: Long = 0,
    val title: String,
    val message: String,
    var isRead: Boolean,
    val imgUrl: String,
    val dateOfCreation: String = sdfDotted.format(Date()),
)
