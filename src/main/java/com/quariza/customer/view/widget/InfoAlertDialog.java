/*
 * Dialog showing one nearby car's plate, distance and busy or empty status, with a phone icon that
 * calls the car's user through Constants.callPhone. The views are looked up and filled in onCreate
 * from the bean given to the constructor, and setNearCarBean can refresh them afterwards. The
 * click handler closes the dialog for the tv_settings_quit_cancels id and also notifies
 * DialogUtil.
 */
package com.quariza.customer.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.NearCarBean;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DialogUtil;

public class InfoAlertDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tv_car_num, tv_car_status, tv_car_distance;
    private NearCarBean nearCarBean;
    private ImageView img_phone;


    View.OnClickListener click;

    public InfoAlertDialog(Context context, int theme, NearCarBean nearCarBean) {
        super(context, theme);
        this.context = context;
        this.nearCarBean = nearCarBean;
    }

    /**
     * The view fields exist only after onCreate, so calling this earlier does nothing; it also
     * never replaces the stored bean, so onCreate still shows the bean passed to the constructor.
     */
    public void setNearCarBean(final NearCarBean nearCarBean) {
        if (tv_car_num != null) {

            tv_car_num.setText(nearCarBean.getCar_plate());
            tv_car_distance.setText(nearCarBean.getDistance());
            // A drive status of 0 shows the busy label, and any other value shows the empty-car
            // label.
            if (nearCarBean.getDrive_status() == 0) {
                tv_car_status.setText("忙碌");
            } else {
                tv_car_status.setText("空车");
            }

            img_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.callPhone(context, nearCarBean.getUser_phone());
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs the first time the dialog is shown, which is the point where the view
        // fields stop being null and setNearCarBean starts to take effect.
        setContentView(R.layout.dialog_car_info);

        tv_car_status = (TextView) findViewById(R.id.tv_car_status);
        tv_car_distance = (TextView) findViewById(R.id.tv_car_distance);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        img_phone = (ImageView) findViewById(R.id.img_phone);

        tv_car_num.setText(nearCarBean.getCar_plate());
        tv_car_distance.setText(nearCarBean.getDistance());
        if (nearCarBean.getDrive_status() == 0) {
            tv_car_status.setText("忙碌");
        } else {
            tv_car_status.setText("空车");
        }
        img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the constructor's bean, while the one set in setNearCarBean
                // uses the bean passed there, so the number dialled depends on which ran last.
                Constants.callPhone(context, nearCarBean.getUser_phone());
            }
        });


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_settings_quit_cancels) {
            this.dismiss();
            DialogUtil.dismissDialog(10086);
        }
    }

    public void setOnClick(View.OnClickListener click) {
        this.click = click;
    }

}
