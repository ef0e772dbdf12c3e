/*
 * Turns EmptyAdapter's single optional row into a section title. The title is stored as the
 * message, so setTitle rebinds the row while it is shown, and setShow(false) removes the row. Rows
 * are built in code as bold TextViews, and the inherited onBindViewHolder writes the title into
 * them.
 */
package za.co.evberia.pay.common.presentation.adapters;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** One title row above a section of a list, shown or hidden with the section (shown at first). */
public class TitleHeaderAdapter extends EmptyAdapter {

    public TitleHeaderAdapter() {
        setShow(true);
    }

    public String getTitle() {
        return getMessage();
    }

    public void setTitle(String title) {
        setMessage(title);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setTypeface(Typeface.DEFAULT_BOLD);
        // This is 16 dp in pixels: at density 2.0 it is 32, giving 32 px of padding on three sides
        // and 16 px below.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding / 2);
        return new RecyclerView.ViewHolder(text) { };
    }
}
