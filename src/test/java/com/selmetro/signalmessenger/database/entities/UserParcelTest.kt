/*
 * Writes an Intent carrying a one-user list to a Parcel, reads it back as a new Intent, and checks
 * the user's stored fields survived the trip.
 */
package com.selmetro.signalmessenger.database.entities

import android.content.Intent
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chosen users reach the group screens as the "extra.selected.user" list, every stored field with them. */
@RunWith(RobolectricTestRunner::class)
class UserParcelTest {
    @Test
    fun selectedUsersKeepTheirStoredFieldsThroughAnIntent() {
        val user = User("Ann", "u-1", "+15550101").apply { id = 7; linkId = "l-1"; isMuted = 1; selected = true }
        val intent = Intent().putParcelableArrayListExtra("extra.selected.user", arrayListOf(user))
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        // The parcel is rewound to the start before it is read back.
        parcel.setDataPosition(0)
        // Sets the class loader so User can be resolved when the extras are unparceled.
        val read = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(User::class.java.classLoader) }
            .getParcelableArrayListExtra<User>("extra.selected.user")!!.single()
        parcel.recycle()
        // muted must read back as 1 from isMuted = 1; selected is set but not checked.
        assertEquals(listOf(7L, "l-1", "u-1", "+15550101", 1), listOf(read.id, read.linkId, read.userId, read.number, read.muted))
    }
}
