/*
 * Builds an object for a given service class and returns it as Any, so each caller must cast it to
 * the interface it asked for.
 */
package com.selmetro.signalmessenger.netutils.interfaces

interface NetworkService {

    fun createService(serviceClass: Class<out Any>): Any
}
