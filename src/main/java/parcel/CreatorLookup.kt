/*
 * Reads the static CREATOR field of a Parcelable type by reflection and returns it typed as a
 * creator for that type. It throws IllegalArgumentException when the field holds something other
 * than a creator.
 */
package parcel

import android.os.Parcelable

import java.lang.IllegalArgumentException

/**
 * Reads the static `CREATOR` field of [T] via reflection.
 */
@Suppress("UNCHECKED_CAST")
public inline fun <reified T : Parcelable> getCreator(): Parcelable.Creator<T> {
    val field = T::class.java.getDeclaredField("CREATOR")
    // A null receiver reads the static field, and getDeclaredField throws NoSuchFieldException if
    // the class declares no CREATOR.
    val fieldValue = field.get(null)

    val creator =
        if (fieldValue is Parcelable.Creator<*>) {
            fieldValue as Parcelable.Creator<T>
        } else {
            null
        }

    return creator ?: throw IllegalArgumentException(
        "Could not access CREATOR field in class ${T::class.simpleName}"
    )
}
