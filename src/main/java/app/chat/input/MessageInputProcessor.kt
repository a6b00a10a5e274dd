package app.chat.input

import android.app.Application
import android.content.Context
import android.net.Uri
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.ui.framework.apps.WebLinkApp
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import app.chat.actions.AppBlockProvider
import app.factory.MessageFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Message sending and attachment processing. */
internal class MessageInputProcessor(
    private val scope: CoroutineScope,
    private val conversationId: String,
    private val callback: AppLifecycleTimerService,
    private val unsupportedFeatureAction: (String?) -> Unit,
    private val refreshDataAction: suspend () -> Unit,
    private val reloadAction: suspend () -> Unit,
    private val saveMessageAsync: suspend (String?) -> Task<AppSession>,
    private val restoreEditedText: () -> Unit,
    private val getContext: () -> Context,
    private val getAppManager: () -> AppManager,
    private val getCurrentApp: () -> AppBlockProvider?,
    private val setCurrentApp: (AppBlockProvider?) -> Unit,
    private val getSenderId: () -> String,
    private val getOrCreateMessage: () -> Message,
) {
    suspend fun sendAttachments(userdataList: MutableList<String>) {
        for (d in userdataList) {
            // A failure on one URI is only logged, so the remaining URIs are still processed.
            try {
                val uri = Uri.parse(d)
                val contentResolver = getContext().contentResolver
                val mimeType = contentResolver.getType(uri)
                val appBlock = getAppManager().findAppForUri(getContext(), uri)
                if (appBlock != null) {
                    appBlock.setAppMessage(getOrCreateMessage())
                    val appAsyncCallback = appBlock.appAsyncCallback
                    val dataforservice = AppIntentData.AppIntentDataUriList(uri)
                    val hasInput = appAsyncCallback.setAppIntentData(dataforservice)
                    // The refresh is awaited on Main, but the reload is launched without waiting,
                    // so the loop moves on before it finishes.
                    if (hasInput) {
                        withContext(Dispatchers.Main) {
                            refreshDataAction.invoke()
                        }
                    } else {
                        scope.launch(Dispatchers.Main) {
                            reloadAction.invoke()
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        unsupportedFeatureAction.invoke(mimeType)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun sendWebLinke(weblinkapp: AppBlockProvider, uri: Uri, usedataList: ArrayList<String>) {
        // Throws ClassCastException unless the provider is a WebLinkApp.
        val appBlocke = weblinkapp as WebLinkApp
        appBlocke.setAppIntentData(AppIntentData.AppIntentDataUriList(uri))
        scope.launch(Dispatchers.Main) {
            refreshDataAfterLinkAction(weblinkapp, usedataList)
        }
    }

    private suspend fun refreshDataAfterLinkAction(weblinkapp: AppBlockProvider, usedataList: ArrayList<String>) {
        attachApp(weblinkapp)
        restoreEditedText()
    }

    suspend fun forwardMessageContent(msg: Message) {
        var isfirstindex = true
        // Each content item goes out as its own message, in list order, each awaited before the
        // next. Only the first keeps the text and quote; an Edited quote also keeps the source
        // messageId. An empty list sends nothing, and a null list throws.
        for (data in msg.contentJsonList!!) {
            val outgoingMessage = MessageFactory.builder.build(getSenderId(), conversationId, DispatchState.Pending)
            outgoingMessage.copyMessage(msg)
            if (isfirstindex) {
                if (outgoingMessage.quoteJson?.quoteType == QuoteType.Edited) {
                    outgoingMessage.messageId = msg.messageId
                }
                isfirstindex = false
            } else {
                outgoingMessage.messageText = null
                outgoingMessage.quoteJson = null
            }
            outgoingMessage.contentJsonList = listOf(data)
            outgoingMessage.contentType =
                outgoingMessage.getExplicitContentTypeOfMessage(data)
            outgoingMessage.contentType.toString()
            // True when there is no quote or the quote is a reply or forward; false for any other
            // quote type, such as Edited.
            val hasInputt = outgoingMessage.quoteJson == null ||
                    outgoingMessage.quoteJson?.quoteType == QuoteType.Replied ||
                    outgoingMessage.quoteJson?.quoteType == QuoteType.Forwarded

            val task = callback.createAppSession(outgoingMessage, hasInputt)
            task.awaitCompletion()
        }
    }

    suspend fun sendNumberedMessages(numberofmessages: Int, str: String) {
        // Three messages with "hi" give "hi - 1", "hi - 2" and "hi - 3", saved in order. Zero or a
        // negative count sends nothing.
        for (i in 1..numberofmessages) {
            val modifiedText: String = "$str - $i"
            saveMessageAsync.invoke(modifiedText)
        }
    }

    fun attachApp(weblinkapp: AppBlockProvider?) {
        // The app is set before launching, and the coroutine reads it back when it runs, so a
        // later call can replace it first. The view is shown only for an AppAsyncProvider.
        setCurrentApp(weblinkapp)
        scope.launch(Dispatchers.Main) {
            (getCurrentApp() as? AppAsyncProvider)?.showAppViewAsync()
        }
    }

    class MessageStoreProvider(private val application: Application) :
        Function0<UserResRepository> {
        override fun invoke(): UserResRepository {
            // Requires the Application to be MyApp, otherwise this cast throws.
            val db = (application as MyApp).getDatabase()
            return UserResRepository(application, db)
        }
    }
}
