/*
 * Shows a splash layout for three seconds, then opens the main screen when both a username and a
 * password are stored, and otherwise the login screen.
 */
package tv.pato.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import tv.pato.PatoTVApplication
import tv.pato.R

class TVSplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("SplashActivity", "Running on TV")
        setContentView(R.layout.activity_splash)

        // Using Handler to delay actions for 3 seconds
        Handler(Looper.getMainLooper()).postDelayed({
            if (isLoggedIn()) {
                // Puts the main screen's highlight on the live tile, since TVMainActivity.onResume
                // reads this key.
                PatoTVApplication.saveToPreference(this, "CURRENT_FOCUS", "live")
                startActivity(Intent(this, TVMainActivity::class.java))
            } else {
                startActivity(Intent(this, TVLoginActivity::class.java))
            }
        }, 3000) // 3000 milliseconds = 3 seconds
    }

    private fun isLoggedIn(): Boolean {
        val username = PatoTVApplication.readFromPreference(this, "USERNAME", "")
        val password = PatoTVApplication.readFromPreference(this, "PASSWORD", "")
        return username.isNotEmpty() && password.isNotEmpty()
    }

    /**
     * Finishing on pause keeps the splash out of the back stack once the next screen covers it.
     */
    override fun onPause() {
        super.onPause()
        finish()
    }
}
