/*
 * Lists the user's bound bank cards in a pull-to-refresh list and links to the add, delete and
 * detail screens. Each refresh fetches USER_BANK_LIST and stores the result in both the adapter
 * and bankCardList. A refresh starts from beginRefresh, or from onResume when the shared static
 * QuarizaApplication.IS_BANK_REFRESH flag is set. The add entry view is placed at index 0 of the
 * list's footer views and opens the add flow. The title bar's right button passes the current list
 * to the delete screen, and tapping a row passes that card to the info screen.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.adapter.BankCardAdpter;
import com.quariza.customer.bean.BankCard;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ActivityBankCard extends RefreshActivity implements View.OnClickListener, BaseRecyclerAdapter.OnRecyclerViewListener {

    private WrapRecyclerView recycle_bank_card;

    private BankCardAdpter bankCardAdpter;
    private TitleBar title_bar;
    private List<BankCard> bankCardList;

    @Override
    protected void beginRefresh() {
        // Each refresh reloads the whole card list; there is no paging here.
        getBankCards();
    }

    @Override
    protected void initViews() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        recycle_bank_card = (WrapRecyclerView) findViewById(R.id.recycle_bank_card);

        // The activity handles the title bar's right button itself; onClick turns it into the
        // delete screen.
        title_bar.setTitleBarRightClickListener(this);
        bankCardAdpter = new BankCardAdpter(this);
        bankCardAdpter.setOnRecyclerViewListener(this);

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_add_new, null);
        TextView tv_middle = (TextView) headerView.findViewById(R.id.tv_middle);
        tv_middle.setText("添加银行卡");
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityBankCard.this, ActivityBankCardAdd.class);
                startActivity(intent);
            }
        });
        // Index 0 puts the add entry before any view already in that footer list.
        recycle_bank_card.getmTmpFooterView().add(0, headerView);
        recycle_bank_card.setLayoutManager(new GridLayoutManager(this, 1));
        recycle_bank_card.setAdapter(bankCardAdpter);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_bank_card;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // ActivityBankCardAddTwo and ActivityBankCardDelete set this static flag after a
        // successful bind or unbind. Clearing it here gives exactly one reload on return, and
        // later resumes do not refresh again.
        if (QuarizaApplication.IS_BANK_REFRESH) {
            ptrFrame.autoRefresh();
            QuarizaApplication.IS_BANK_REFRESH = false;
        }
    }

    private void getBankCards() {
        // Both callbacks end the refresh animation first, so the frame stops spinning whether the
        // request succeeds or fails.
        ProtocolHelp.getInstance(this).protocolHelp(Protocol.USER_BANK_LIST, BankCard.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String s) {
                // On failure the adapter items and bankCardList keep their previous contents.
                ptrFrame.refreshComplete();
            }

            @Override
            public void success(Object o) {
                ptrFrame.refreshComplete();
                ResultMapList<BankCard> resultMapList = (ResultMapList<BankCard>) o;
                // Null or empty data shows the empty view and empties bankCardList and the adapter.
                if (resultMapList.getData() != null && resultMapList.getData().size() > 0) {
                    dismissEmpty();
                    // bankCardList holds the cards shown. The delete button depends on it.
                    bankCardList = resultMapList.getData();
                    bankCardAdpter.setItemLists(resultMapList.getData());
                } else {
                    bankCardList = null;
                    bankCardAdpter.setItemLists(null);
                    showEmpty();
                }
            }
        }, true);
    }


    private void auth() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                auth();
                break;

            case R.id.title_bar_right:
                // With no cards, the right button does nothing. The cast below relies on the
                // response list being an ArrayList at runtime.
                if(bankCardList==null || bankCardList.size()==0){
                    return;
                }
                Intent delete_intent = new Intent(this, ActivityBankCardDelete.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.PASS_BANK_CARD, (ArrayList<BankCard>) bankCardList);
                delete_intent.putExtras(bundle);
                startActivity(delete_intent);
                break;
        }
    }


    @Override
    public void onItemClick(View v, int p) {
        // The tapped card is taken by position from the adapter's items. It is sent under
        // PASS_BANK_CARD, the key ActivityBankCardInfo reads.
        BankCard bankCard = bankCardAdpter.getItemLists().get(p);
        Intent info_intent = new Intent(this, ActivityBankCardInfo.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_BANK_CARD, bankCard);
        info_intent.putExtras(bundle);
        startActivity(info_intent);
    }

    @Override
    public boolean onItemLongClick(int i) {

        // Returning false leaves long presses unhandled.
        return false;
    }

}
