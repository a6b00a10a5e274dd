/*
 * Builds the rows of a message's read-receipt screen. Receipt records from QuotesRepository are
 * split by status into readers and delivered-only recipients, and each is resolved to a local User
 * through UserRepository. Section headers and remaining counts are placed among these rows by
 * index. The finished list is posted to a new LiveData on each call. The conversation found
 * through ConversationManager decides whether the owner's own receipts are dropped.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.calls2.ConversationManager
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import app.homescreen.MessageInfoUser
import com.ccp.comm.R
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.launch

class ReadReceiptViewModel(application: Application) : BaseAndroidViewModel(application) {
    private val receiptDao by lazy {
        ConversationManager((application as MyApp).database)
    }

    private val quotesDao by lazy {
        QuotesRepository((application as MyApp).database)
    }

    private val repository: UserRepository by lazy {
        UserRepository(application, (application as MyApp).database)
    }

    /**
     * Returns at once with an empty LiveData; the list arrives later from the IO coroutine through
     * postValue, and nothing is posted when no receipts are found.
     */
    fun getReceiptItems(messageId: String, position: Int): LiveData<List<MessageInfoUser>> {
        val list = MutableLiveData<List<MessageInfoUser>>()
        val displayList = java.util.ArrayList<MessageInfoUser>()
        val deliveredUserInfoList = java.util.ArrayList<User>()
        val readerUserInfoList = java.util.ArrayList<User>()
        val app = getApplication() as MyApp
        ioCoroutineScope.launch {
            var receipts = quotesDao.getReactionQuotes(listOf(messageId))
            val conversation = receiptDao.getConversationByMsgId(messageId)
            val myLinkId = storage.ownerLinkId
            // When the owner sent the message, the owner's own receipts are removed, so they add
            // neither a row nor to total.
            if (conversation.fromUserLinkId == myLinkId) {
                receipts = receipts?.filterNot { it.senderId == myLinkId }
            }
            if (receipts != null) {
                // Counts distinct senders over every receipt type, so a sender with both READ and
                // ACK_DELIVERED records counts once.
                val total = receipts.map { it.senderId }.distinct().size
                val collectionType = object : TypeToken<List<String?>?>() {}.type
                displayList.add(MessageInfoUser(app.getString(R.string.read_by), "", null,true))

                val readSenderList =
                    receipts.filter { it.Type == ConversationStatusEnum.READ.name }.map { it.senderId }

                readSenderList.forEach {
                        // Senders with no local user are skipped, but they still count
                        // toward total.
                        val userInfo = repository.getUserByUserId(it)
                        if (userInfo != null){
                            displayList.add(MessageInfoUser("","",userInfo,true))
                            readerUserInfoList.add(userInfo)
                        }
                    }

                val deliverySenderList = receipts.filter { it.Type == ConversationStatusEnum.ACK_DELIVERED.name }.map { it.senderId }
                deliverySenderList.forEach {
                    val userInfo = repository.getUserByUserId(it)
                    userInfo?.let {
                        deliveredUserInfoList.add(it)
                    }
                }

                // Delivered users who also appear as readers are left out, so each user shows in
                // one section; the check rebuilds the reader id list for every delivered user.
                deliveredUserInfoList.filter { !readerUserInfoList.map { it.id }.contains(it.id) }.forEach {
                    displayList.add(MessageInfoUser("","",it,false))
                }

                // When every recipient resolves to a reader, no remaining counts or delivered
                // section are added.
                if (readerUserInfoList.size != total) {
                    // With no resolved readers and no delivered users, the rows become the Read-by
                    // header, total remaining, the Delivered-to header, and total remaining.
                    if (readerUserInfoList.isNullOrEmpty() && deliveredUserInfoList.isNullOrEmpty()){
                        displayList.add(MessageInfoUser("",app.getString(R.string.num_remaining,total),null,false))
                        displayList.add(MessageInfoUser(app.getString(R.string.delivered_to), "", null,false))
                        displayList.add(MessageInfoUser("",app.getString(R.string.num_remaining,total),null,false))
                    }else{
                        // Insert the remaining count and the delivered header just before the delivered-only users
                        displayList.add(
                            displayList.size - deliveredUserInfoList.filterNot { user: User -> readerUserInfoList.any { it.id == user.id } }.size,
                            MessageInfoUser("",app.getString(R.string.num_remaining,total-(readerUserInfoList.size)),null,false))
                        // Trace with total 5, readers r1 and r2, and delivered-only d1. The list
                        // starts as [header, r1, r2, d1]. The count of 3 went in at index 4 - 1 =
                        // 3, and this header goes at 5 - 1 = 4. That gives [header, r1, r2, 3
                        // remaining, Delivered to, d1].
                        displayList.add(
                            displayList.size - deliveredUserInfoList.filterNot { user: User -> readerUserInfoList.any { it.id == user.id } }.size,
                            MessageInfoUser(app.getString(R.string.delivered_to), "", null,false)
                        )

                        // Appends the count neither read nor delivered, 5 - 1 - 2 = 2 in the trace
                        // above; deliveredUserInfoList here still includes users who also read.
                        if (total-deliveredUserInfoList.size-readerUserInfoList.size!=0){
                            displayList.add(
                                displayList.size,
                                MessageInfoUser("",app.getString(R.string.num_remaining,total-(readerUserInfoList.size+deliveredUserInfoList.size)),null,false)
                            )
                        }

                    }
                }

                list.postValue(displayList)
            }
        }

        return list
    }
}
