package testsupport

import androidx.test.core.app.ApplicationProvider
import com.selmetro.signalmessenger.application.MyApp
import org.junit.rules.ExternalResource
import standin.api.ApiServer

/** The REST stand-in on 127.0.0.1 with the app pointed at it (`comm.api.url`), for the tests of one view model or client. */
class StandInApi : ExternalResource() {
    val server = ApiServer()
    val app: MyApp get() = ApplicationProvider.getApplicationContext()

    override fun before() {
        System.setProperty("comm.api.url", server.start())
    }

    override fun after() {
        server.stop()
        System.clearProperty("comm.api.url")
    }
}
