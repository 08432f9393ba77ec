/*
 * Shows a splash layout, then after three seconds chooses the next screen by device type and
 * stored credentials. Television or leanback devices go to TVMainActivity or TVLoginActivity, and
 * other devices go to MainActivity or LoginActivity. It finishes itself in onPause, so it leaves
 * the back stack once the next screen covers it.
 */
package tv.pato.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import tv.pato.PatoTVApplication
import tv.pato.R

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d("SplashActivity", "Running on Mobile/Tablet")
        setContentView(R.layout.activity_splash)
        // The delayed runnable runs on the main thread 3000 ms after onCreate.
        Handler(Looper.getMainLooper()).postDelayed({
            if (isDirectToTV()) {
                Log.d("SplashActivity", "Switching to TV app.")

                if (isLoggedIn()) {
                    startActivity(Intent(this, TVMainActivity::class.java))
                } else {
                    startActivity(Intent(this, TVLoginActivity::class.java))
                }
            } else {
                // Normal behavior on mobile/tablet
                if (isLoggedIn()) {
                    startActivity(Intent(this, MainActivity::class.java))
                } else {
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }
        }, 3000)
    }

    /**
     * True if the device reports either the television or the leanback feature.
     */
    private fun isDirectToTV(): Boolean {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION) || packageManager.hasSystemFeature(
            PackageManager.FEATURE_LEANBACK)
    }

    /**
     * Both values must be non-empty; logout in MainActivity blanks both, so it counts as logged
     * out.
     */
    private fun isLoggedIn(): Boolean {
        val username = PatoTVApplication.readFromPreference(this, "USERNAME", "")
        val password = PatoTVApplication.readFromPreference(this, "PASSWORD", "")
        return username.isNotEmpty() && password.isNotEmpty()
    }

    override fun onPause() {
        super.onPause()
        finish()
    }
}
