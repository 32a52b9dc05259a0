/*
 * Holds one shared Gson instance for reuse.
 */
package uz.express24.data

import com.google.gson.Gson

object GsonHolder {
    val gson = Gson()
}
