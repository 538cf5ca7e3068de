package cn.seldenor.yueyun.expressbus.presenter;

/**
 * 快车估价
 */
public interface GetPricePresenter {
    /**
     * @param type 0立即 1预约
     * @param time 出发时间(毫秒)
     */
    void getPrice(int uid, String token, String cityCode, String startLon, String startLat,
                  String endLon, String endLat, int type, String time, String adCode);
}
