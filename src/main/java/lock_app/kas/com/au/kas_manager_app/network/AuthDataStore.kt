/*
 * Saves the login token to the app's default shared preferences and reads it back. It also reads a
 * stored email. Every call uses the application-wide context, so it works from anywhere once that
 * context is set.
 */
package lock_app.kas.com.au.kas_manager_app.network

import android.preference.PreferenceManager

import lock_app.kas.com.au.kas_manager_app.KasApplication

object AuthDataStore {

    fun putToken(value: String) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)
        val editor = sharedPref.edit()
        editor?.putString("auth", value)
        // apply updates the in-memory copy right away and writes to disk later, so a getToken
        // straight after sees the new value.
        editor?.apply()
    }

    fun getToken(): String? {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)
        return sharedPref.getString("auth", null)
    }

    fun getUserEmail(): String? {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)
        return sharedPref.getString("email", null)
    }
}
