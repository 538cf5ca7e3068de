package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of version/guideImage: the splash advert image.
 */
public class GuildeImageBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String img;
    }
}
