/*
 * Renders its text as HTML with tappable links. Non-clickable views parse the text as HTML
 * directly. Clickable views first wrap each whitespace-separated word that java.net.URL accepts in
 * an anchor and turn newlines into line-break tags. Link tapping is enabled only by the
 * constructors that take attributes.
 */
package com.torrivex.principalplus.views;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.net.MalformedURLException;
import java.net.URL;

public class HTMLTextView extends AppCompatTextView {
    public HTMLTextView(Context context) {
        super(context);
    }

    public HTMLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HTMLTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        setMovementMethod(new LinkMovementMethod());

    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        // A null text skips all conversion.
        if (text != null){
            String newText = text.toString();
            if(!isClickable()){
                super.setText(Html.fromHtml(newText), type);
            } else {
                // Wrap every word that parses as a URL in an anchor tag
                String[] words = newText.split("\\s+");
                StringBuilder linked = new StringBuilder();
                int pos = 0;
                for(String word: words){
                    // Searching from pos ties each word to its next occurrence, so repeated words
                    // map in order and the original whitespace between words is copied unchanged.
                    int at = newText.indexOf(word, pos);
                    if (at < 0) {
                        continue;
                    }
                    linked.append(newText, pos, at);
                    pos = at + word.length();
                    try {
                        URL u = new URL(word);
                        linked.append("<a href=\"" + u + "\">" + u + "</a>" + " ");
                    } catch (MalformedURLException ignored) {
                        linked.append(word);
                    }
                }
                // Copies any trailing whitespace after the last word.
                linked.append(newText.substring(pos));
                newText = linked.toString();

                String html = newText.replace( "\r\n", "<br/>" );
                Html.fromHtml(html);
                // HTML treats raw newlines as spaces, so each one becomes a break tag to keep the
                // line breaks.
                html = newText.replace( "\n", "<br/>" );

                super.setText(Html.fromHtml(html), type);
            }
        } else {
            super.setText(text, type);
        }
    }
}
