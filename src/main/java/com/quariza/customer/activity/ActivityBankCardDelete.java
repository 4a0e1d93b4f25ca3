/*
 * Lets the user pick one card from the list passed in under PASS_BANK_CARD and unbind it. Tapping
 * a row stores that card in bankCard and marks it checked in the adapter. The delete button
 * refuses when nothing is selected, asks for confirmation, then posts the card's id as bind_id to
 * USER_RELIEVE_BIND_BANK. On success the card leaves the adapter's items, the check and selection
 * are cleared, and IS_BANK_REFRESH is set so the list screen reloads. The screen stays open for
 * further deletions.
 */
package com.quariza.customer.activity;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.adapter.BankCardAdpter;
import com.quariza.customer.bean.BankCard;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.widget.CommonDialog;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityBankCardDelete extends BaseActivity implements View.OnClickListener, BaseRecyclerAdapter.OnRecyclerViewListener {

    private List<BankCard> bankCardList;
    private Button btn_delete;

    private TitleBar title_bar;
    private WrapRecyclerView recycle_bank_card;

    private BankCardAdpter bankCardAdpter;
    private BankCard bankCard;

    @Override
    protected void initViews() {
        // ActivityBankCard sends this list only when it has at least one card.
        bankCardList = (List<BankCard>) getIntent().getExtras().getSerializable(Constants.PASS_BANK_CARD);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        recycle_bank_card = (WrapRecyclerView) findViewById(R.id.recycle_bank_card);

        title_bar.setTitleBarRightClickListener(this);
        bankCardAdpter = new BankCardAdpter(this);
        bankCardAdpter.setIsDelete(true);
        bankCardAdpter.setOnRecyclerViewListener(this);
        bankCardAdpter.setItemLists(bankCardList);

        recycle_bank_card.setLayoutManager(new GridLayoutManager(this, 1));
        recycle_bank_card.setAdapter(bankCardAdpter);

        btn_delete.setOnClickListener(this);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_bank_card_delete;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                // bankCard is reset to null after each successful deletion, so another deletion
                // needs a fresh tap.
                if(bankCard==null){
                    Utils.showToast("请选择银行卡");
                    return;
                }
                new CommonDialog(this)
                        .builder()
                        .setTitle("提示")
                        .setContentMsg("是否确定删除该银行卡")
                        .setNegativeBtn("取消", null)
                        .setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {
                            @Override
                            public void onPositive(View v) {
                                // The request runs only from the positive button; the negative
                                // button has a null listener and just closes the dialog.
                                relieveCard();
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void onItemClick(View v, int p) {
        // Remembers the tapped card for the delete button, and check(p) marks that row. A later
        // tap replaces both.
        bankCard = bankCardAdpter.getItemArrayLists().get(p);
        bankCardAdpter.check(p);

    }


    private void relieveCard() {
        showProgress();
        Map<String, String> param = new HashMap<>();
        try {
            param.put("bind_id", String.valueOf(bankCard.getId()));
        } catch (Exception e) {
            Utils.showToast("出现异常");
        }
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.USER_RELIEVE_BIND_BANK, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String s) {
                Utils.showToast(s);
                // On failure the selection is kept, so the user can press delete again to retry.
                dissProgressBar();
            }

            @Override
            public void success(Object o) {
                dissProgressBar();
                // remove(Object) matches through BankCard.equals, which is identity unless
                // BankCard overrides it. check(-1) then clears the mark.
                bankCardAdpter.getItemLists().remove(bankCard);
                bankCardAdpter.check(-1);
                bankCard = null;
                // This makes ActivityBankCard reload on resume, even if several cards were deleted
                // in one visit.
                QuarizaApplication.IS_BANK_REFRESH = true;
            }
        });
    }

    @Override
    public boolean onItemLongClick(int i) {
        return false;
    }
}
