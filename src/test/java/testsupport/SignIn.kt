package testsupport

import app.conversation.AuthViewModel
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.responses.Resource
import standin.api.ApiServer

/** Signs [phone] in through the app's AuthViewModel with the code the stand-in sent; returns the user id. */
fun signIn(app: MyApp, server: ApiServer, phone: String): String {
    val auth = AuthViewModel(app)
    app.persistenceStorage.setBackupHost((await(auth.login(phone)) as Resource.Success).data.verify_token)
    return (await(auth.verifyOtp(server.lastOtp(phone)!!)) as Resource.Success).data.user_id!!
}
