package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of config/faceRecognition: "open" when face recognition is on.
 */
public class FaceConfigBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String face_recognition;
    }
}
