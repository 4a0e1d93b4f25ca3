/*
 * The owner supplies the labels and whether they are lengths or types. getView builds each cell in
 * code, reusing a recycled TextView when one is given. It binds a click listener that forwards to
 * the callback set through setCarAttrsCallBack; with no callback, taps do nothing.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quariza.customer.R;

import java.util.List;

/**
 * Grid cells of car lengths or car types. Tapping a cell hands its text, position and TextView to
 * CarAttrsCallBack, which marks the selection.
 */
public class CarAttrsAdapter extends BaseAdapter {

    private Context context;
    private List<String> datas;
    private boolean isCarLength;
    private CarAttrsCallBack carAttrsCallBack;

    public CarAttrsAdapter(Context context, List<String> datas, boolean isCarLength) {
        this.context = context;
        this.datas = datas;
        this.isCarLength = isCarLength;
    }

    public void setCarAttrsCallBack(CarAttrsCallBack carAttrsCallBack) {
        this.carAttrsCallBack = carAttrsCallBack;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid never asks getItem or getView for a position.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TextView textView;
        if (convertView == null) {
            textView = new TextView(context);
            // 8dp converted to pixels: on a screen with density 2.0 this is 16px above and below.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setPadding(0, pad, 0, pad);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.gray_bg);
            textView.setTextColor(context.getResources().getColor(R.color.black_333333));
        } else {
            textView = (TextView) convertView;
        }
        final String info = datas.get(position);
        textView.setText(info);
        // The listener is rebound on every call, not only at creation, so a recycled cell reports
        // its current text and position.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carAttrsCallBack != null) {
                    // The TextView is passed along, so the callback can restyle the tapped cell
                    // itself.
                    carAttrsCallBack.clickCall(info, isCarLength, position, textView);
                }
            }
        });
        return textView;
    }

    public interface CarAttrsCallBack {
        void clickCall(String info, boolean isCarLength, int index, TextView textView);
    }
}
