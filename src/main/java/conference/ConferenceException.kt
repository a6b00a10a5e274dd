/*
 * Defines an Exception subclass that carries only a message string, with no cause.
 */
package conference

class ConferenceException(message : String) : Exception(message)
