/*
 * Handles Firebase Cloud Messaging callbacks. Incoming messages are only logged with their sender.
 * Each new registration token is stored under "device_push_token" in the default shared
 * preferences.
 */
package lock_app.kas.com.au.kas_manager_app.network

import android.preference.PreferenceManager
import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import lock_app.kas.com.au.kas_manager_app.KasApplication

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The !! throws a NullPointerException if the message has no sender.
        Log.d("SERVICE", "From: " + remoteMessage.from!!)
    }

    override fun onNewToken(token: String) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)
        val editor = sharedPref.edit()
        editor?.putString("device_push_token", token)
        editor?.apply()
    }

}
