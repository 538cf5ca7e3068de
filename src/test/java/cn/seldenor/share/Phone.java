package cn.seldenor.share;

import java.io.IOException;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import vellanix.ezcx.net.apublic.utils.JsonUtils;

import static org.junit.Assert.assertEquals;

/** Another phone's user of car sharing, calling the server straight as its own app would. */
final class Phone {

    final String phone;
    final int uid;
    final String token;

    Phone(String phone, int uid, String token) {
        this.phone = phone;
        this.uid = uid;
        this.token = token;
    }

    /** A new user on another phone, identity approved by the staff and the deposit paid from the wallet. */
    static Phone renter(BackendServer backend) {
        String phone = TestEnv.newUser("abc12345");
        String user = JsonUtils.getFieldValue(TestEnv.post("user/signin",
                "{\"mobile_phone\":\"" + phone + "\",\"password\":\"abc12345\"}"), "data");
        Phone p = new Phone(phone, Integer.parseInt(JsonUtils.getFieldValue(JsonUtils.getFieldValue(user, "user"), "id")),
                JsonUtils.getFieldValue(user, "token"));
        p.sendIdentity();
        backend.share().approveIdentity(p.uid);
        backend.credit(phone, "200");
        backend.share().payDeposit(p.uid);
        return p;
    }

    /** The identity materials, as the identity screens send them (shared/identityCertify). */
    void sendIdentity() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", "" + uid).addFormDataPart("token", token)
                .addFormDataPart("identity_name", "王小明").addFormDataPart("identity_number", "44030119900101123X")
                .addFormDataPart("driving_number", "44030119900101123X")
                .addFormDataPart("licence_start_time", "20150101").addFormDataPart("licence_end_time", "20350101")
                .addFormDataPart("allow_model", "C1");
        for (String part : new String[]{"identity_front", "identity_back", "driving_main", "driving_minor"}) {
            body.addFormDataPart(part, part + ".jpg", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        }
        try {
            String answer = new OkHttpClient().newCall(new Request.Builder().url(TestEnv.backend().baseUrl() + "shared/identityCertify")
                    .post(body.build()).build()).execute().body().string();
            assertEquals(answer, "200", JsonUtils.getFieldValue(answer, "status"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A call with this user's uid and token added to the fields; answers data, failing on any other status than 200. */
    String post(String path, String fields) {
        String answer = TestEnv.post(path, "{\"uid\":" + uid + ",\"token\":\"" + token + "\"" + (fields.isEmpty() ? "" : "," + fields) + "}");
        assertEquals(answer, "200", JsonUtils.getFieldValue(answer, "status"));
        return JsonUtils.getFieldValue(answer, "data");
    }

    /** Reserves the car and takes it, reporting the tags and remark without photos; answers the order id. */
    int take(String deviceId, String flag, String remark) {
        int order = Integer.parseInt(JsonUtils.getFieldValue(post("shared/useCar", "\"device_id\":\"" + deviceId + "\",\"type\":2"), "order_id"));
        post("shared/validCar", "\"order_id\":" + order + ",\"type\":2,\"lat\":22.5431,\"lng\":114.0579"
                + (flag == null ? "" : ",\"flag\":" + JsonUtils.parseObjectToJson(flag) + ",\"remark\":\"" + remark + "\""));
        return order;
    }

    /** Returns the car in use where it stands and pays from the wallet. */
    void returnAndPay(int order) {
        post("shared/returnCar", "\"order_id\":" + order + ",\"type\":2,\"floor\":\"B1\",\"remark\":\"\"");
        post("shared/payOrder", "\"order_id\":" + order + ",\"pay_code\":4,\"type\":2");
    }
}
