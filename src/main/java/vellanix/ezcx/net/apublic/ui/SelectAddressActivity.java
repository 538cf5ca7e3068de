/*
 * Screen for picking a place: typed keywords are searched through SelectAddressPresenter, the
 * results fill a list, and a tap either returns the place to the caller or saves it as the home or
 * company address. The mode extra decides which: modes 1 and 2 return a place (2 also opens city
 * selection at start), while modes 3 and 4 save home or company. mFlag remembers the starting
 * group, so after a save the screen either redisplays the home and company shortcuts or finishes.
 * Saved addresses are read from the stored user bean and written back after each save.
 */
package vellanix.ezcx.net.apublic.ui;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import net.hong.cityselectlibrary.activity.SelectCityActivity;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.adapter.SearchAddressAdapter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.presenter.SelectAddressPresenter;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.WindowUtil;

public class SelectAddressActivity extends BaseActivity<SelectAddressActivity, SelectAddressPresenter> implements View.OnClickListener {


    private TextView mTvCity;
    private EditText mEtSearch;
    private TextView mTvCancel;
    private RecyclerView mRvSearch;

    private List<PoiItem> mDataList;
    private SearchAddressAdapter mAdapter;
    /**
     * Last text the watcher searched for; comparing against it stops an unchanged text from
     * starting another search.
     */
    private String mTempSearch;// 临时保存搜索内容

    private static final String PARAM_MODE = "mode";
    private static final String PARAM_CITY = "city";
    private static final String PARAM_ADDRESS = "address";

    private String mCity;// 城市信息
    /**
     * Read from preferences under "city" and handed to the city picker, while mCity is the city
     * actually searched and changes after a pick.
     */
    private String mLocationCity;// 城市信息

    public static final String RESULT_ADDRESS = "address";
    public static final String RESULT_CITY = "city";
    public static final String RESULT_CITYCODE = "cityCode";
    public static final String RESULT_DISTRICT = "district";
    public static final String RESULT_LAT = "lat";
    public static final String RESULT_LNG = "lng";
    public static final String RESULT_ADCODE = "adCode";
    public static final String RESULT_COMMONADDRESS = "commonAddress";

    /**
     * Modes 1 and 2 return a tapped place; tapping an unset home or company shortcut switches this
     * to 3 or 4 at runtime, and the list tap reads it each time.
     */
    private int mMode = 0;// 3：更新家 4：更新公司
    /**
     * Result code for a returned place, also set with no data after a save that started in mode 3
     * or 4.
     */
    public static final int RESULT_SELECTED = 1001;

    private UserEntry.DataBean.UserBean mUserBean;
    private List<CommonAddressBean> mCommonAddress;

    private TextView mTvHome;
    private TextView mTvCompany;
    /**
     * Set only in updateCommonAddress when a stored entry of that kind exists, and never cleared;
     * decides whether a shortcut tap returns the saved address or switches to saving mode.
     */
    private boolean haveBeenSettedHomeAddress;
    private boolean haveBeenSettedCompanyAddress;
    /**
     * 1 when started in mode 1 or 2, 2 when started in mode 3 or 4, otherwise 0; unlike mMode it
     * never changes after initData.
     */
    private int mFlag;

    /**
     * The context is cast to Activity, so callers must pass an Activity; the choice arrives in its
     * onActivityResult under requestCode.
     */
    public static void actionStart(Context context, int mode, String city, int requestCode) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra(PARAM_MODE, mode);
        intent.putExtra(PARAM_CITY, city);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The extra address is used as the first search keyword instead of the text box.
     */
    public static void actionStart(Context context, int mode, String city, int requestCode, String address) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra(PARAM_MODE, mode);
        intent.putExtra(PARAM_CITY, city);
        intent.putExtra(PARAM_ADDRESS, address);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected SelectAddressPresenter initPresenter() {
        return new SelectAddressPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initView() {
        mTvCity = findViewById(R.id.tv_city);
        mEtSearch = findViewById(R.id.et_search);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvHome = findViewById(R.id.tv_home);
        mTvCompany = findViewById(R.id.tv_company);
        mRvSearch = findViewById(R.id.rv_search);
        mLlHomeCompanyAddress = findViewById(R.id.ll_home_company_address);

        mTvCity.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvHome.setOnClickListener(this);
        mTvCompany.setOnClickListener(this);
    }

    private LinearLayout mLlHomeCompanyAddress;

    @Override
    protected void initData() {
        super.initData();
        // Default result, so leaving without picking anything reports RESULT_OK with no place
        // data.
        setResult(RESULT_OK);
        mDataList = new ArrayList<>();

        // getExtras() is read directly, which relies on the screen being started through
        // actionStart.
        mCity = getIntent().getExtras().getString(PARAM_CITY);
        mMode = getIntent().getExtras().getInt(PARAM_MODE);
        String address = getIntent().getStringExtra(PARAM_ADDRESS);
        mLocationCity = ((String) SPUtils.get(getApplicationContext(), "city", ""));

        if (mMode == 1 || mMode == 2) {
            mFlag = 1;
            if (mMode == 2) {
                // Request code 1 routes the picked city to onActivityResult, which re-runs the
                // search.
                SelectCityActivity.actionStart(this, mLocationCity, 1);
            }
        } else if (mMode == 3 || mMode == 4) {
            mLlHomeCompanyAddress.setVisibility(View.GONE);
            mFlag = 2;
        }

        mTvCity.setText(mCity);
        updateCommonAddress();


        // The presenter hides this in onPoiSearched; later searches from typing start without
        // showing it.
        showLoading();
        // A non-empty address extra wins; otherwise search() uses the text box, which is empty
        // here, so the city name is searched.
        if (!TextUtils.isEmpty(address)) {
            search(address);
        } else {
            search();
        }

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a real change in text triggers a search, one per distinct value.
                if (!s.toString().equals(mTempSearch)) {
                    mTempSearch = s.toString();
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateCommonAddress() {
        // Shortcuts stay hidden in saving mode (flag 2) because a tap there stores an address
        // rather than returning one.
        mLlHomeCompanyAddress.setVisibility(mFlag == 2 ? View.GONE : View.VISIBLE);
        if (isLogin()) {
            // The user bean is loaded from preferences once and then reused, so
            // onSetCommonAddressSuccess edits the same object it later saves.
            if (mUserBean == null)
                mUserBean = ((UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user"));

            // 设置地址
            mCommonAddress = mUserBean.getCommon_address();
            if (mCommonAddress != null && mCommonAddress.size() > 0) {
                for (CommonAddressBean bean : mCommonAddress) {
                    // Address code 0 is treated as home and every other code as company; a
                    // non-empty "home_area" preference replaces the entry's adCode.
                    if (bean.getAddress_code() == 0) {
                        String home_area = (String) SPUtils.get(this, "home_area", "");
                        if (!TextUtils.isEmpty(home_area)) {
                            bean.setAdCode(home_area);
                        }
                        haveBeenSettedHomeAddress = true;
                        // The label becomes the word, a newline and the saved address.
                        mTvHome.setText(SpannableUtil.changePartText(this, 3, R.color.black, 14, "家\n" + bean.getAddress(), "家"));
                    } else {
                        String company_area = (String) SPUtils.get(this, "company_area", "");
                        if (!TextUtils.isEmpty(company_area)) {
                            bean.setAdCode(company_area);
                        }
                        haveBeenSettedCompanyAddress = true;
                        mTvCompany.setText(SpannableUtil.changePartText(this, 3, R.color.black, 14, "公司\n" + bean.getAddress(), "公司"));
                    }
                }
            } else {
                // With no saved addresses, the existing label text is re-rendered with the same
                // styling.
                mTvHome.setText(SpannableUtil.changePartText(this, 3, R.color.black, 14, mTvHome.getText().toString(), "家"));
                mTvCompany.setText(SpannableUtil.changePartText(this, 3, R.color.black, 14, mTvCompany.getText().toString(), "公司"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_city) {// 城市选择
            SelectCityActivity.actionStart(this, mLocationCity, 1);
        } else if (id == R.id.tv_home) {
            // Shortcuts act only when isLogin(true) returns true; an unset address hides the
            // shortcuts and switches to saving mode so the next tapped result is stored.
            if (isLogin(true)) {
                if (!haveBeenSettedHomeAddress) {
                    mLlHomeCompanyAddress.setVisibility(View.GONE);
                    mMode = 3;
                } else
                    setCommonAddressResultData(0);// 家
            }
        } else if (id == R.id.tv_company) {
            if (isLogin(true)) {
                if (!haveBeenSettedCompanyAddress) {
                    mLlHomeCompanyAddress.setVisibility(View.GONE);
                    mMode = 4;
                } else
                    setCommonAddressResultData(1);// 公司
            }
        } else if (id == R.id.tv_cancel) {
            back();
        }
    }

    /**
     * Returns RESULT_OK with an empty intent, which lets the caller tell cancelling apart from
     * RESULT_SELECTED.
     */
    private void back() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private void search() {
        // Trimmed, so text of only spaces counts as empty and falls back to the city name.
        String keyword = mEtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            mPresenter.search(mCity, keyword);
        } else {
            mPresenter.search(mCity, mCity);// 关键字为空时默认搜索当前城市
        }
    }

    private void search(String address) {
        if (TextUtils.isEmpty(address)) {
            search();
        } else {
            mPresenter.search(mCity, address);
        }
    }

    /**
     * The adapter holds mDataList itself, so clearing, refilling and notifying updates the list;
     * the adapter, divider and tap listener are created only on the first call.
     */
    public void setData(List<PoiItem> poiItems) {
        mDataList.clear();
        mDataList.addAll(poiItems);
        if (mAdapter == null) {
            mAdapter = new SearchAddressAdapter(this, mDataList, R.layout.item_search_address);
            mRvSearch.setLayoutManager(new LinearLayoutManager(this));
            mRvSearch.addItemDecoration(new DividerItemDecoration(this, 1));
            mRvSearch.setAdapter(mAdapter);
            mRvSearch.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvSearch) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // The layout position indexes mDataList, which matches the adapter's list.
                    PoiItem poiItem = mDataList.get(vh.getLayoutPosition());
                    if (mMode == 1 || mMode == 2) {
                        // 返回选定的地址
                        setResultData(poiItem.getCityName(),
                                poiItem.getCityCode(),
                                poiItem.getAdName(),
                                poiItem.getTitle(),
                                poiItem.getLatLonPoint().getLatitude(),
                                poiItem.getLatLonPoint().getLongitude(),
                                poiItem.getAdCode());
                    } else if (mMode == 3 || mMode == 4) {
                        // Mode 4 saves with type 1 (company) and mode 3 with type 0 (home),
                        // matching the address codes read in updateCommonAddress.
                        mPresenter.setCommonAddress(poiItem, mMode == 4 ? 1 : 0);
                    }
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {

                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the stored entry whose address code equals type, with lat and lon parsed from
     * strings; mCommonAddress is filled by updateCommonAddress, which is what sets the flags that
     * lead here.
     */
    private void setCommonAddressResultData(int type) {
        if (isLogin(true)) {
            int size = mCommonAddress.size();
            for (int i = 0; i < size; i++) {
                if (mCommonAddress.get(i).getAddress_code() == type) {
                    CommonAddressBean bean = mCommonAddress.get(i);
                    setResultData(bean.getCity(),
                            bean.getCity_code(),
                            bean.getDistrict(),
                            bean.getAddress(),
                            Double.parseDouble(bean.getLat()),
                            Double.parseDouble(bean.getLon()),
                            bean.getAdCode());
                }
            }
        }
    }

    /**
     * Hides the keyboard, packs the place under the RESULT_ keys with lat and lng as doubles, and
     * finishes with RESULT_SELECTED.
     */
    private void setResultData(String city, String cityCode, String district, String address, double lat, double lng, String adcode) {
        WindowUtil.hideSoftInput(this);
        Intent intent = new Intent();
        intent.putExtra(RESULT_ADDRESS, address);
        intent.putExtra(RESULT_CITY, city);
        intent.putExtra(RESULT_CITYCODE, cityCode);
        intent.putExtra(RESULT_DISTRICT, district);
        intent.putExtra(RESULT_LAT, lat);
        intent.putExtra(RESULT_LNG, lng);
        intent.putExtra(RESULT_ADCODE, adcode);
        setResult(RESULT_SELECTED, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the city picker, whose 1001 result carries "selected_city"; the new
        // city is then searched with the current text.
        if (requestCode == 1 && resultCode == 1001) {// 返回城市信息
            mCity = data.getStringExtra("selected_city");
            mTvCity.setText(mCity);
            showLoading();
            search();
        } else if (requestCode == Constant.TOLOGIN && resultCode == Constant.TO_MAINACTIVITY) {
            // Back from login, the shortcuts are refreshed from the now-available user bean.
            updateCommonAddress();
        }
    }

    /**
     * Coordinates are stored as strings, as setCommonAddressResultData parses them back to
     * doubles.
     */
    public void onSetCommonAddressSuccess(PoiItem poiItem, int type) {
        CommonAddressBean bean = new CommonAddressBean();
        bean.setAddress(poiItem.getTitle());
        bean.setAddress_code(type);
        bean.setCity(poiItem.getCityName());
        bean.setCity_code(poiItem.getCityCode());
        bean.setDistrict(poiItem.getAdName());
        bean.setLat(Double.toString(poiItem.getLatLonPoint().getLatitude()));
        bean.setLon(Double.toString(poiItem.getLatLonPoint().getLongitude()));
        bean.setAdCode(poiItem.getAdCode());

        int index = -1;
        if (mCommonAddress == null) {
            mCommonAddress = new ArrayList<>();
        }
        int size = mCommonAddress.size();
        // Replaces only the first entry with the same code: for [home(0), company(1)] and type 0,
        // index 0 is removed and the list becomes [company, new home].
        for (int i = 0; i < size; i++) {
            if (mCommonAddress.get(i).getAddress_code() == type) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            mCommonAddress.remove(index);
        }
        mCommonAddress.add(bean);

        mUserBean.setCommon_address(mCommonAddress);
        // Written back under "user" so later screens and updateCommonAddress see the new address.
        SPUtils.putBean(this, "user", mUserBean);

        if (mFlag == 1) {
            // Restoring the starting mode makes taps return places again after a shortcut switched
            // it to 3 or 4, and the refresh marks that address as set.
            mMode = getIntent().getExtras().getInt(PARAM_MODE);
            updateCommonAddress();
        } else if (mFlag == 2) {
            // Finishes with RESULT_SELECTED and no data; the saved address is only in preferences.
            setResult(RESULT_SELECTED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button behaves like the cancel button.
        back();
    }
}
