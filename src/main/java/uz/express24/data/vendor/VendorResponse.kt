package uz.express24.data.vendor

import com.google.gson.annotations.Expose

/**
 * A vendor on the vendors map; the coordinates come as text.
 */
class VendorResponse(
    @Expose
    val latitude: String?,
    @Expose
    val longitude: String?,
    @Expose
    val title: String?
)
