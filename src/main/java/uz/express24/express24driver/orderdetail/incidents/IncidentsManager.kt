package uz.express24.express24driver.orderdetail.incidents

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.lang.ref.WeakReference

/**
 * Keeps, per order id, the set of incident statuses already recorded. The map is cached in memory
 * and written to a private app file with Java serialization. register() must come before the first
 * read.
 */
class IncidentsManager : DefaultLifecycleObserver {

    private var activityReference: WeakReference<FragmentActivity>? = null
    private var cached: MutableMap<Long, Set<String>>? = null

    fun hasIncidentsWithStatus(orderId: Long, status: String): Boolean {
        return getOrCreateIncidentsMap()[orderId]?.contains(status) ?: false
    }

    fun saveIncidents(orderId: Long, status: String) {
        val map = cached ?: getLocalIncidents().also { cached = it }
        val orderIncidents = map[orderId]?.toMutableSet() ?: mutableSetOf()
        orderIncidents.add(status)
        // Stores a read-only copy of the set rather than the mutable working set.
        map[orderId] = orderIncidents.toSet()
        saveData()
    }

    private fun getOrCreateIncidentsMap(): Map<Long, Set<String>> {
        // Returns a copy, so callers cannot change the cache through the result.
        return cached?.toMap() ?: getLocalIncidents().also { cached = it }.toMap()
    }

    // Falls back to an empty map when the file is missing or cannot be read.
    @Suppress("UNCHECKED_CAST")
    private fun getLocalIncidents(): MutableMap<Long, Set<String>> {
        // This check is outside runCatching, so it throws when no activity is registered or the
        // activity was collected. A read with an empty cache after onDestroy fails until
        // register() is called again.
        require(activityReference?.get() != null) { "Activity is not registered" }

        return kotlin.runCatching {
            val context = requireNotNull(activityReference?.get())
            val dir = context.getDir(DIR_NAME, Context.MODE_PRIVATE)
            val file = File(dir, FILE_NAME)
            val fileInput = FileInputStream(file)
            val input = try {
                ObjectInputStream(fileInput)
            } catch (e: Exception) {
                fileInput.close()
                throw e
            }
            try {
                (input.readObject() as? Map<Long, Set<String>>
                    ?: emptyMap()).toMutableMap()
            } catch (e: Exception) {
                e.printStackTrace()
                mutableMapOf()
            } finally {
                input.close()
                fileInput.close()
            }
        }.getOrElse { mutableMapOf() }
    }

    fun register(activity: FragmentActivity) {
        activityReference = WeakReference(activity)
        activity.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroy()
        super.onDestroy(owner)
    }

    /**
     * Saves and drops the activity reference, for callers that do not rely on the lifecycle
     * callback.
     */
    fun onDestroy() {
        saveData()
        activityReference?.clear()
        activityReference = null
    }

    private fun saveData() {
        activityReference?.get()?.let { context ->
            val dir: File = context.getDir(DIR_NAME, Context.MODE_PRIVATE)
            val file: File = File(dir, FILE_NAME)
            val output = ObjectOutputStream(FileOutputStream(file))
            try {
                // cached may still be null here; reading that back gives an empty map.
                output.writeObject(cached)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                output.flush()
                output.close()
            }
        }
        // The reference is kept after a save and dropped in onDestroy; the cache survives.
    }

    private companion object {
        const val DIR_NAME: String = "data_incidents"
        const val FILE_NAME: String = "incidents_file"
    }
}
