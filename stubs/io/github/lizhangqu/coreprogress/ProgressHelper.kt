// Stand-in for io.github.lizhangqu:coreprogress (no registry serves it): wraps an OkHttp
// RequestBody so that each written chunk is reported to a ProgressListener.
package io.github.lizhangqu.coreprogress

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

object ProgressHelper {

    @JvmStatic
    fun withProgress(body: RequestBody, listener: ProgressListener): RequestBody = object : RequestBody() {
        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun writeTo(sink: BufferedSink) {
            val total = contentLength()
            val start = System.currentTimeMillis()
            var sent = 0L
            val counting = object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    sent += byteCount
                    val seconds = maxOf(System.currentTimeMillis() - start, 1L) / 1000f
                    listener.onProgressChanged(sent, total, if (total > 0) sent.toFloat() / total else 1f, sent / seconds)
                }
            }.buffer()
            body.writeTo(counting)
            counting.flush()
        }
    }
}
