/*
 * Supplies a new quotes repository over the app database on each call; the cast fails unless the
 * application is MyApp.
 */
package app.chat.input

import android.app.Application
import app.calls2.QuotesRepository
import com.selmetro.signalmessenger.application.MyApp
import kotlin.jvm.functions.Function0

class LinkRepositoryProvider(private val application: Application) : Function0<QuotesRepository?> {
    override fun invoke(): QuotesRepository {
        val myApp = application as MyApp
        return QuotesRepository(myApp.database)
    }
}
