package app.di.providers;

import android.content.Context;

import app.auth.LocalStorage;
import app.calls.ChatRepository;
import app.calls2.CallRoomManager;
import app.calls2.ConversationManager;
import app.calls2.QuotesRepository;
import app.calls2.UserRepository;

/**
 * Assembles ChatRepository from six dependencies. All of them are resolved before
 * provideChatRepository runs, so one failing provider stops construction before the module is
 * reached.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata({"javax.inject.Singleton"})
public final class ChatRepositoryFactory implements dagger.internal.Factory<ChatRepository> {
  public final za0.c_2<Context> contextProvider;

  public final za0.c_2<LocalStorage> storageProvider;

  public final za0.c_2<ConversationManager> conversationManagerProvider;

  public final za0.c_2<UserRepository> userManagerProvider;

  public final za0.c_2<CallRoomManager> roomManagerProvider;

  public final za0.c_2<QuotesRepository> quotesManagerProvider;

  // Field names do not follow their types: userManagerProvider holds UserRepository,
  // roomManagerProvider holds CallRoomManager and quotesManagerProvider holds QuotesRepository.
  public ChatRepositoryFactory(za0.c_2<Context> contextProvider,
      za0.c_2<LocalStorage> storageProvider,
      za0.c_2<ConversationManager> conversationManagerProvider,
      za0.c_2<UserRepository> userManagerProvider,
      za0.c_2<CallRoomManager> roomManagerProvider,
      za0.c_2<QuotesRepository> quotesManagerProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.conversationManagerProvider = conversationManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.roomManagerProvider = roomManagerProvider;
    this.quotesManagerProvider = quotesManagerProvider;
  }

  @Override
  public ChatRepository get() {
    // Java evaluates these get() calls left to right, so the Context is resolved first and the
    // QuotesRepository last.
    return provide(contextProvider.get(), storageProvider.get(), conversationManagerProvider.get(), userManagerProvider.get(), roomManagerProvider.get(), quotesManagerProvider.get());
  }

  public static ChatRepositoryFactory create(za0.c_2<Context> contextProvider,
      za0.c_2<LocalStorage> storageProvider,
      za0.c_2<ConversationManager> conversationManagerProvider,
      za0.c_2<UserRepository> userManagerProvider,
      za0.c_2<CallRoomManager> roomManagerProvider,
      za0.c_2<QuotesRepository> quotesManagerProvider) {
    return new ChatRepositoryFactory(contextProvider, storageProvider, conversationManagerProvider, userManagerProvider, roomManagerProvider, quotesManagerProvider);
  }

  public static ChatRepository provide(Context context, LocalStorage storage,
      ConversationManager conversationManager, UserRepository userManager,
      CallRoomManager roomManager, QuotesRepository quotesManager) {
    // A null ChatRepository from the module is rejected here with NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideChatRepository(context, storage, conversationManager, userManager, roomManager, quotesManager));
  }
}
