/*
 * Holds the live trip price as a string. Unlike the other beans here, it does not extend BaseBean.
 */
package vellanix.ezcx.net.specializecar.bean;

/**
 * 行程中redis同步的实时价格
 */
public class TripBean {

    public String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "TripBean{price='" + price + "'}";
    }
}
