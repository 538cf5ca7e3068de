/*
 * Lets the user pick a vehicle brand and then one of its models, and returns the choice to the
 * calling screen. Brands arrive from the presenter in GetBrandlistSuccsess. They are sorted by the
 * first letter of their initial and shown with a hot-brand section. Tapping a brand asks the
 * presenter for models, and GetmodellistSuccsess shows them in the right-hand drawer. The shared
 * ClassifyBean gets its brand name on the brand tap and its model name and id on the model tap,
 * and is then sent back with RESULT_OK. A side letter bar jumps the brand list through the
 * adapter's alpha index and shows the touched letter in a window overlay for one second.
 */
package cn.seldenor.yunda.carrental.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.adapter.CartypeListAdapter;
import cn.seldenor.yunda.carrental.adapter.TextView3Adapter;
import cn.seldenor.yunda.carrental.adapter.TextView4Adapter;
import cn.seldenor.yunda.carrental.presenter.CartypePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.hong.cityselectlibrary.weiget.LetterView;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;
import vellanix.ezcx.net.apublic.model.entity.ClassifyBean;
import vellanix.ezcx.net.apublic.model.entity.ColorBean;

public class SelectCartypeAty extends BaseActivity<SelectCartypeAty, CartypePresenter> implements
        DrawerLayout.DrawerListener{

    /**
     * Labels passed to the letter bar in initView. A touched label moves the list only if the
     * adapter's alphaIndexer holds an entry for it.
     */
    private String[] letters = {"热门", "全部", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};
    /**
     * Used only to post and cancel overlayThread, which hides the letter overlay after a delay.
     */
    private Handler handler;
    private OverlayThread overlayThread;
    private boolean mReady;
    private TextView tvLocationOverlay;
    /**
     * Maps a letter-bar label to its row in the brand list. It stays null until the first brand
     * response builds the adapter.
     */
    private HashMap<String, Integer> alphaIndexer;
    private CartypeListAdapter adapter;
    private TextView3Adapter adapter2;
    private TextView4Adapter adapter3;
    /**
     * Holds the first ten fetched brands, or fewer if fewer arrive, in server order, because they
     * are captured before mCartypes is sorted.
     */
    private ArrayList<CartypeBean.DataBean.VehiclesBean> mCartypeHot;
    private ArrayList<CartypeBean.DataBean.VehiclesBean> mCartypes;
    /**
     * The same list instance is handed to the model adapter, so later responses refresh it by
     * clearing and refilling it in place.
     */
    private ArrayList<CartypeBean.DataBean.VehiclesBean> mClassifys;
    private ArrayList<ColorBean.DataBean> mColors;
    ListView lvCartype;
    LetterView lvLetter;
    RecyclerView lvCarclassify;
    RecyclerView lvCarcolor;
    DrawerLayout dlBrand;
    TextView ffffff;

    /**
     * Recreated on each brand choice, so an earlier model is dropped when a new brand is picked.
     * The model tap completes it and it becomes the result extra.
     */
    ClassifyBean bean;
    private boolean isScroll = false;

    @Override
    protected void initView() {
        super.initView();
        lvCartype = (ListView) findViewById(R.id.lv_cartype);
        lvLetter = (LetterView) findViewById(R.id.lv_letter);
        lvCarclassify = (RecyclerView) findViewById(R.id.lv_carclassify);
        lvCarcolor = (RecyclerView) findViewById(R.id.lv_carcolor);
        dlBrand = (DrawerLayout) findViewById(R.id.dl_brand);
        // Locked closed so the drawer can't be swiped open before a model list has loaded. The
        // drawer callbacks unlock it while it is open and lock it again once it closes.
        dlBrand.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        dlBrand.addDrawerListener(this);

        lvLetter.setB(letters);
        lvCartype.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lvLetter.setOnTouchingLetterChangedListener(new LetterListViewListener());

    }

    @Override
    protected CartypePresenter initPresenter() {
        return new CartypePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_activity_vehicle_brand;
    }
    /**
     * Compares only the first character of each initial. Two brands with initials starting "B"
     * compare as 0, and the stable Collections.sort then keeps their fetch order.
     */
    Comparator comparator = new Comparator<CartypeBean.DataBean.VehiclesBean>() {
        @Override
        public int compare(CartypeBean.DataBean.VehiclesBean lhs, CartypeBean.DataBean.VehiclesBean rhs) {
            String a = lhs.getInitial().substring(0, 1);
            String b = rhs.getInitial().substring(0, 1);
            int flag = a.compareTo(b);
            return flag;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The overlay was added straight to the WindowManager in initOverlay, so it has to be
        // removed here or the window would outlive the activity.
        if (tvLocationOverlay != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(tvLocationOverlay);
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();


        mCartypes = new ArrayList<CartypeBean.DataBean.VehiclesBean>();
        mCartypeHot = new ArrayList<CartypeBean.DataBean.VehiclesBean>();
        mClassifys = new ArrayList<>();
        mColors = new ArrayList<>();
        handler = new Handler();
        overlayThread = new OverlayThread();
        // The adapter is still null here. The real brand adapter is set in setAdapter once the
        // brand response arrives.
        lvCartype.setAdapter(adapter);
        initOverlay();
        // The overlay and the lists are ready before the brand request starts, because its
        // callback uses both.
        mPresenter.Getvehiclebrand();
    }


    public void hotCityInit() {

    }

    /**
     * Builds the brand adapter from the sorted list and the hot list, and takes the letter-to-row
     * index from it.
     */
    private void setAdapter(final List<CartypeBean.DataBean.VehiclesBean> list, List<CartypeBean.DataBean.VehiclesBean> hotList) {
        adapter = new CartypeListAdapter(this, list, hotList);
        alphaIndexer = adapter.getAlphaIndexer();
        lvCartype.setAdapter(adapter);
        lvCartype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Row 0 is ignored. Other rows index list directly, so adapter rows and list
                // positions must stay aligned.
                if (position > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(false);
                    }
                    // Clearing every flag first keeps at most one brand marked as selected.
                    list.get(position).setSelect(true);
                    bean = new ClassifyBean();
                    bean.setBrandName(list.get(position).getName());
                    Log.i("qjb", "onItemClick:BrandName== " + bean.getBrandName());
                    adapter.notifyDataSetChanged();
                    mPresenter.Getvehiclemodel(list.get(position).getId());

                }
            }
        });
    }

        /**
         * Model list setup. The first call adds the layout manager, divider and touch listener.
         * Later calls only refresh, which works because list is always the same mClassifys
         * instance.
         */
        private void setAdapter(final List<CartypeBean.DataBean.VehiclesBean> list) {
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
            return;
        }
        lvCarclassify.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        lvCarclassify.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
        adapter2 = new TextView3Adapter(this, list, R.layout.carrental_item_pop_area);
        lvCarclassify.setAdapter(adapter2);
        lvCarclassify.addOnItemTouchListener(new OnRecyclerItemClickListener(lvCarclassify) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(false);
                }
                // The layout position of the touched holder indexes list, which is the list the
                // adapter shows.
                list.get(vh.getLayoutPosition()).setSelect(true);
                bean.setModelName(list.get(vh.getLayoutPosition()).getName());
                bean.setModelId(list.get(vh.getLayoutPosition()).getId());
                Log.i("qjb", "onItemClick:ModelName== " + bean.getModelName());
                adapter2.notifyDataSetChanged();
                // Returns the completed ClassifyBean to the caller under the key "bean" and closes
                // this screen.
                Intent intent = new Intent();
                intent.putExtra("bean", bean);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }

        });
    }
    /**
     * The overlay starts invisible and is flagged not focusable and not touchable, so it never
     * takes touches meant for the list or the letter bar.
     */
    private void initOverlay() {
        mReady = true;
        LayoutInflater inflater = LayoutInflater.from(this);
        tvLocationOverlay = (TextView) inflater.inflate(R.layout.city_overlay, null);
        tvLocationOverlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(tvLocationOverlay, lp);
    }

    /**
     * The extra entry built from fixed values is added before the fetched brands and is sorted
     * along with them. For 25 fetched brands, mCartypes holds 26 and mCartypeHot holds 10. For 4
     * fetched brands, both lists hold the 4 brands and mCartypes holds 5.
     */
    public void GetBrandlistSuccsess(List<CartypeBean.DataBean.VehiclesBean> city_lists) {
        CartypeBean.DataBean.VehiclesBean bean = new CartypeBean.DataBean.VehiclesBean("2","","",0,false);
        mCartypes.add(bean);
        mCartypes.addAll(city_lists);
        // the first (up to) ten brands are shown as hot brands
        mCartypeHot.addAll(city_lists.subList(0, Math.min(10, city_lists.size())));
        Collections.sort(mCartypes, comparator);
        setAdapter(mCartypes, mCartypeHot);
    }

    /**
     * Starts a new selection from a brand name and id without changing any list selection flags.
     * It then asks for models just as a brand row tap does.
     */
    public void click(String name, int id) {
        bean = new ClassifyBean();
        bean.setBrandName(name);
        mPresenter.Getvehiclemodel(id);
    }

    public void GetmodellistSuccsess(List<CartypeBean.DataBean.VehiclesBean> model_lists) {

        mClassifys.clear();
        mClassifys.addAll(model_lists);
        // Opening the drawer fires onDrawerOpened, which unlocks it so the user can swipe it shut.
        dlBrand.openDrawer(Gravity.RIGHT);
        setAdapter(mClassifys);
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        dlBrand.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        dlBrand.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Not a thread: the handler runs it on the main thread, where it hides the overlay.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            tvLocationOverlay.setVisibility(View.GONE);
        }
    }

    private class LetterListViewListener implements LetterView.OnTouchLetterChangedListener {

        @Override
        public void touchLetterChanged(String s) {
            isScroll = false;
            // the index exists only once the brand list has been loaded
            if (alphaIndexer != null && alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                lvCartype.setSelection(position);
                tvLocationOverlay.setText(s);
                tvLocationOverlay.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting restarts the one-second timer. Quick
                // letter changes therefore keep the overlay up until one second after the last
                // change.
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1000);
            }
        }
    }
}
