/*
 * Row holder that adds no fields or behaviour beyond PlainViewHolder.
 */
package app.chat.holders

import android.view.View

class EmptyViewHolder(view: View) : PlainViewHolder(view)
