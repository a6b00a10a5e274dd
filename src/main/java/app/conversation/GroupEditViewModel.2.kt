package app.conversation

import android.app.Application
import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.backup.DataHelper
import app.calls2.QuotesRepository
import app.homescreen.ConversationAction
import app.homescreen.GroupUpdateResponse
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.Resource
import kotlinx.coroutines.launch
import sp.ErrorReporter

class GroupEditViewModel(application: Application) : GroupProfileViewModel(application) {
    fun addMembers(intent: Intent) {
        viewModelScope.launch {
            val selectedUsers =
                intent.getParcelableArrayListExtra<User>("extra.selected.user")!!
            val ids = DataHelper.getLinkIds(selectedUsers)

            // A missing thread gives an empty category, so it counts as not "large" and the
            // 100-member limit applies.
            val threadId = conversationThread?.groupCategory ?: ""
            val prevMemberCount = conversationThread?.memberCount ?: 0
            // Counts every selected user on top of the current members, so 95 members plus 6
            // picked gives 101 and is rejected.
            val currentCount = selectedUsers.size + prevMemberCount
            val categoryIsNotLarge = threadId != "large"

            // Groups that are not in the "large" category may hold at most 100 members
            if (categoryIsNotLarge && currentCount > 100) {
                actionResult.value =
                    Resource.Failure(Exception(getApp().getString(R.string.group_limit_reached)))

                return@launch
            }

            var result: Resource<GroupUpdateResponse> =
                Resource.Failure(Exception("Added_failed"))

            try {
                val response = addGroupMembers(ids)
                // Success only when the response lists at least one added member; a null response
                // or an empty list counts as failure.
                result = if (response != null && !response.success?.added.isNullOrEmpty()) {
                    Resource.Success(
                        GroupUpdateResponse(
                            true,
                            ConversationAction.AddMember, selectedUsers
                        )
                    )
                } else {
                    Resource.Failure(Exception("Added_failed"))
                }
            } catch (e: Exception) {
                result =
                    Resource.Failure(Exception("Added_failed"))
                // The caller sees the same failure as a rejected request; only the report carries
                // the cause.
                ErrorReporter.getInstance().report(e)
            }
            actionResult.value = result
        }
    }

    class RepositoryFactoryLambda(private val application: Application) :
        (() -> QuotesRepository) {
        override fun invoke(): QuotesRepository {
            // Requires the application to be a MyApp; the cast throws otherwise.
            val db = (application as MyApp).database
            return QuotesRepository(db)
        }
    }
}
