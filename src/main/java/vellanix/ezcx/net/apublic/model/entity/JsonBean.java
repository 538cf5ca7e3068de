package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * A province of the bundled province.json with its cities and their districts.
 */
public class JsonBean {
    public List<CityBean> city;

    public static class CityBean {
        public String name;
        public List<String> area;
    }
}
