/*
 * Address search screen: it queries points of interest through the presenter for the current city,
 * lists them, and returns the tapped one to the caller. A search starts in initData with the city
 * passed by actionStart and runs again whenever the search text changes or a new city comes back
 * from SelectCityActivity. The presenter delivers results to setData, which refills the single
 * mDataList shared with the adapter. Tapping an item finishes with result code RESULT_SELECTED and
 * address, city, city code, district and coordinates as extras; any other exit leaves RESULT_OK
 * with no data.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.presenter.SelectAddressPresenter;
import cn.seldenor.share.newenergy.ui.adapter.SearchAddressAdapter;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import net.hong.cityselectlibrary.activity.SelectCityActivity;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.WindowUtil;

public class SelectAddressActivity extends BaseActivity<SelectAddressActivity, SelectAddressPresenter> implements View.OnClickListener {
    /**
     * Result code for a chosen address, which callers can tell apart from the RESULT_OK that this
     * screen sets on cancel or back.
     */
    public static final int RESULT_SELECTED = 1001;
    public static final String RESULT_ADDRESS = "address";
    public static final String RESULT_CITY = "city";
    public static final String RESULT_CITYCODE = "cityCode";
    public static final String RESULT_DISTRICT = "district";
    public static final String RESULT_LAT = "lat";
    public static final String RESULT_LNG = "lng";
    /**
     * PARAM_CITY uses the same key as RESULT_CITY; one is read from the start intent and the other
     * is written to the result intent.
     */
    private static final String PARAM_CITY = "city";
    private static final String PARAM_MODE = "mode";
    private TextView mTvCity;
    private EditText mEtSearch;
    private TextView mTvCancel;
    private RecyclerView mRvSearch;
    private SearchAddressAdapter mAdapter;

    /**
     * mTempSearch holds the last raw text that triggered a search; it starts as null, so the first
     * text change always searches.
     */
    private String mTempSearch;
    private String mCity;
    /**
     * mLocationCity is the city read from SharedPreferences under "city" and passed to the city
     * picker; it is an empty string when nothing has been saved.
     */
    private String mLocationCity;
    private List<PoiItem> mDataList;

    /**
     * 跳转至选择地址
     *
     * @param context     上下文环境
     * @param city        城市名
     * @param requestCode 请求码
     */
    public static void actionStart(Context context, String city, int requestCode) {
        // Casting context to Activity lets the caller get RESULT_SELECTED back; any other context
        // type fails at the cast.
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra(PARAM_CITY, city);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected SelectAddressPresenter initPresenter() {
        return new SelectAddressPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_select_address;
    }

    @Override
    protected void initView() {
        mTvCity = findViewById(R.id.tv_city);
        mEtSearch = findViewById(R.id.et_search);
        mTvCancel = findViewById(R.id.tv_cancel);
        mRvSearch = findViewById(R.id.rv_search);

        mTvCity.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // RESULT_OK is set up front so leaving by the back key reports RESULT_OK with no data,
        // distinct from RESULT_SELECTED. The city extra is read through getExtras, so the start
        // intent must carry extras.
        super.initData();
        //设置返回数据
        setResult(Activity.RESULT_OK);
        //初始化数据集
        mDataList = new ArrayList<>();
        //获取传值参数
        mCity = getIntent().getExtras().getString(PARAM_CITY);
        //获取定位城市
        mLocationCity = (String) SPUtils.get(getApplicationContext(), "city", "");
        mTvCity.setText(mCity);
        //显示Loading
        showLoading();
        //首次搜索
        search();

        //输入框文本更改监听
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //文本发生改变时重新搜索
                if (!s.toString().equals(mTempSearch)) {
                    // The text is compared untrimmed while search trims it, so adding a trailing
                    // space searches again with the same keyword; "park" and then "park " both
                    // query with the keyword park.
                    mTempSearch = s.toString();
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_city) {
            //选择城市，请求码为1
            SelectCityActivity.actionStart(this, mLocationCity, 1);
        } else if (id == R.id.tv_cancel) {
            //取消按钮
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /** 执行搜索 */
    private void search() {
        String keyword = mEtSearch.getText().toString().trim();
        // An empty or whitespace-only keyword searches with the city name itself as the keyword,
        // so the first load still returns results for the city.
        if (!TextUtils.isEmpty(keyword)) {
            mPresenter.search(mCity, keyword);
        } else {
            mPresenter.search(mCity, mCity);
        }
    }

    /**
     * 设置搜索结果列表
     *
     * @param data 数据集
     */
    public void setData(List<PoiItem> data) {
        // mDataList is cleared and refilled in place because the adapter holds this same list, and
        // null data leaves it empty. The adapter, layout manager, divider and touch listener are
        // attached once, on the first result, and later results only notify the adapter.
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        if (mAdapter == null) {
            //初始化适配器
            mAdapter = new SearchAddressAdapter(this, R.layout.item_ne_search_address, mDataList);
            //设置布局管理器
            mRvSearch.setLayoutManager(new LinearLayoutManager(this));
            mRvSearch.addItemDecoration(new DividerItemDecoration(SelectAddressActivity.this, 1));
            //设置适配器
            mRvSearch.setAdapter(mAdapter);
            //添加触摸监听
            mRvSearch.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvSearch) {
                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {

                }

                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // getLayoutPosition is used directly as an index into mDataList, the list the
                    // adapter displays.
                    PoiItem poiItem = mDataList.get(vh.getLayoutPosition());
                    setResultData(poiItem.getCityName(), poiItem.getCityCode(),poiItem.getAdName(), poiItem.getTitle(),
                            poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                }
            });
        } else {
            //刷新列表
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置结果数据
     *
     * @param city     城市
     * @param cityCode 城市编码
     * @param quYu     区域
     * @param address  地址
     * @param lat      纬度
     * @param lng      经度
     */
    private void setResultData(String city, String cityCode, String quYu, String address, double lat, double lng) {
        // The soft keyboard is hidden before finishing. The caller receives the item's ad name as
        // district and its title as address.
        WindowUtil.hideSoftInput(this);
        Intent intent = new Intent();
        intent.putExtra(RESULT_ADDRESS, address);
        intent.putExtra(RESULT_CITY, city);
        intent.putExtra(RESULT_CITYCODE, cityCode);
        intent.putExtra(RESULT_DISTRICT, quYu);
        intent.putExtra(RESULT_LAT, lat);
        intent.putExtra(RESULT_LNG, lng);
        setResult(RESULT_SELECTED, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //请求码为选择城市，且回传码为城市选择模块回传码
        if (requestCode == 1 && resultCode == 1001) {
            mCity = data.getStringExtra("selected_city");
            mTvCity.setText(mCity);
            showLoading();
            //城市改变后立即搜索
            search();
        }
    }
}
