package app.backup

import android.content.Context

/**
 * The activity-scoped helper that `ActivityContextModule` provides; it holds the activity's
 * Context (the `@ActivityContext` qualifier of its factory), not the application's.
 */
class GroupAvatarHelper(val context: Context)
