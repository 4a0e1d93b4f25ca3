/*
 * Renders FindDelivery records as item_find_delivery rows and opens a detail screen when a row is
 * tapped. The isAuth flag, fixed at construction, switches between two field sets: one reads
 * status, meter_ton, goods_name, logistics and types data, the other reads expired, weight,
 * goods_type and name. onBindViewHolder fills the row, builds a vehicle description that it reuses
 * in the goods line, and attaches listeners. The contact button dials the record's phone through
 * Constants.callPhone, and the row itself calls turnToDetail.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.activity.ActivityAgentDeliveryDetail;
import com.quariza.customer.bean.FindDelivery;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.LineView;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class FindDeliveryAdapter extends BaseRecyclerAdapter<FindDelivery ,FindDeliveryAdapter.MyViewHolder>{
    /**
     * Chooses both which record fields are displayed and which identifier turnToDetail passes to
     * the detail screen.
     */
    private boolean isAuth;

    public FindDeliveryAdapter(Context context, boolean isAuth) {
        super(context);
        this.isAuth = isAuth;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new  MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_find_delivery,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final FindDelivery findDelivery = mItemLists.get(position);
        // In isAuth mode a status above 1 swaps the contact button for the finished marker. In the
        // other mode an expired value of 1 does the same.
        if (isAuth) {
            if (findDelivery.getStatus()>1){
                holder.tv_order_status.setVisibility(View.GONE);
                holder.img_finish.setVisibility(View.VISIBLE);
            }else{
                holder.tv_order_status.setVisibility(View.VISIBLE);
                holder.img_finish.setVisibility(View.GONE);
            }
            holder.head_layout.setVisibility(View.VISIBLE);
        }else{
            if (findDelivery.getExpired() == 1){
                holder.tv_order_status.setVisibility(View.GONE);
                holder.img_finish.setVisibility(View.VISIBLE);
            }else{
                holder.tv_order_status.setVisibility(View.VISIBLE);
                holder.img_finish.setVisibility(View.GONE);
            }
        }
        // When the begin city is literally 市辖区 or 县, the province name takes its place on the
        // route line, and the area is shown either way. The end point below follows the same rule.
        if (findDelivery.getBegin_city().equals("市辖区") || findDelivery.getBegin_city().equals("县")){
            holder.v_line.setStartCity(findDelivery.getBegin_province());
            holder.v_line.setStartArea(findDelivery.getBegin_area());
        }else {
            holder.v_line.setStartCity(findDelivery.getBegin_city());
            holder.v_line.setStartArea(findDelivery.getBegin_area());
        }
        if (findDelivery.getEnd_city().equals("市辖区") || findDelivery.getEnd_city().equals("县")){
            holder.v_line.setEndCity(findDelivery.getEnd_province());
            holder.v_line.setEndArea(findDelivery.getEnd_area());
        }else {
            holder.v_line.setEndCity(findDelivery.getEnd_city());
            holder.v_line.setEndArea(findDelivery.getEnd_area());
        }
        String info;
        // info is appended after the goods text. A type T with length "9.6" gives "|T|9.6米", and
        // any length of 0 gives an empty string. An empty type with length "4.2" gives "|4.2" with
        // no unit. car_length must parse as a double or Double.valueOf throws.
        if(!TextUtils.isEmpty(findDelivery.getCar_type()) && Double.valueOf(findDelivery.getCar_length()) !=0){
            info = "|"+ findDelivery.getCar_type()+"|"+ findDelivery.getCar_length()+"米";
        }else{
            if (Double.valueOf(findDelivery.getCar_length()) == 0){
                info = "";
            }else {
                info = "|"+ findDelivery.getCar_length();
            }
        }
        if (isAuth){
            // add_time is multiplied by 1000 for getRecentDate, so 1500000000 becomes
            // 1500000000000. The long literal makes the multiplication run in long arithmetic.
            holder.tv_send_time.setText(DateUtil.getRecentDate(findDelivery.getAdd_time() * 1000l) +"   发布");
            if(Double.valueOf(findDelivery.getMeter_ton())!=0){
                holder.tv_goods_name.setText(findDelivery.getGoods_name()+"|"+ findDelivery.getMeter_ton()+"吨"+ info);
            }else{
                holder.tv_goods_name.setText(findDelivery.getGoods_name()+ info);
            }
            // A logistics_status of "1" shows the logistics name and avatar. Any other value shows
            // the user name with the default head image.
            if (findDelivery.getLogistics_status().equals("1")){
                holder.tv_username.setText(findDelivery.getLogistics_name());
                Constants.displayImage(findDelivery.getLogistics_avatar(),holder.img_head);
            }else {
                holder.tv_username.setText(findDelivery.getUser_name());
                holder.img_head.setImageResource(R.mipmap.img_head_default);
            }
            // A types value of 0 shows the shipper badge, the 联系货主 label, and loading_time
            // followed by the loading time slot, or 不限 when the slot is empty. Any other types
            // value shows the agency badge and label, with add_time and 不限.
            if (findDelivery.getTypes() == 0){
                holder.img_role_sign.setImageResource(R.mipmap.icon_shipper);
                holder.tv_order_status.setText("联系货主");
                String lot;
                if (TextUtils.isEmpty(findDelivery.getLoading_timeslot())){
                    lot = "不限";
                }else {
                    lot =findDelivery.getLoading_timeslot();
                }
                holder.tv_goos_latest_time.setText(DateUtil.transferLongToDate(findDelivery.getLoading_time()) + " " + lot);
            }else {
                holder.tv_order_status.setText("联系货代");
                holder.img_role_sign.setImageResource(R.mipmap.icon_agency);
                holder.tv_goos_latest_time.setText(DateUtil.transferLongToDate(findDelivery.getAdd_time()) + " 不限");
            }
        }else{
            holder.tv_send_time.setText(DateUtil.getRecentDate(findDelivery.getUpdate_time() * 1000l)+"   发布");
            if(Double.valueOf(findDelivery.getWeight())!=0){
                holder.tv_goods_name.setText(Constants.getGoodsType(findDelivery.getGoods_type())+"|"+ findDelivery.getWeight()+"吨"+ info);
            }else{
                holder.tv_goods_name.setText(Constants.getGoodsType(findDelivery.getGoods_type())+ info);
            }
            holder.tv_goos_latest_time.setText("");
            holder.tv_username.setText(findDelivery.getName());
            holder.img_role_sign.setVisibility(View.GONE);
        }
        // Listeners are reassigned on every bind, so a recycled holder acts on the record it
        // currently shows. findDelivery is final so the anonymous classes can capture it.
        holder.tv_order_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.callPhone(mContext,findDelivery.getPhone());
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnToDetail(findDelivery);

            }
        });

    }

    /**
     * Starts ActivityAgentDeliveryDetail with the isAuth flag and an identifier under PASS_PARAM:
     * the order number in isAuth mode, otherwise the id. It also puts the whole record under
     * PASS_ORDER, which putSerializable requires to be Serializable.
     */
    private void turnToDetail(FindDelivery findDelivery){
        Intent intent = new Intent(mContext,ActivityAgentDeliveryDetail.class);
        intent.putExtra(Constants.PASS_COMMON_BOOLEAN,isAuth);
        if (isAuth){
            intent.putExtra(Constants.PASS_PARAM,findDelivery.getOrder_number());
        }else {
            intent.putExtra(Constants.PASS_PARAM,findDelivery.getId());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_ORDER, findDelivery);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Caches the row's views, found once at inflation so binding does no lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        View layout_head;
        View head_layout;
        TextView tv_goods_name;
        TextView tv_goos_latest_time;
        LineView v_line;
        TextView tv_username;
        TextView tv_order_status;
        CircleImageView img_head;
        ImageView img_role_sign;
        ImageView img_finish;
        TextView tv_send_time;

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            layout_head = view.findViewById(R.id.layout_head);
            head_layout = view.findViewById(R.id.head_layout);
            tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            tv_goos_latest_time = (TextView) view.findViewById(R.id.tv_goos_latest_time);
            v_line = (LineView) view.findViewById(R.id.v_line);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
            img_head = (CircleImageView) view.findViewById(R.id.img_head);
            img_role_sign = (ImageView) view.findViewById(R.id.img_role_sign);
            img_finish = (ImageView) view.findViewById(R.id.img_finish);
            tv_send_time = (TextView) view.findViewById(R.id.tv_send_time);

        }
    }
}
