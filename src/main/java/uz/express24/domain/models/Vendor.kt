/*
 * Describes a vendor with value-based equality and a readable string form, and can be serialized.
 */
package uz.express24.domain.models

import java.io.Serializable

class Vendor(val vendorName: String, minutesToVendor: String, val vendorAddress: String) :
    Serializable {
    /**
     * Mutable but part of equals and hashCode, so changing it changes a vendor's equality and
     * hash.
     */
    var minutesToVendor: String = minutesToVendor

    override fun toString(): String {
        return "Vendor {" +
                vendorName +
                " , " + minutesToVendor + "мин" +
                " , " + vendorAddress + "}"
    }

    /**
     * Sums the three field hashes, then multiplies by 31, so swapping field values gives the same
     * hash.
     */
    override fun hashCode(): Int {
        return (vendorName.hashCode() +  minutesToVendor.hashCode() +
                vendorAddress.hashCode()) * 31
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Vendor) return false
        return (vendorName == other.vendorName &&
                minutesToVendor == other.minutesToVendor &&
                vendorAddress == other.vendorAddress)
    }
}
