/*
 * Turns a stored JSON string into one of three hash maps with Gson, and falls back to an empty map
 * when the parse gives null.
 */
package app.database.query

import com.alnoto.domain.model.dbmodel.appmanager.ScreenTimeData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Reads the three JSON map columns of `app_manager_model` back into the map types of
 * [com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel]; the adapters write them with Gson.
 */
object ScreenTimeConverters {
    /**
     * The anonymous TypeToken subclass keeps the generic key and value types at runtime, so Gson
     * can turn the JSON object's string keys into Int keys.
     */
    @JvmStatic
    fun toWeeklyScreenTimeMap(value: String): HashMap<Int, ScreenTimeData> =
        Gson().fromJson(value, object : TypeToken<HashMap<Int, ScreenTimeData>>() {}.type) ?: hashMapOf()

    @JvmStatic
    fun toDailyScreenTimeMap(value: String): HashMap<Int, Long> =
        Gson().fromJson(value, object : TypeToken<HashMap<Int, Long>>() {}.type) ?: hashMapOf()

    @JvmStatic
    fun toDailyClassMap(value: String): HashMap<String, Long> =
        Gson().fromJson(value, object : TypeToken<HashMap<String, Long>>() {}.type) ?: hashMapOf()
}
