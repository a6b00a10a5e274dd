/*
 * Turns a Context, a BackupStore and four managers or repositories into a CallLocalDataHelper
 * through AppModule.provideChatRepository. The constructor and create() only store the six
 * providers, and nothing is resolved until get(). Singleton scope lives only in the metadata. Each
 * get() therefore resolves every provider again and makes a fresh module call.
 */
package app.di.providers;

import android.content.Context;

import app.auth.BackupStore;
import app.calls.CallLocalDataHelper;
import app.calls2.CallRoomManager;
import app.calls2.ConversationManager;
import app.calls2.QuotesRepository;
import app.calls2.UserRepository;

/**
 * Assembles CallLocalDataHelper from six dependencies. All of them are resolved before
 * provideChatRepository runs, so one failing provider stops construction before the module is
 * reached.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class ChatRepositoryFactory implements dagger.internal.Factory<CallLocalDataHelper> {
  // The ApplicationContext qualifier listed in the class metadata is the one that applies to this
  // Context dependency.
  public final javax.inject.Provider<Context> contextProvider;

  // Typed BackupStore despite the name, the same type that LocalStorageFactory produces.
  public final javax.inject.Provider<BackupStore> storageProvider;

  public final javax.inject.Provider<ConversationManager> conversationManagerProvider;

  // Field names do not match types here and below: userManagerProvider holds UserRepository,
  // roomManagerProvider holds CallRoomManager and quotesManagerProvider holds QuotesRepository.
  public final javax.inject.Provider<UserRepository> userManagerProvider;

  public final javax.inject.Provider<CallRoomManager> roomManagerProvider;

  public final javax.inject.Provider<QuotesRepository> quotesManagerProvider;

  // All six parameter types differ, so passing arguments in the wrong position fails to compile
  // instead of mis-wiring a dependency.
  public ChatRepositoryFactory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<BackupStore> storageProvider,
      javax.inject.Provider<ConversationManager> conversationManagerProvider,
      javax.inject.Provider<UserRepository> userManagerProvider,
      javax.inject.Provider<CallRoomManager> roomManagerProvider,
      javax.inject.Provider<QuotesRepository> quotesManagerProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.conversationManagerProvider = conversationManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.roomManagerProvider = roomManagerProvider;
    this.quotesManagerProvider = quotesManagerProvider;
  }

  @Override
  public CallLocalDataHelper get() {
    // Providers are queried in parameter order, Context first and QuotesRepository last. Each call
    // fetches fresh values and yields a new helper.
    return provide(contextProvider.get(), storageProvider.get(), conversationManagerProvider.get(), userManagerProvider.get(), roomManagerProvider.get(), quotesManagerProvider.get());
  }

  // Static counterpart of the constructor. It adds no checks and no caching.
  public static ChatRepositoryFactory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<BackupStore> storageProvider,
      javax.inject.Provider<ConversationManager> conversationManagerProvider,
      javax.inject.Provider<UserRepository> userManagerProvider,
      javax.inject.Provider<CallRoomManager> roomManagerProvider,
      javax.inject.Provider<QuotesRepository> quotesManagerProvider) {
    return new ChatRepositoryFactory(contextProvider, storageProvider, conversationManagerProvider, userManagerProvider, roomManagerProvider, quotesManagerProvider);
  }

  public static CallLocalDataHelper provide(Context context, BackupStore storage,
      ConversationManager conversationManager, UserRepository userManager,
      CallRoomManager roomManager, QuotesRepository quotesManager) {
    // A null CallLocalDataHelper from the module is rejected here with NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideChatRepository(context, storage, conversationManager, userManager, roomManager, quotesManager));
  }
}
