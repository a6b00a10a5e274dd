/*
 * Produces a GroupAvatarHelper through ActivityContextModule rather than AppModule. get() takes a
 * Context from the held provider and hands it to provide(), which throws NullPointerException if
 * the module returns null. The scope metadata is empty, so each get() builds a new helper.
 */
package app.di.providers;

import android.content.Context;

import app.backup.GroupAvatarHelper;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ActivityContext"})
@dagger.internal.ScopeMetadata
public final class ActivityContextServiceFactory implements dagger.internal.Factory<GroupAvatarHelper> {
  // Queried on every get() and never in the constructor, so each helper gets whatever Context the
  // provider returns at that moment.
  public final javax.inject.Provider<Context> contextProvider;

  public ActivityContextServiceFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GroupAvatarHelper get() {
    return provide(contextProvider.get());
  }

  public static ActivityContextServiceFactory create(javax.inject.Provider<Context> contextProvider) {
    return new ActivityContextServiceFactory(contextProvider);
  }

  public static GroupAvatarHelper provide(Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ActivityContextModule.INSTANCE.provideGroupAvatarHelper(context));
  }
}
