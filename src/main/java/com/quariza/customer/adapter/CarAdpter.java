/*
 * Lists vehicles in a RecyclerView using one of two row styles, chosen by the isOrder flag. In
 * order style, a row shows the driver's photo and name and a single line joining plate, tonnage,
 * length and type. Otherwise plate, type, length and tonnage each get their own field. The flag is
 * read in onCreateViewHolder, in the holder's constructor and in onBindViewHolder, so it must be
 * set before any rows are created.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.CarBean;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class CarAdpter extends BaseRecyclerAdapter<CarBean, CarAdpter.MyViewHolder> {
    /**
     * setIsOrder triggers no refresh, and holders created earlier keep the views of the layout
     * they were built with.
     */
    private boolean isOrder;

    public void setIsOrder(boolean isOrder) {
        this.isOrder = isOrder;
    }


    public CarAdpter(Context mContext) {
        super(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isOrder) {
            View mView = LayoutInflater.from(mContext).inflate(R.layout.item_car_layout_new, parent, false);
            MyViewHolder holder = new MyViewHolder(mView);
            return holder;
        } else {
            View mView = LayoutInflater.from(mContext).inflate(R.layout.item_car_layout, parent, false);
            MyViewHolder holder = new MyViewHolder(mView);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CarBean carBean = mItemLists.get(position);
        if (isOrder) {
            // Only a non-empty photo URL is passed to the image loader.
            if (!TextUtils.isEmpty(carBean.getFront_photo())) {
                Constants.displayImage(carBean.getFront_photo(), holder.img_head);
            }
            holder.tv_username.setText(carBean.getDriver_name());
            // Joins the four values with "|" separators and puts unit suffixes after tonnage and
            // length. For plate P1, tonnage 10, length 9.6 and type T, the line reads
            // P1|10吨|9.6米|T.
            holder.tv_car_attrs.setText(carBean.getLicense_plate() + "|" +
                    carBean.getTonnage() + "吨|" +
                    carBean.getCar_length() + "米|" +
                    carBean.getCar_type());
        } else {
            holder.tv_car_id.setText(carBean.getLicense_plate());
            holder.tv_car_type.setText(carBean.getCar_type());
            holder.tv_car_length.setText(carBean.getCar_length() + "米");
            holder.tv_car_weight.setText(carBean.getTonnage() + "吨");
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView tv_car_id;
        TextView tv_car_type;
        TextView tv_car_length;
        TextView tv_car_weight;

        CircleImageView img_head;
        TextView tv_username;
        TextView tv_car_attrs;


        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // Reads the adapter's current isOrder, which matches the layout just inflated. Only
            // that layout's fields are looked up, and the others stay null.
            if (isOrder) {
                img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
                tv_username = (TextView) itemView.findViewById(R.id.tv_username);
                tv_car_attrs = (TextView) itemView.findViewById(R.id.tv_car_attrs);
            } else {
                tv_car_id = (TextView) itemView.findViewById(R.id.tv_car_id);
                tv_car_type = (TextView) itemView.findViewById(R.id.tv_car_type);
                tv_car_length = (TextView) itemView.findViewById(R.id.tv_car_length);
                tv_car_weight = (TextView) itemView.findViewById(R.id.tv_car_weight);
            }
        }
    }
}
