/*
 * Callback contract that hands an implementer province, city and area names as strings.
 */
package cn.seldenor.ezcx.cbcxclient.presenter.view;

public interface SelectCityView {
    void getAddress(String provincename,String cityname,String areaname);
}
