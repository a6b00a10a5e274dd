/*
 * Gives activity-level code a GroupAvatarHelper built on the activity Context.
 */
package app.di.providers

import android.content.Context
import app.backup.GroupAvatarHelper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.qualifiers.ActivityContext

/**
 * The activity-scoped Hilt module; `ActivityContextServiceFactory` calls it.
 */
@Module
@InstallIn(ActivityComponent::class)
object ActivityContextModule {

    /**
     * Unscoped, so each injection in the activity component builds a new helper.
     */
    @Provides
    fun provideGroupAvatarHelper(@ActivityContext context: Context): GroupAvatarHelper = GroupAvatarHelper(context)
}
