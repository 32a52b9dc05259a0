/*
 * Courier comment record holding the author's full name and insertion date; every field is a
 * nullable string, and the constructor fills all three.
 */
package uz.express24.data.model.network

import com.google.gson.annotations.Expose

class DriverCommentResponse {
    @Expose
    var comment: String? = null

    @Expose
    var driverFullName: String? = null

    @Expose
    var dateInsert: String? = null

    constructor(comment: String?, driverFullName: String?, dateInsert: String?) {
        this.comment = comment
        this.driverFullName = driverFullName
        this.dateInsert = dateInsert
    }
}
