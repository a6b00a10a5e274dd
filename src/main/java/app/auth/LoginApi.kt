package app.auth

import com.selmetro.signalmessenger.netutils.requests.LoginRequest
import com.selmetro.signalmessenger.netutils.responses.LoginResponse

import dr0.b_2

import fr0.a_2
import fr0.o_2

interface LoginApi {

    /**
     * The path starts with a slash, so it resolves from the host root and not under the base URL's
     * path.
     */
    @o_2("/login")
    fun login(@a_2 loginRequest: LoginRequest): b_2<LoginResponse>

}
