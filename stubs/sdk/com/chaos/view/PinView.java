/*
 * Stand-in for the PIN entry view com.chaos.view.PinView, which no registry here serves. Only the
 * members the rides module sets; it is a plain digit field, and the item sizes are kept only.
 */
package com.chaos.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

public class PinView extends AppCompatEditText {
    private int itemCount, itemWidth, itemHeight, lineWidth, lineColor;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public int getItemCount() { return itemCount; }
    public void setItemCount(int count) {
        itemCount = count;
        setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(count)});
    }
    public int getItemWidth() { return itemWidth; }
    public void setItemWidth(int width) { itemWidth = width; }
    public int getItemHeight() { return itemHeight; }
    public void setItemHeight(int height) { itemHeight = height; }
    public int getLineWidth() { return lineWidth; }
    public void setLineWidth(int width) { lineWidth = width; }
    public int getLineColor() { return lineColor; }
    public void setLineColor(int color) { lineColor = color; }
}
