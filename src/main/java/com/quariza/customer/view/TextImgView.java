/*
 * Small row of an icon and a text label. Its icon, text colour and text come from the
 * TextImgArrowView attribute set, at the same indices that view uses for its left icon, right text
 * colour and left text. Any other attribute in that set is ignored here, and setMessage overwrites
 * the label at run time.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariza.customer.R;

public class TextImgView extends RelativeLayout {

    private TextView tv_tips;

    private ImageView img_tips;
    private View rootView;

    public TextImgView(Context context) {
        this(context, null);
    }

    public TextImgView(Context context, AttributeSet attrs) {
        super(context, attrs);

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_text_img_view, this);
        img_tips = (ImageView) rootView.findViewById(R.id.img_tips);
        tv_tips = (TextView) rootView.findViewById(R.id.tv_tips);

        // reuses the TextImgArrowView attribute set
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextImgArrowView);
        for (int i = 0; i < array.getIndexCount(); i++) {
            int atts = array.getIndex(i);
            switch (atts) {
                case 0:
                    img_tips.setImageDrawable(array.getDrawable(atts));
                    break;

                case 3:
                    // Falls back to black here, while TextImgArrowView falls back to white for the
                    // same index.
                    tv_tips.setTextColor(array.getColor(atts, Color.BLACK));
                    break;
                case 4:
                    tv_tips.setText(array.getString(atts));
                    break;
            }
        }
        array.recycle();
    }

    public void setMessage(String message) {
        tv_tips.setText(message);
    }

}
