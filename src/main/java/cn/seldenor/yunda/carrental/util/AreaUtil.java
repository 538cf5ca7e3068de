/*
 * Loads the province, city and area data from the province.json asset into one lazily created
 * shared instance, then looks up the area names of a city by its exact name. initGsonData must run
 * before getArea, because getArea walks the list that it parses.
 */
package cn.seldenor.yunda.carrental.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.JsonBean;
import vellanix.ezcx.net.apublic.utils.JsonUtils;

public class AreaUtil {
    private static AreaUtil util;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static AreaUtil getInstance() {
        if (util == null) {
            util = new AreaUtil();
        }
        return util;
    }

    private ArrayList<JsonBean> jsonBean;

    private ArrayList<String> cityList;
    private ArrayList<ArrayList<String>> province_areaList;

    // 解析 assets 中的 province.json
    public void initGsonData(Context context) {
        String province = new GetJsonDataUtil().getJson(context, "province.json");
        jsonBean = (ArrayList) JsonUtils.parseJsonToList(province, new TypeToken<List<JsonBean>>() {
        }.getType());
    }

    /**
     * Reused result list: each getArea call clears and refills it, so a list returned earlier
     * changes on the next call.
     */
    ArrayList<String> area = new ArrayList<>();

    public ArrayList<String> getArea(String cityName) {
        Log.e("---", cityName.toString());
        if (area.size() > 0) {
            area.clear();
        }
        // Scans every city of every province. If two cities share the name, the areas of both are
        // appended. An unknown name yields an empty list.
        for (int i = 0; i < jsonBean.size(); i++) {
            List<JsonBean.CityBean> city = jsonBean.get(i).city;
            for (int j = 0; j < city.size(); j++) {

                if (city.get(j).name.equals(cityName)) {
                    List<String> area1 = city.get(j).area;
                    for (int k = 0; k < area1.size(); k++) {
                        // Entries equal to the literal 其他 are left out of the result.
                        if (!area1.get(k).equals("其他")) {
                            area.add(area1.get(k));
                        }
                    }
                }

            }

        }
        Log.e("---", area.toString());
        return area;
    }
}
