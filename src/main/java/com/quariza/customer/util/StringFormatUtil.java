/*
 * The constructor only stores its inputs. fillColor builds a SpannableStringBuilder of wholeStr
 * with at most one foreground colour span, and getResult returns it, so fillColor must run first
 * or getResult returns null.
 */
package com.quariza.customer.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours the first occurrence of highlightStr inside wholeStr.
 */
public class StringFormatUtil {

    private Context context;
    private String wholeStr;
    private String highlightStr;
    private int colorResId;
    private SpannableStringBuilder result;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int colorResId) {
        this.context = context;
        this.wholeStr = wholeStr;
        this.highlightStr = highlightStr;
        this.colorResId = colorResId;
    }

    /**
     * Builds the result; without a match the text stays plain.
     */
    public StringFormatUtil fillColor() {
        result = new SpannableStringBuilder(wholeStr);
        // indexOf("") would match at 0 with no length, so an empty or null highlightStr counts as
        // no match. Example: "共3单" with "3" gives start 1 and a span from 1 to 2.
        int start = highlightStr == null || highlightStr.isEmpty() ? -1 : wholeStr.indexOf(highlightStr);
        if (start >= 0) {
            // colorResId is a colour resource id, resolved through the context's resources.
            int color = context.getResources().getColor(colorResId);
            result.setSpan(new ForegroundColorSpan(color), start, start + highlightStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder getResult() {
        return result;
    }
}
