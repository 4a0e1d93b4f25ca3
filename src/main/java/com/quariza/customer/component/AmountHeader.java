/*
 * Shows the user's account figures in an inflated header and opens the cash-out and bank-card
 * screens from it. Views are looked up only in onFinishInflate, so the header works when inflated
 * from XML, and the constructors just keep the context for later requests and activity starts.
 * loadData fetches Protocol.USER_AMOUNT, keeps the result in amount and fills the balance and
 * frozen texts, and the cash-out click passes that same object on.
 */
package com.quariza.customer.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.activity.ActivityBankCard;
import com.quariza.customer.activity.ActivityGetCash;
import com.quariza.customer.bean.Amount;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;

public class AmountHeader extends LinearLayout implements View.OnClickListener {
	private Context context;
	private TextView tv_bank, tv_balance, tv_freeze, tv_get_cash;

	/**
	 * Null until a loadData request succeeds; a failed request leaves it unchanged, so the
	 * cash-out click does nothing until data arrives.
	 */
	private Amount amount;

	public Amount getAmount() {
		return amount;
	}

	// --------------构造方法--------------
	public AmountHeader(Context context) {
		super(context);
		this.context = context;
	}

	public AmountHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	// ---------初始化方法-------
	private void initViews() {
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_freeze = (TextView) findViewById(R.id.tv_freeze);
		tv_get_cash = (TextView) findViewById(R.id.tv_get_cash);
		tv_get_cash.setOnClickListener(this);
		tv_bank.setOnClickListener(this);
	}

	public void loadData() {
		ProtocolHelp.getInstance(context).protocolHelp(Protocol.USER_AMOUNT,
				Amount.class, new ProtocolHelp.HttpCallBack() {

					@Override
					public void success(Object object) {
						ResultMap<Amount> resultMap = (ResultMap<Amount>) object;
						amount = resultMap.getData();
						updateView(amount);
					}

					@Override
					public void fail(String message) {
					}

				});
	}

	private void updateView(Amount amount) {
		tv_balance.setText(amount.getBalance());
		// The frozen total is bond plus freeze_cash, both parsed from strings: "10.5" and "2.25"
		// give 12.75 before formatting; a non-numeric string makes Double.valueOf throw
		// NumberFormatException.
		double freeze = Double.valueOf(amount.getBond())
				+ Double.valueOf(amount.getFreeze_cash());
		tv_freeze.setText(Utils.getDoubleTwo(freeze));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_get_cash:
			if (getAmount() != null) {
				Intent intent = new Intent(context, ActivityGetCash.class);
				Bundle bundle = new Bundle();
				// The Amount goes into the bundle as a Serializable under Constants.PASS_AMOUNT
				// for the started activity.
				bundle.putSerializable(Constants.PASS_AMOUNT, getAmount());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
			break;
		case R.id.tv_bank:
			Intent intent = new Intent(context, ActivityBankCard.class);
			context.startActivity(intent);
			break;
		}
	}

}
