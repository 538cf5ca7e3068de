/*
 * Shows the user's bound cards from MyBankCardPresenter and works as a picker. Tapping a row
 * finishes with that row's label and id, and the row whose label equals the passed-in
 * bankcard_name is marked as selected. An empty list sets an OK result with no extras. The add
 * button opens AddNewcradAty, and a confirmed add reloads the list into mCardList, which is
 * refilled in place on each reply.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.MyBankCardPresenter;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.BankBean;

/**
 * 我的银行卡：列出已绑定的卡，点选一张返回（bankcard_name 为“开户行(卡号后三位)”，bankcard_id）；
 * 可添加新卡。没有卡时返回空结果，调用方据此显示未绑定。extra bankcard_name 为当前选中的卡。
 */
public class MyBankCardAty extends BaseActivity<MyBankCardAty, MyBankCardPresenter> implements View.OnClickListener {

    /** 添加银行卡的请求码 */
    private static final int REQUEST_ADD_CARD = 1;

    private final List<BankBean.DataBean.BankcardsBean> mCardList = new ArrayList<>();
    private BaseRecyclerAdapter<BankBean.DataBean.BankcardsBean> mAdapter;
    /**
     * Label of the current card, passed in by the caller. Rows are marked by comparing it with
     * cardLabel, so it must use the same type(last three digits) form.
     */
    private String mSelectedName;

    @Override
    protected MyBankCardPresenter initPresenter() {
        return new MyBankCardPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_bankcard;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的银行卡", "", false, 0, null);
        mSelectedName = getIntent().getStringExtra("bankcard_name");
        findViewById(R.id.btn_add_bankcard).setOnClickListener(this);

        RecyclerView rvBankcard = (RecyclerView) findViewById(R.id.rv_bankcard);
        rvBankcard.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseRecyclerAdapter<BankBean.DataBean.BankcardsBean>(this, mCardList, R.layout.item_bankcard) {
            @Override
            public void convert(RecyclerViewHolder holder, BankBean.DataBean.BankcardsBean card) {
                holder.setText(R.id.tv_bankcard_type, card.getBank_card_type());
                holder.setText(R.id.tv_bankcard_no, maskCardNo(card.getBank_card()));
                // TextUtils.equals is null-safe and cardLabel never returns null, so with no
                // bankcard_name extra no row is marked.
                holder.setVisibility(R.id.tv_bankcard_selected, TextUtils.equals(cardLabel(card), mSelectedName));
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                BankBean.DataBean.BankcardsBean card = mCardList.get(holder.getLayoutPosition());
                Intent intent = new Intent();
                intent.putExtra("bankcard_name", cardLabel(card));
                intent.putExtra("bankcard_id", card.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rvBankcard.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.getBankCardList();
    }

    /**
     * 开户行(卡号后三位)，如 招商银行(123)
     */
    private static String cardLabel(BankBean.DataBean.BankcardsBean card) {
        // A null number counts as empty, so a card of type Savings shows as Savings().
        String no = card.getBank_card() == null ? "" : card.getBank_card();
        // Numbers longer than three digits keep only the last three: type Savings with
        // 6222001234567 gives Savings(567). A number of three or fewer digits is used whole.
        return card.getBank_card_type() + "(" + (no.length() > 3 ? no.substring(no.length() - 3) : no) + ")";
    }

    /**
     * 只显示卡号后四位
     */
    private static String maskCardNo(String no) {
        // Null, and numbers of four or fewer characters, are returned unmasked; 6222001234567
        // becomes **** **** **** 4567.
        if (no == null || no.length() <= 4) {
            return no;
        }
        return "**** **** **** " + no.substring(no.length() - 4);
    }

    public void onGetBankCardListSuccess(List<BankBean.DataBean.BankcardsBean> cards) {
        // The list is cleared before adding, so a reload after adding a card replaces the rows
        // rather than duplicating them. A null list leaves it empty.
        mCardList.clear();
        if (cards != null) {
            mCardList.addAll(cards);
        }
        mAdapter.notifyDataSetChanged();
        findViewById(R.id.tv_bankcard_empty).setVisibility(mCardList.isEmpty() ? View.VISIBLE : View.GONE);
        if (mCardList.isEmpty()) {
            // 没有卡：返回不带卡的结果
            setResult(RESULT_OK, new Intent());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_bankcard) {
            toActivity(AddNewcradAty.class, REQUEST_ADD_CARD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only on an OK result from the add screen; a cancelled add leaves the list as it
        // was.
        if (requestCode == REQUEST_ADD_CARD && resultCode == RESULT_OK) {
            mPresenter.getBankCardList();
        }
    }
}
