/*
 * Backs a ListView of ResponseOption choices, each shown with a checkbox and coloured text, and
 * tracks which option keys are checked. The caller's list of selected keys is kept as it is and
 * changed in place by setCheckedItemByPosition, which toggles a key and refreshes the list.
 * getView marks a row checked whenever its option's key is in that list, and nonSelected or
 * getKeyValueList read the result back.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.ResponseOption;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class ResponseSelectionListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ResponseOption> selectionDisplayList;
    private ArrayList<Integer> checkedItems;
    private Boolean multiSelect;


    public ResponseSelectionListAdapter(Context context, ArrayList<ResponseOption> selections, ArrayList<Integer> initialSelectedItems, Boolean multiSelect) {
        this.context = context;
        this.multiSelect = multiSelect;
        // The options are copied into a new list, but checkedItems keeps the caller's own
        // ArrayList, so the caller sees every change to the selection.
        selectionDisplayList = new ArrayList<>(selections);
        checkedItems = initialSelectedItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return selectionDisplayList.size();
    }

    @Override
    public Object getItem(int i) {


        return selectionDisplayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Only a freshly inflated row gets a new holder; a recycled view already carries its
        // holder as the tag read just below.
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_response_selection, viewGroup, false);
            // configure view holder
            holder = new ViewHolder();

            holder.image = view.findViewById(R.id.check_mark_image);
            holder.selection = view.findViewById(R.id.selection_text);

            view.setTag(holder);
        }

        holder = (ViewHolder)view.getTag();
        holder.selection.setText(selectionDisplayList.get(i).getDescription());

        // Both branches set the checkbox and the text colour, so a recycled row never shows a
        // previous option's state.
        if(checkedItems.contains(selectionDisplayList.get(i).getKey())) {
            holder.image.setChecked(true);
            holder.selection.setTextColor(ContextCompat.getColor(context, R.color.blue));
        } else {
            holder.image.setChecked(false);
            holder.selection.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
        }

        return view;
    }

    public void setCheckedItemByPosition(int position) {

        // In single-select mode the list is cleared first, so a tap always leaves exactly the
        // tapped key. For example, with [3] selected, tapping key 3 clears to [] and then adds 3
        // back.
        if(!multiSelect) {
            for(int i = checkedItems.size() - 1; i >= 0; i--) {
                checkedItems.remove(i);
            }
        }

        if(!checkedItems.contains(selectionDisplayList.get(position).getKey())) {
            checkedItems.add(selectionDisplayList.get(position).getKey());
        } else {
            // Integer.valueOf makes remove use the object overload, so it deletes the key itself
            // rather than an index. For example, in multi-select with keys [3, 5], tapping key 3
            // leaves [5].
            checkedItems.remove(Integer.valueOf(selectionDisplayList.get(position).getKey()));
        }

        notifyDataSetChanged();
    }

    // Nothing is checked
    public boolean nonSelected() {
        return checkedItems.isEmpty();
    }

    /**
     * Copies the checked keys into an int array in list order: the initial keys first, then keys
     * in the order they were added.
     */
    public int[] getKeyValueList() {
        int[] keyValues = new int[checkedItems.size()];
        for(int i=0; i<checkedItems.size();i++) {
            keyValues[i] = checkedItems.get(i);
        }
        return keyValues;
    }


    static class ViewHolder {
        CheckBox image;
        TextView selection;
    }
}
