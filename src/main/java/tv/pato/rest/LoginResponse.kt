package tv.pato.rest

/** The server's answer to a login: status, then the stream details when it is true. */
data class LoginResponse(
    val status: Boolean,
    val stream_url: String?,
    val stream_title: String?,
    val stream_subtitle: String?,
    val highlights_title: String?,
    val highlights_url: String?,
    val stream_poster_url: String?,
    val highlights_poster_url: String?
)
