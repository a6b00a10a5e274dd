package app.call.running

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.call.event.RallaVioInfo

/**
 * ViewHolder for running call events
 */
abstract class RallaVioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    /**
     * Binds call event data to the view
     */
    abstract fun bind(rallaVioInfo: RallaVioInfo)
}
