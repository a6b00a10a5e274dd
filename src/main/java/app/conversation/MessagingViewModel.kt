/*
 * Supplies a messaging view model with a conversation repository and group and file network
 * services. The repository is built lazily on first access, while both services are created
 * eagerly at construction.
 */
package app.conversation

import android.app.Application
import app.calls2.ConversationManager
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.ui.viewmodels.UserViewModel

class MessagingViewModel(application: Application) : UserViewModel(application) {

    /**
     * The cast requires the application to be MyApp; any other Application type throws on first
     * access.
     */
    val repository: ConversationManager by lazy {
        ConversationManager((application as MyApp).database)
    }

    val groupService: GroupService =
        networkService.createService(GroupService::class.java) as GroupService
    val fileService: FileService =
        networkService.createService(FileService::class.java) as FileService

}
