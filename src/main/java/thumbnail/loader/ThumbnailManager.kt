/*
 * Runs thumbnail loads one at a time through a shared static queue and a shared ThumbnailRegistry.
 * initialize must run first: it creates the queue and the registry, sets the state to idle and
 * registers the PDF thumbnailer. submitCandidate appends to the queue and, while the state is
 * idle, loads the oldest queued candidate on the calling thread and returns its bitmap.
 */
package thumbnail.loader

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.image.PdfThumbnailer
import model.ThumbnailCandidate

class ThumbnailManager
{

    enum class LoadState
    {
        idle,
        running
    }

    companion object
    {
        private var thumbnailer: ThumbnailRegistry? =null
        private var candidates:ArrayList<ThumbnailCandidate>? = null
        private var state:LoadState? = null;

        // Relies on initialize having set thumbnailer.
        fun loadBitmap(bitmapUri: Uri?, context: Context?):Bitmap?= thumbnailer!!.loadThumbnail(bitmapUri, context)

        // Before initialize this returns null without queueing. The returned bitmap belongs to the
        // first queued candidate, which is the one just submitted only if the queue was empty.
        fun submitCandidate(candidate: ThumbnailCandidate): Bitmap?
        {
            if(null!=candidates)
            {
                //we are locking access to the Candidaates;
                synchronized(candidates!!)
                {
                    candidates?.add(candidate)
                    if(state!=LoadState.idle)return null
                    return processNext()
                }
            }
            return null
        }

        fun notifyThumbnailer()
        {
            thumbnailer?.registerThumbnailer(PdfThumbnailer())
        }

        fun processNext(): Bitmap?
        {
            // The running state stops a nested call from starting a second load while one is in
            // progress.
            if(state==LoadState.running)return null

            state=LoadState.running
            // Only the first candidate is handled. It is removed and loaded, and the finally block
            // puts the state back to idle even if loading throws.
            for (candidate: ThumbnailCandidate in candidates!!)
            {
                candidates!!.remove(candidate)
                try { return loadBitmap(candidate.uri, candidate.context) } finally { state=LoadState.idle }
            }
            state=LoadState.idle
            return null
        }

        fun initialize()
        {
            candidates=ArrayList()
            thumbnailer = ThumbnailRegistry()
            state=LoadState.idle
            notifyThumbnailer()
        }
    }
}
