/*
 * Keeps string key-value pairs in one private SharedPreferences file through two static helpers,
 * so any component holding a Context can write or read them, and installs MultiDex as the
 * application attaches its base context.
 */
package tv.pato

import android.content.Context
import android.content.SharedPreferences

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

class PatoTVApplication : MultiDexApplication() {
  companion object {

    private const val PREF_FILE_NAME = "pato.tv"

    fun saveToPreference(context: Context, preferenceName: String, preferenceValue: String) {
      val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
      val editor: SharedPreferences.Editor = sharedPreferences.edit()
      editor.putString(preferenceName, preferenceValue)
      // apply updates the in-memory copy at once and writes to disk in the background, so a read
      // right after sees the new value.
      editor.apply()
    }

    fun readFromPreference(context: Context, preferenceName: String, defaultValue: String): String {
      val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
      return sharedPreferences.getString(preferenceName, defaultValue).toString()
    }
  }

  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)
    MultiDex.install(this)
  }
}
