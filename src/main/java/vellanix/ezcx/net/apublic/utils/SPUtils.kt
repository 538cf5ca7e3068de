/*
 * Reads and writes the app's private preferences file. put and get pick the typed accessor from
 * the runtime type of the value or the default. putBean stores an object as Gson JSON together
 * with a second key, "<key>.class", holding its class name, and getBean needs both keys to rebuild
 * the object.
 */
package vellanix.ezcx.net.apublic.utils

import android.content.Context
import com.google.gson.Gson

/**
 * The app's SharedPreferences ("share_data"): plain values by the type of their default, beans as JSON
 * together with their class name.
 */
object SPUtils {
    private const val FILE_NAME = "share_data"

    private fun prefs(context: Context) = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun put(context: Context, key: String, value: Any?) {
        val editor = prefs(context).edit()
        // Types without a branch, such as Double, are stored as their toString text; for example,
        // 1.5 becomes the string "1.5".
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        // apply writes in the background, so put returns before the file is saved.
        editor.apply()
    }

    /** The same as put; the value is written to the preferences of the second context too. */
    @JvmStatic
    fun put(context: Context, key: String, value: Any?, other: Context) {
        put(context, key, value)
        put(other, key, value)
    }

    @JvmStatic
    operator fun get(context: Context, key: String, defaultObject: Any): Any {
        val sp = prefs(context)
        // The default must have the type the value was stored with: SharedPreferences throws
        // ClassCastException when, for example, an Int default meets a stored String.
        return when (defaultObject) {
            is String -> sp.getString(key, defaultObject) ?: defaultObject
            is Int -> sp.getInt(key, defaultObject)
            is Boolean -> sp.getBoolean(key, defaultObject)
            is Float -> sp.getFloat(key, defaultObject)
            is Long -> sp.getLong(key, defaultObject)
            else -> sp.all[key] ?: defaultObject
        }
    }

    @JvmStatic
    fun putBean(context: Context, key: String, bean: Any?) {
        if (bean == null) {
            prefs(context).edit().remove(key).remove("$key.class").apply()
            return
        }
        prefs(context).edit()
            .putString(key, Gson().toJson(bean))
            .putString("$key.class", bean.javaClass.name)
            .apply()
    }

    @JvmStatic
    fun getBean(context: Context, key: String): Any? {
        val sp = prefs(context)
        val json = sp.getString(key, null) ?: return null
        val className = sp.getString("$key.class", null) ?: return null
        // Class.forName needs the stored class name to still exist, so renaming or moving a bean
        // class means beans saved under the old name can no longer be read.
        return Gson().fromJson(json, Class.forName(className))
    }
}
