/*
 * Exposes the reactions for one message as LiveData, read from a QuotesRepository built on the
 * application's database; loadReactions must run before reactions is observed.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.ui.framework.models.ReactionInfo
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel

class ReactionViewModel(application: Application) : BaseAndroidViewModel(application) {
    private val reactionDao by lazy {
        QuotesRepository((application as MyApp).database)
    }

    private val repository: UserRepository by lazy {
        UserRepository(application, (application as MyApp).database)
    }

    var reactions: LiveData<List<ReactionInfo>> = MutableLiveData<List<ReactionInfo>>()

    fun loadReactions(messageId : String) {
        // Replaces the reference instead of posting into the initial MutableLiveData, so observers
        // attached earlier keep watching the old object, which never gets a value.
        reactions = reactionDao.observeReactions(messageId)
    }
}
