/*
 * A marker annotation that can be repeated on classes and properties and is dropped at compile
 * time.
 */
package parcel

@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class Tag
