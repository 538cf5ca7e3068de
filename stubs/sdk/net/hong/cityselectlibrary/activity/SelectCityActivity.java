// Stand-in for the city select library's city list screen (net.hong.cityselectlibrary), which no registry serves: only the members the app calls.
package net.hong.cityselectlibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 城市选择页：顶部是当前城市，下面是城市列表；点一个城市以结果码 1001 返回，城市名放在 "selected_city"
 */
public class SelectCityActivity extends Activity {

    /** 选好城市时的结果码 */
    public static final int RESULT_SELECTED = 1001;
    private static final String EXTRA_CURRENT_CITY = "current_city";
    private static final String EXTRA_SELECTED_CITY = "selected_city";

    private static final List<String> CITIES = Arrays.asList(
            "北京市", "上海市", "广州市", "深圳市", "天津市", "重庆市", "杭州市", "南京市", "苏州市", "武汉市",
            "成都市", "西安市", "长沙市", "郑州市", "青岛市", "厦门市", "福州市", "合肥市", "济南市", "昆明市");

    /**
     * 打开城市选择页
     *
     * @param activity    发起页，结果回到它的 onActivityResult
     * @param currentCity 当前城市
     * @param requestCode 请求码
     */
    public static void actionStart(Activity activity, String currentCity, int requestCode) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        intent.putExtra(EXTRA_CURRENT_CITY, currentCity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String currentCity = getIntent().getStringExtra(EXTRA_CURRENT_CITY);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        TextView current = new TextView(this);
        current.setPadding(padding, padding, padding, padding);
        current.setText("当前城市：" + (TextUtils.isEmpty(currentCity) ? "未知" : currentCity));
        if (!TextUtils.isEmpty(currentCity)) {
            current.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(currentCity);
                }
            });
        }
        root.addView(current);

        final List<String> cities = new ArrayList<>(CITIES);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(cities.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void select(String city) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SELECTED_CITY, city);
        setResult(RESULT_SELECTED, data);
        finish();
    }
}
