/*
 * Holds the username and password that RestInterface.login sends as its JSON body.
 */
package tv.pato.rest

data class LoginRequest(val username: String, val password: String)
