/*
 * Lists passengers as selectable rows for booking a trip, so the user can pick up to
 * availableSeats of them and edit each one's passphrase and notes. onBindViewHolder fills a row,
 * tags its view with the item and records the view in viewList. Tapping a row toggles the item in
 * selectedZipalongs, adjusts takenSeats, restyles every recorded view through updateItems and then
 * calls the optional listener. Once takenSeats equals availableSeats, unselected rows are dimmed
 * and disabled, while selected rows stay usable so they can be released. Saving the edit dialog
 * writes the changes into the item and forces a full rebind, which first clears viewList so the
 * new binds refill it.
 */
package za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.zp_dialog_edit_zenlarel.view.*
import kotlinx.android.synthetic.main.zp_list_item_bt_zipalongs.view.*
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.Zenlarel
import za.co.zenlarel.zenlarel.utils.GlideLoaderHelper

class BookTripZenlarelAdapter(private val context: Context, private val availableSeats : Int, private var zipalongs: ArrayList<Zenlarel>, private val onClickListener: View.OnClickListener?): RecyclerView.Adapter<BookTripZenlarelAdapter.ViewHolder>(){

    /**
     * Picked items, matched with contains and remove, so Zenlarel equality decides whether a row
     * counts as selected.
     */
    var selectedZipalongs = ArrayList<Zenlarel>()
    /**
     * Raised and lowered together with selectedZipalongs in the row tap handler, and only compared
     * for equality with availableSeats; with 2 seats, picking 2 rows disables the rest, and
     * releasing one enables them again.
     */
    var takenSeats = 0
    /**
     * Bound row views; updateItems styles each view by the item in its tag, and this list is
     * cleared before every full rebind.
     */
    private var viewList = ArrayList<View>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.zp_list_item_bt_zipalongs, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = zipalongs[position]
        holder.zenlarelNameText.text = "${item.firstName} ${item.lastName}"

        // These texts are overwritten straight after by setTextStyle, which also sets the
        // placeholder when the value is null.
        holder.passphraseText.text = item.passphrase ?: context.getString(R.string.zp_click_edit_to_set)
        holder.notesText.text = item.notes ?: context.getString(R.string.zp_click_edit_to_set)
        setTextStyle(item.passphrase, holder.passphraseText)
        setTextStyle(item.notes, holder.notesText)

        // Clearing the image when there is none keeps a recycled view from showing a picture
        // loaded for an earlier row.
        if (item.image != null) {
            Glide.with(context).load(item.image)
                    .apply(GlideLoaderHelper.getRequestOptions(context))
                    .into(holder.profileImage)
        } else {
            Glide.with(context).clear(holder.profileImage)
        }

        // position is captured at bind time and passed to updateZenlarelDetails on Save; an
        // emptied field is saved as an empty string, not null, so the row then shows it in bold
        // instead of the placeholder.
        holder.editButton.setOnClickListener {
            val layout = LayoutInflater.from(context).inflate(R.layout.zp_dialog_edit_zenlarel, null, false)
            layout.edit_passphrase.setText(item.passphrase)
            layout.edit_notes.setText(item.notes)
            AlertDialog.Builder(context, R.style.ZPAlertDialog)
                    .setTitle("${item.firstName} ${item.lastName}")
                    .setView(layout)
                    .setPositiveButton(context.getString(R.string.zp_save)) { _: DialogInterface, _: Int ->
                        updateZenlarelDetails(position, layout.edit_passphrase.text.toString(), layout.edit_notes.text.toString())
                    }
                    .setNegativeButton(context.getString(R.string.zp_cancel), null)
                    .show()
        }

        // The tag lets updateItems find the item behind each recorded view.
        holder.view.tag = item
        if (selectedZipalongs.contains(item)) focusItem(holder.view, true)
        else disableItem(holder.view, availableSeats == takenSeats)

        // The listener is told only after every recorded row has been restyled, so it already sees
        // the new selection and takenSeats.
        holder.view.setOnClickListener {
            if(selectedZipalongs.contains(item)){
                selectedZipalongs.remove(item)
                takenSeats --
            }else {
                selectedZipalongs.add(item)
                takenSeats ++
            }

            updateItems()

            onClickListener?.onClick(it)
        }
        // Recycled holders bring back views that are already recorded, so this check keeps each
        // view in viewList only once.
        if (!viewList.contains(holder.view)) viewList.add(holder.view)
    }

    override fun getItemCount(): Int {
        return zipalongs.size
    }

    /**
     * Restyles the currently recorded views, then drops them so the rows bound for the new list
     * are recorded afresh; selections and takenSeats are left as they are.
     */
    fun setZipalongs(zipalongs :ArrayList<Zenlarel>){
        this.zipalongs = zipalongs
        updateItems()
        viewList = ArrayList()
        notifyDataSetChanged()
    }

    /**
     * Gives each recorded view the selected or unselected style based on its tagged item, so one
     * tap refreshes every visible row without a rebind.
     */
    private fun updateItems(){
        var index = 0
        viewList.forEach {
            if(selectedZipalongs.contains(it.tag as Zenlarel)) focusItem(it, true)
            else disableItem(it, availableSeats == takenSeats)
            index++
        }
    }

    /**
     * Changes the item at position in place, then discards viewList and rebinds all rows so the
     * new passphrase and notes appear and the views are recorded again.
     */
    fun updateZenlarelDetails(position: Int, passphrase: String, notes: String){
        val zenlarel = zipalongs[position]
        zenlarel.passphrase = passphrase
        zenlarel.notes = notes

        var index = 0
        for (it in zipalongs) {
            if(zenlarel.id == it.id){
                this.zipalongs[index] = zenlarel
                break
            }
            index++
        }

        viewList = ArrayList()
        notifyDataSetChanged()
    }

    private fun focusItem(view: View, focus: Boolean){
        if(focus){
            view.container.setBackgroundResource(R.drawable.zp_bg_block_selected)

            //Set text color to white
            view.text_zenlarel_name.setTextColor(Color.WHITE)
            view.text_passphrase_label.setTextColor(Color.WHITE)
            view.text_passphrase.setTextColor(Color.WHITE)
            view.text_notes_label.setTextColor(Color.WHITE)
            view.text_notes.setTextColor(Color.WHITE)

        }else{
            view.container.setBackgroundResource(R.drawable.zp_bg_block_unselected)
            view.text_zenlarel_name.setTextColor(ContextCompat.getColor(context, R.color.ZPColorPrimary))
            view.text_passphrase_label.setTextColor(ContextCompat.getColor(context, R.color.ZPGrey))
            view.text_passphrase.setTextColor(ContextCompat.getColor(context, R.color.ZPGrey))
            view.text_notes_label.setTextColor(ContextCompat.getColor(context, R.color.ZPGrey))
            view.text_notes.setTextColor(ContextCompat.getColor(context, R.color.ZPGrey))
        }
    }

    /**
     * Whatever the flag, the row ends with the unselected background and colours; the flag only
     * controls clickability, enabled state and a half-transparent container.
     */
    private fun disableItem(view: View, disable :Boolean){
            if(disable){
                view.isClickable = false
                view.isEnabled = false
                view.container.alpha = 0.5f
            }else{
                view.isClickable = true
                view.isEnabled = true
                view.container.alpha = 1f
            }

            view.container.setBackgroundResource(R.drawable.zp_bg_block_unselected)

                view.text_zenlarel_name.setTextColor(ContextCompat.getColor(context, R.color.ZPColorPrimary))
                view.text_passphrase_label.setTextColor(ContextCompat.getColor(context, R.color.ZPGrey))
                view.text_passphrase.setTextColor(ContextCompat.getColor(context, R.color.ZPGrey))
                view.text_notes_label.setTextColor(ContextCompat.getColor(context, R.color.ZPGrey))
                view.text_notes.setTextColor(ContextCompat.getColor(context, R.color.ZPGrey))
    }

    /**
     * A null value shows the edit prompt in italic, and a set value shows itself in bold.
     */
    private fun setTextStyle(s: String?, textView: TextView) {
        if (s == null) {
            textView.text = textView.context.getString(R.string.zp_click_edit_to_set)
            textView.setTypeface(textView.typeface, Typeface.ITALIC)
        } else {
            textView.text = s
            textView.setTypeface(textView.typeface, Typeface.BOLD)
        }
    }

    /**
     * Looks up the row's child views once per holder so that binds do not repeat findViewById.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view){
        val zenlarelNameText = view.findViewById<TextView>(R.id.text_zenlarel_name)
        val passphraseText = view.findViewById<TextView>(R.id.text_passphrase)
        val notesText = view.findViewById<TextView>(R.id.text_notes)
        val profileImage = view.findViewById<ImageView>(R.id.image_profile)
        val editButton = view.findViewById<TextView>(R.id.button_edit)
    }
}
