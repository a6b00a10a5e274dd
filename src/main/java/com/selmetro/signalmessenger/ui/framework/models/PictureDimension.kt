/*
 * An immutable width and height pair with data-class value equality.
 */
package com.selmetro.signalmessenger.ui.framework.models

data class PictureDimension(val width: Int, val height: Int) {}
