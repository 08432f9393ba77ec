/*
 * Sends a login request to the server named by BuildConfig.SERVER_URL and hands the decoded reply
 * to a callback on the main thread. RestInterface declares the single POST endpoint; Retrofit
 * builds one implementation of it, kept in the companion object and shared by every
 * RestInterfaceService, and login enqueues a call on it without blocking the caller.
 */
package tv.pato.rest

import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import tv.pato.BuildConfig

interface RestInterface {
    @POST("login")
    fun login(@Body request: LoginRequest): Call<LoginResponse>
}

class RestInterfaceService {
    companion object {
        private val api: RestInterface = Retrofit.Builder()
            .baseUrl(BuildConfig.SERVER_URL)
            .addConverterFactory(GsonConverterFactory.create())
            // Callbacks touch views, so they run on the main thread.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(RestInterface::class.java)
    }

    /** Posts the login; onResult gets the parsed answer, or null when the call fails. */
    fun login(request: LoginRequest, onResult: (LoginResponse?) -> Unit) {
        api.login(request).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                // body() is null for a non-2xx reply, so an HTTP error also reaches onResult as
                // null, just like a failed call.
                onResult(response.body())
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                onResult(null)
            }
        })
    }
}
