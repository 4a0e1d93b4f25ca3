/*
 * Builds a reusable title bar from an inflated layout, configures it from XML attributes, and
 * offers setters for changes at runtime. By default, tapping the left area finishes the hosting
 * Activity, and attributes or setTitleBarLeftClickListener can replace or remove that action. The
 * constructor visits only the attributes present in the TypedArray, applies each one by its
 * styleable index, and then recycles the array.
 */
package com.quariza.customer.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariza.customer.R;

public class TitleBar extends LinearLayout {

    private Context mContext;

    private View title_bar_left,title_bar_right;
    private ImageView title_bar_left_icon, title_bar_right_icon;
    private TextView title_bar_left_text, title_bar_title, title_bar_title_tips, title_bar_right_text;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        View titleBar = LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this);

        title_bar_right = (titleBar.findViewById(R.id.title_bar_right));

        title_bar_left = (titleBar.findViewById(R.id.title_bar_left));
        // The default back action casts the context to Activity, so the bar must be created with
        // an Activity context or a tap throws ClassCastException.
        title_bar_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
        title_bar_left_icon = (ImageView) titleBar.findViewById(R.id.title_bar_left_icon);
        title_bar_right_icon = (ImageView) titleBar.findViewById(R.id.title_bar_right_icon);
        title_bar_left_text = (TextView) titleBar.findViewById(R.id.title_bar_left_text);
        title_bar_title = (TextView) titleBar.findViewById(R.id.title_bar_title);
        title_bar_title_tips = (TextView) titleBar.findViewById(R.id.title_bar_title_tips);
        title_bar_right_text = (TextView) titleBar.findViewById(R.id.title_bar_right_text);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // getIndexCount counts only attributes that are actually set, so absent ones keep their
        // layout defaults. getIndex returns positions within R.styleable.TitleBar, and the case
        // numbers below depend on that order.
        for (int i = 0; i < array.getIndexCount(); i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 0:
                    // title_bar_left_icon
                    int resId = array.getResourceId(attr, R.mipmap.ic_action_back);
                    title_bar_left_icon.setImageResource(resId);
                    break;
                case 1:
                    // title_bar_right_icon
                    int resIdRight = array.getResourceId(attr, -1);
                    title_bar_right_icon.setImageResource(resIdRight);
                    title_bar_right_icon.setVisibility(VISIBLE);
                    break;
                case 2:
                    // title_bar_left_show
                    boolean isVisible = array.getBoolean(attr, true);
                    if (isVisible) {
                        title_bar_left_icon.setVisibility(VISIBLE);
                    } else {
                        // Hiding the back icon also clears the click listener, so the left area no
                        // longer finishes the Activity until a listener is set again.
                        title_bar_left_icon.setVisibility(GONE);
                        title_bar_left.setOnClickListener(null);
                    }
                    break;
                case 3:
                    // title_bar_left
                    String left = array.getString(attr);
                    // Empty or missing text hides the label instead of leaving an empty view in
                    // the bar.
                    if (TextUtils.isEmpty(left)) {
                        title_bar_left_text.setVisibility(GONE);
                    } else {
                        title_bar_left_text.setText(left);
                        title_bar_left_text.setVisibility(VISIBLE);
                    }
                    break;
                case 4:
                    // title_bar_right
                    String right = array.getString(attr);
                    if (TextUtils.isEmpty(right)) {
                        title_bar_right_text.setVisibility(GONE);
                    } else {
                        title_bar_right_text.setText(right);
                        title_bar_right_text.setVisibility(VISIBLE);
                    }
                    break;
                case 5:
                    // title_bar_title
                    title_bar_title.setText(array.getString(attr));
                    break;
                case 6:
                    // title_bar_title_tips
                    String tips = array.getString(attr);
                    if (TextUtils.isEmpty(tips)) {
                        title_bar_title_tips.setVisibility(GONE);
                    } else {
                        title_bar_title_tips.setText(tips);
                        title_bar_title_tips.setVisibility(VISIBLE);
                    }
                    break;
            }
        }
        // Recycling returns the array to the framework for reuse, so it must not be read after
        // this.
        array.recycle();
    }

    /**
     * Changes only the icon; the left click listener stays as it was.
     */
    public void showBack(boolean isShow) {
        if (isShow) {
            title_bar_left_icon.setVisibility(View.VISIBLE);
        } else {
            title_bar_left_icon.setVisibility(GONE);
        }
    }

    /**
     * Replaces the default finish action. showBack true forces the icon visible, but false leaves
     * its current visibility unchanged.
     */
    public void setTitleBarLeftClickListener(OnClickListener listener, boolean showBack) {
        title_bar_left.setOnClickListener(listener);
        if (showBack) {
            title_bar_left_icon.setVisibility(VISIBLE);
        }
    }

    public void setTitleBarLeftClickListener(OnClickListener listener) {
        setTitleBarLeftClickListener(listener, true);
    }

    public void setTitleBarRightClickListener(OnClickListener listener) {
        title_bar_right.setOnClickListener(listener);
    }

    /**
     * -1 is the sentinel that hides the right icon; any other value is treated as a drawable
     * resource and shown.
     */
    public void setTitle_bar_right_icon(int resId) {
        if (resId == -1) {
            title_bar_right_icon.setVisibility(GONE);
        } else {
            title_bar_right_icon.setImageResource(resId);
            title_bar_right_icon.setVisibility(VISIBLE);
        }
    }

    /**
     * Makes the right text visible even when message is empty, unlike the XML path, which hides
     * empty text.
     */
    public void setTitle_bar_right(String message) {
        title_bar_right_text.setText(message);
        title_bar_right_text.setVisibility(VISIBLE);
    }

    public void setTitle(String title){
        title_bar_title.setText(title);
    }
}
