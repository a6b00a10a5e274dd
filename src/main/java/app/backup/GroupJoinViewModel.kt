/*
 * Handles group invite links: it reads the invite code from the link's last path segment, then
 * either fetches a preview of the group or joins it. After a join it refreshes the group's local
 * data and returns the stored conversation thread. loadThread caches a thread in currentThread,
 * and joinGroupFromUri checks that cache first, so an active membership skips the join request.
 * Results come back through callbacks invoked from coroutines.
 */
package app.backup

import android.app.Application
import android.content.Context
import android.net.Uri

import androidx.lifecycle.viewModelScope

import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.groups.GroupInfoProcessor

import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.models.ErrorBodyResponse
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.responses.GroupInfoViaJoinUrl
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel

import retrofit2.HttpException

import kotlinx.coroutines.Dispatchers

import com.google.gson.Gson

import kotlinx.coroutines.launch

class GroupJoinViewModel(val app: Application) : BaseAndroidViewModel(app) {

    private val groupService by lazy { networkService.createService(GroupService::class.java) as GroupService }

    private val threadRepository by lazy { ConversationManager((app as MyApp).database) }

    private val groupRepository by lazy { ConversationThreadRepository((app as MyApp).database) }

    /**
     * Set only by loadThread. Until that runs it is null, and joinGroupFromUri always goes on to
     * the network join.
     */
    private var currentThread: ConversationThread? = null

    fun loadThread(groupId: String, callback: (value: ConversationThread?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) f@{
            currentThread = threadRepository.getThreadByGroupId(groupId)
            // The callback runs on the IO dispatcher, so callers that update UI must switch
            // threads themselves.
            callback.invoke(currentThread)
        }
    }

    fun joinGroupViaUrl(context: Context, groupUlr: Uri? = null, callback: (success: Boolean, reason: String, response: GroupInfoViaJoinUrl?) -> Unit) {
        ioCoroutineScope.launch f@{
            try {
                if (groupUlr == null) {
                    callback.invoke(false, "", null)
                    return@f
                }
                // the invite code is the last path segment of the link
                val url = groupUlr.toString()
                val code = url.substring(url.lastIndexOf("/") + 1)
                val response = groupService.getGroupInfoViaUrl(code)
                // A null response or a null payload is reported as a failed join with the generic
                // message.
                response?.response?.let {
                    callback.invoke(true, "", it)
                } ?: callback.invoke(false, context.getString(R.string.failed_to_join_group), null)
            } catch (ex: HttpException) {
                ex.printStackTrace()
                callback.invoke(false, context.getString(R.string.invalid_or_expired_link), null)
            } catch (ex: Exception) {
                ex.printStackTrace()
                callback.invoke(false, context.getString(R.string.failed_to_join_group), null)
            }
        }
    }

    fun joinGroupFromUri(groupUri: Uri? = null, callback: (success: Boolean, reason: String, thread: ConversationThread?) -> Unit) {
        ioCoroutineScope.launch f@{
            try {
                // An isRemoved of 0 marks an active membership. A null currentThread compares as
                // not equal to 0, so the join continues.
                if (currentThread?.isRemoved == 0) {
                    callback.invoke(true, "", currentThread)
                    return@f
                }
                if (groupUri == null) {
                    callback.invoke(false, "", null)
                    return@f
                }
                val url = groupUri.toString()
                val group = url.substring(url.lastIndexOf("/") + 1)
                val response = groupService.joinGroupViaUrl(group)
                // A missing success payload counts as failure with an empty reason.
                if (response.success == null) {
                    callback.invoke(false, "", null)
                    return@f
                }
                response.success.groupId.let { groupId ->
                    val ownerId = storage.ownerId
                    val groupInfoProcessor = GroupInfoProcessor(ownerId, groupService, threadRepository, app)
                    // The refresh runs before the lookup, so the thread read next comes after the
                    // refresh.
                    groupInfoProcessor.refreshGroupInfo(groupId)
                    val mThread = groupRepository.getThreadByKey(groupId)
                    mThread?.isRemoved = 0
                    callback.invoke(true, "", mThread)
                }
            } catch (ex: Exception) {
                var mError = ""
                if (ex is HttpException) {
                    val parser = Gson()
                    val errorResponse = try {
                        // A missing or unparsable error body becomes null here instead of
                        // throwing, and failure is still reported.
                        parser.fromJson(ex.response()?.errorBody()?.string(), ErrorBodyResponse::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    // Only a 409 whose error type is "BANNED_ERROR" yields a non-empty reason.
                    // Every other failure reports "".
                    if (ex.code() == 409 && errorResponse != null) {
                        errorResponse.error?.let {
                            if (it.type == "BANNED_ERROR")
                                mError = it.type!!
                        }
                    }
                }
                callback.invoke(false, mError, null)
            }
        }
    }

}
