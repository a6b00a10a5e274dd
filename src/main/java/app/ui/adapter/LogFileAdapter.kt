/*
 * Lists files as rows showing each file's name, its size in whole kilobytes and its modified date.
 * getView inflates a row only when no old row is offered and keeps its child views in a
 * FileViewHolder stored in the row's tag, so a reused row skips the lookups. Tapping the delete
 * icon removes the file from disk and from fileList, then redraws the list. Tapping the row passes
 * the File to itemClickListener. fileList is the caller's own list object, so the caller also sees
 * each removal.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ccp.comm.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogFileAdapter(
    private val context: Context,
    private val fileList: ArrayList<File>,
    private val itemClickListener: (File) -> Unit
) :
    BaseAdapter() {

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup?): View {
        val view: View
        val viewHolder: FileViewHolder

        // A null convertView means there is no row to reuse. A new one is inflated with
        // attachToRoot false, so the list view adds it itself.
        if (convertView == null) {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.item_log_file, viewGroup, false)

            viewHolder = FileViewHolder()
            viewHolder.parent = view.findViewById(R.id.parent)
            viewHolder.fileNameTextView = view.findViewById(R.id.textView_fileName)
            viewHolder.fileSizeTextView = view.findViewById(R.id.textView_fileSize)
            viewHolder.fileModifiedTextView = view.findViewById(R.id.textView_modifiedDate)
            viewHolder.deleteImageView = view.findViewById(R.id.imageView_delete)
            view.tag = viewHolder

        } else {
            view = convertView
            // Every row this adapter builds gets a holder in its tag at creation, so a reused row
            // always has one to read back.
            viewHolder = convertView.tag as FileViewHolder
        }


        val fileNameView = viewHolder.fileNameTextView
        val fileSizeView = viewHolder.fileSizeTextView
        val modifiedView = viewHolder.fileModifiedTextView
        val deleteView = viewHolder.deleteImageView
        val parentView = viewHolder.parent
        val file = getItem(position)

        fileNameView.text = file.name
        // Integer division truncates: a 1,500-byte file shows as 1 kB, and anything under 1,024
        // bytes shows as 0 kB.
        fileSizeView.text = "${file.length().div(1024)} kB"
        // The date is day-month and a two-digit year, built in the device's default locale.
        modifiedView.text = SimpleDateFormat(
            "dd-MM-yy",
            Locale.getDefault()
        ).format(Date(file.lastModified()))

        // Both listeners are set again on every bind, so a reused row acts on the file now at this
        // position and not on the one it showed before.
        deleteView.setOnClickListener {
            file.delete()
            fileList.removeAt(position)
            notifyDataSetChanged()
        }

        parentView.setOnClickListener {
            itemClickListener(file)
        }

        return view
    }

    override fun getItem(position: Int): File {
        return fileList[position]
    }

    override fun getItemId(position: Int): Long {
        // The position is used as the id, so ids shift down after a file is removed.
        return position.toLong()
    }

    override fun getCount(): Int {
        return fileList.size
    }


    private class FileViewHolder {
        lateinit var parent: ConstraintLayout
        lateinit var fileNameTextView: TextView
        lateinit var fileSizeTextView: TextView
        lateinit var fileModifiedTextView: TextView
        lateinit var deleteImageView: ImageView
    }
}
