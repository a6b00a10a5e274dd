/*
 * Parcelable user profile with generated parceling; only userId is non-null.
 */
package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserProfile(var name: String?, var photo: String?, var userId: String) :
    Parcelable
