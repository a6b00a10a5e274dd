/*
 * A memberless open class that the stat adapter uses as its list element type.
 */
package com.selmetro.signalmessenger.call.callStatReport

open class BaseCallStat
