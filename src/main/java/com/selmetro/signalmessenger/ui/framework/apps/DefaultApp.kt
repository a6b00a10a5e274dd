/*
 * Supplies the block for ContentType.Default, returning a freshly inflated static layout for the
 * receiving and the sending side of a message, with no data bound and no listeners.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.view.LayoutInflater
import android.view.View
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.base.BaseAppBlock
import com.selmetro.signalmessenger.ui.framework.models.ContentType

class DefaultApp : BaseAppBlock() {

    init {
        id = 18
        contentType = ContentType.Default
    }

    /**
     * The view is inflated without a parent, so the caller attaches it and layout params from a
     * root are not applied.
     */
    private fun inflateView(layoutId: Int): View {
        return LayoutInflater.from(context).inflate(layoutId, null)
    }

    override fun getAppReceivingBlock(): View? {
        return inflateView(R.layout.default_app_receiving_block)
    }

    override fun getAppSendingBlock(): View? {
        return inflateView(R.layout.default_app_sending_block)
    }
}
