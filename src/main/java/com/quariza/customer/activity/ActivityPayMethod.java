/*
 * Shows a list of payment sources and returns the one the user taps to the calling screen. The
 * list holds the user's bank cards from the server, optionally preceded by made-up balance, Alipay
 * and WeChat rows. initViews reads the intent extras (the preselected card, the title and the
 * show-balance flag), sets up the adapter and an add-card row, then calls getBankCards. The
 * success callback chooses the list shape from showBalance and showAliPay. onResume fetches again
 * whenever the application-wide IS_BANK_REFRESH flag has been raised.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.adapter.PayMethodAdpter;
import com.quariza.customer.bean.BankCard;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.Result;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.ArrayList;

public class ActivityPayMethod extends BaseActivity implements BaseRecyclerAdapter.OnRecyclerViewListener{
	private TitleBar title_bar;
    private WrapRecyclerView recycle_bank_card;
    
    private BankCard bankCard;
    private PayMethodAdpter payMethodAdpter;
    private View headerView;
    /**
     * Becomes true only when showBalance is false and a title was passed (the recharge case); it
     * then makes getBankCards prepend the Alipay and WeChat rows.
     */
    private boolean showAliPay;
    /**
     * Taken from PASS_SHOW_BALANCE, which defaults to true; while true, the balance, Alipay and
     * WeChat rows are always prepended, whatever title is.
     */
    private boolean showBalance = true;
    private String title;
    @Override
	protected void onResume() {
		super.onResume();
		// Refetches only while the shared flag is set, and clears it afterwards so later resumes
		// do not request the list again.
		if(QuarizaApplication.IS_BANK_REFRESH){
			getBankCards();
			QuarizaApplication.IS_BANK_REFRESH = false;
		}
	}
	@Override
	protected void initViews() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			bankCard = (BankCard) bundle.getSerializable(Constants.PASS_BANK_CARD);
		}
		title = getIntent().getStringExtra(Constants.PASS_TITLE);
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		recycle_bank_card = (WrapRecyclerView) findViewById(R.id.recycle_bank_card);
		showBalance = getIntent().getBooleanExtra(Constants.PASS_SHOW_BALANCE, true);
		payMethodAdpter = new PayMethodAdpter(this);
		// When the caller passes no card, the adapter gets a placeholder with id -1, the same id
		// that dealBank gives the balance row.
		if(bankCard == null) {
			bankCard = new BankCard();
			bankCard.setId(-1);
		}
		payMethodAdpter.setBankCard(bankCard);
		payMethodAdpter.setOnRecyclerViewListener(this);
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_add_new, null);
		// Mode choice: showBalance false with an empty title is the withdrawal mode (bank cards
		// only), and showBalance false with a title is the recharge mode; with showBalance true
		// the title bar and the add-card row keep their layout defaults.
		if (!showBalance) {
			if(TextUtils.isEmpty(title)) {
				showAliPay = false;
				((TextView)headerView.findViewById(R.id.tv_middle)).setText("使用新卡提现");
				title_bar.setTitle("选择提现银行卡");
			} else {
				showAliPay = true;
				((TextView)headerView.findViewById(R.id.tv_middle)).setText("使用新卡充值");
				title_bar.setTitle("选择充值方式");
			}
		}
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ActivityPayMethod.this, ActivityBankCardAdd.class);
				startActivity(intent);
			}
		});
		// The add-card row is inserted at index 0 of the recycler's pending footer list before the
		// adapter is set.
		recycle_bank_card.getmTmpFooterView().add(0, headerView);
		recycle_bank_card = (WrapRecyclerView) findViewById(R.id.recycle_bank_card);
		recycle_bank_card.setLayoutManager(new GridLayoutManager(this, 1));
		recycle_bank_card.setAdapter(payMethodAdpter);
		getBankCards();
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_pay_method;
	}

	private void getBankCards() {
		showProgress();
		ProtocolManager.getInstance().request(Protocol.USER_BANK_LIST, new ProtocolManager.ReponseCallback() {
			@Override
			public void fail(String msg) {
				dissProgressBar();
			}

			@Override
			public void success(String response) {
				dissProgressBar();
				// A null parse result returns early and leaves whatever list the adapter already
				// shows.
				Result result = ResultMapList.fromJson(response, BankCard.class);
				if (result == null) {
					return;
				}
				String balance = result.getBalance();
				// The balance from the response is stored in settings on every successful fetch,
				// in every mode.
				SettingUtil.setUserBalance(balance);
				ResultMapList<BankCard> resultMapList = (ResultMapList<BankCard>) result;
				ArrayList<BankCard> bankCards = resultMapList.getData();
				// A missing data array becomes an empty list, so the made-up rows are still added
				// to it.
				if (bankCards == null) {
					bankCards = new ArrayList<BankCard>();
				}
				// Example: the server returns cards [A, B]. With showBalance true the list becomes
				// [balance, Alipay, WeChat, A, B]; in recharge mode it becomes [Alipay, WeChat, A,
				// B]; in withdrawal mode it stays [A, B].
				payMethodAdpter.setItemLists(showBalance ? dealBank(bankCards, balance) : showAliPay ? dealBank(bankCards) : bankCards);
			}
		});
	}

	/**
	 * Inserts three made-up rows at the front of the list it is given and returns that same list.
	 * The balance text goes in bank_code, and the rows carry ids -1, -2 and -3 so they can be told
	 * apart from real cards.
	 */
	private ArrayList<BankCard> dealBank(ArrayList<BankCard> bankCards, String balance) {
		BankCard bankCard = new BankCard();
		bankCard.setBank_name("账户余额");
		bankCard.setBank_code(balance);
		bankCard.setId(-1);
		bankCards.add(0, bankCard);

		BankCard bankCard1 = new BankCard();
		bankCard1.setBank_name("支付宝");
		bankCard1.setId(-2);
		bankCards.add(1, bankCard1);

		BankCard bankCard2 = new BankCard();
		bankCard2.setBank_name("微信");
		bankCard2.setId(-3);
		bankCards.add(2, bankCard2);

		return bankCards;
	}

	/**
	 * Prepends only the Alipay (-2) and WeChat (-3) rows, changing the list it is given in place.
	 */
	private ArrayList<BankCard> dealBank(ArrayList<BankCard> bankCards) {
		BankCard bankCard1 = new BankCard();
		bankCard1.setBank_name("支付宝");
		bankCard1.setId(-2);
		bankCards.add(0, bankCard1);

		BankCard bankCard2 = new BankCard();
		bankCard2.setBank_name("微信");
		bankCard2.setId(-3);
		bankCards.add(1, bankCard2);

		return bankCards;
	}

	@Override
	public void onItemClick(View view, int position) {
        // The position indexes the adapter's item list, which includes any made-up rows, so the
        // caller can receive a card with a negative id.
        BankCard bankCard = payMethodAdpter.getItemLists().get(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(Constants.PASS_BANK_CARD, bankCard);
		intent.putExtras(bundle);
		// The caller reads the chosen card back from the PASS_BANK_CARD extra of this RESULT_OK
		// intent.
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public boolean onItemLongClick(int position) {
		return false;
	}
}
