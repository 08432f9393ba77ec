/*
 * Handles login: the login button sends the entered username and password through
 * RestInterfaceService.login. The callback either stores the credentials and the returned stream
 * and highlight fields with PatoTVApplication.saveToPreference and opens TVMainActivity, or shows
 * a login-failed message. The "STREAM_URL" key written here is the one the live player activity
 * reads. Two other buttons open an external sign-up page in a browser and toggle whether the
 * password is shown.
 */
package tv.pato.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.databinding.DataBindingUtil

import tv.pato.PatoTVApplication
import tv.pato.R
import tv.pato.databinding.ActivityLoginTvBinding
import tv.pato.rest.LoginRequest
import tv.pato.rest.RestInterfaceService

class TVLoginActivity : Activity() {

    private lateinit var binding : ActivityLoginTvBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_tv)

        binding.btnLogin.setOnClickListener {

            processLogin()
        }

        binding.btnSignUp.setOnClickListener {

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.signup.example/"))
            startActivity(intent)
        }

        binding.btnShowHidePassword.setOnClickListener {

            // getInstance returns a shared singleton, so comparing references detects masking. If
            // the field has any other transformation, including none, a click switches it to
            // masked.
            if(binding.etPassword.transformationMethod == PasswordTransformationMethod.getInstance()) {

                binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.btnShowHidePassword.setImageResource(R.drawable.show)
            }
            else {

                binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.btnShowHidePassword.setImageResource(R.drawable.hide)
            }
        }
    }

    private fun processLogin() {

        Log.d("TVLoginActivity", "processLogin()")
        // The spinner is shown and any earlier error is cleared before the request, so a retry
        // does not keep showing the old failure.
        binding.progress.visibility = View.VISIBLE
        binding.tvError.text = ""
        binding.tvError.visibility = View.INVISIBLE

        // Hides the soft keyboard for whichever view has focus; when nothing is focused, this step
        // is skipped.
        currentFocus?.let { v ->

            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }

        val username = binding.etUsername.text.toString()
        val password = binding.etPassword.text.toString()

        RestInterfaceService().login(LoginRequest(username, password)) { response ->

            binding.progress.visibility = View.GONE
            Log.d("TVLoginActivity", "response received")
            response?.let { r ->

                Log.d("TVLoginActivity", "Status => ${r.status}")
                // When status is true, every field used with !! must be present, or a
                // NullPointerException is thrown before the next screen opens. Asserting
                // stream_url at the log call lets the following line use it as non-null.
                if(r.status) {

                    PatoTVApplication.saveToPreference(this, "USERNAME", username)
                    PatoTVApplication.saveToPreference(this, "PASSWORD", password)
                    Log.d("LA", r.stream_url!!)
                    PatoTVApplication.saveToPreference(this, "STREAM_URL", r.stream_url)
                    PatoTVApplication.saveToPreference(this, "STREAM_TITLE", r.stream_title!!)
                    PatoTVApplication.saveToPreference(this, "STREAM_SUBTITLE", r.stream_subtitle!!)
                    PatoTVApplication.saveToPreference(this, "HIGHLIGHTS_TITLE", r.highlights_title!!)
                    PatoTVApplication.saveToPreference(this, "HIGHLIGHTS_URL", r.highlights_url!!)

                    // This activity is not finished here, so back navigation from the main screen
                    // returns to the login form.
                    startActivity(Intent(this, TVMainActivity::class.java))

                } else {

                    Log.d("TVLoginActivity", "status is not true")
                    binding.tvError.text = getString(R.string.login_failed)
                    binding.tvError.visibility = View.VISIBLE
                }
            } ?: kotlin.run {

                Log.d("TVLoginActivity", "Response is null")
                binding.tvError.text = getString(R.string.login_failed)
                binding.tvError.visibility = View.VISIBLE
            }
        }
    }
}
