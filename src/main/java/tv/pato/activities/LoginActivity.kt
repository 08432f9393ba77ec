/*
 * Login screen that sends the typed username and password as a LoginRequest through
 * RestInterfaceService. A successful response has its credentials and stream and highlights fields
 * saved to preferences, then MainActivity opens. On failure an error message is shown. Separate
 * buttons open a sign-up web page in a browser and toggle whether the password is masked. The
 * STREAM_URL saved here is the preference LivePlayerActivity reads to choose what to play.
 */
package tv.pato.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import tv.pato.PatoTVApplication
import tv.pato.R
import tv.pato.databinding.ActivityLoginBinding
import tv.pato.rest.LoginRequest
import tv.pato.rest.RestInterfaceService

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)

        binding.btnLogin.setOnClickListener {
            processLogin()

        }

        binding.btnSignUp.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streaming.example/"))
            startActivity(browserIntent)
        }

        binding.btnShowHidePassword.setOnClickListener(View.OnClickListener {
            // Compares against the shared singleton. When masked, the field switches to plain text
            // and the icon changes; any other state switches back to masked.
            if (binding.etPassword.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                binding.btnShowHidePassword.setImageResource(R.drawable.show)
            } else {
                binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance())
                binding.btnShowHidePassword.setImageResource(R.drawable.hide)
            }
        })
    }

    private fun processLogin() {
        // Resets the UI before each attempt: the spinner is shown and any earlier error is
        // cleared. INVISIBLE keeps the error's layout space, so the form does not shift.
        binding.progress.visibility = View.VISIBLE
        binding.tvError.text = ""
        binding.tvError.visibility = View.INVISIBLE

        // Hides the soft keyboard using the focused view's window token. If no view has focus,
        // this step is skipped.
        currentFocus?.let { view ->
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }

        val username = binding.etUsername.text.toString()
        val password = binding.etPassword.text.toString()
        val restInterfaceService = RestInterfaceService()
        // Runs when the request completes. The spinner is hidden on every outcome, and a null
        // response is treated the same as status false.
        restInterfaceService.login(LoginRequest(username = username, password)) { response ->
            binding.progress.visibility = View.GONE
            if (response != null && response.status) {
                PatoTVApplication.saveToPreference(this,"USERNAME", username)
                PatoTVApplication.saveToPreference(this,"PASSWORD", password)

                // Each !! requires a successful response to include that field. A null field
                // throws before the remaining values are saved and before MainActivity starts.
                Log.d("LA", response.stream_url!!)
                PatoTVApplication.saveToPreference(this,"STREAM_URL", response.stream_url)
                PatoTVApplication.saveToPreference(this,"STREAM_TITLE", response.stream_title!!)
                PatoTVApplication.saveToPreference(this,"STREAM_SUBTITLE", response.stream_subtitle!!)
                PatoTVApplication.saveToPreference(this,"HIGHLIGHTS_TITLE", response.highlights_title!!)
                PatoTVApplication.saveToPreference(this,"HIGHLIGHTS_URL", response.highlights_url!!)

                // LoginActivity is not finished, so it stays on the back stack beneath
                // MainActivity.
                val intent =  Intent(this, MainActivity::class.java)
                startActivity(intent)
            } else {
                binding.tvError.text = getString(R.string.login_failed)
                binding.tvError.visibility = View.VISIBLE
            }
        }
    }
}
