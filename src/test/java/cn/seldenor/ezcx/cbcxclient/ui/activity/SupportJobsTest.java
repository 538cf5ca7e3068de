/*
 * Exercises the hub's support screens end to end, each test starting from a freshly signed-in hub
 * built in setUp. A test opens a screen through the drawer or a tap, fills fields with
 * Drawer.type, clicks the submit view and then waits on a toast, a finishing flag or a field
 * value. Some results are checked straight on the server with TestEnv.post and the session fields
 * from Drawer.session. The page tests compare the URL the screen's WebView last loaded, read
 * through its shadow, with the expected address.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static cn.seldenor.ezcx.cbcxclient.ui.activity.Drawer.awaitToast;
import static cn.seldenor.ezcx.cbcxclient.ui.activity.Drawer.rowText;
import static cn.seldenor.ezcx.cbcxclient.TestEnv.text;
import static cn.seldenor.ezcx.cbcxclient.ui.activity.Drawer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The support jobs from the hub: feedback (J22), customer service and complaints (J23), messages (J30), my trips
 * (J34), recommending the app (J37) and the web pages (J38); then the checks their forms make.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {

    /**
     * Prefix of the content-page address; the page tests append the page type number and compare
     * the result with what the WebView loaded.
     */
    private static final String PAGE = "https://app.ezcx.example/api/content/app/page?id=";

    /**
     * The hub each test starts from; setUp builds a new one before every test, so no screen state
     * carries over.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestEnv.start();
        // Built after TestEnv.start, so the hub runs against the environment that call sets up.
        main = Drawer.hubOfNewUser();
    }

    private static String loaded(AboutAty page) {
        // Null until the page has started loading, which is why the fare-rule test polls on it
        // before comparing.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** J22: feedback written in the settings is sent and the screen closes. */
    @Test
    public void feedbackIsSent() {
        SettingAty setting = Drawer.open(main, R.id.left_setting, SettingAty.class);
        FeedBackActivity feedback = Drawer.tap(setting, R.id.ll_setting_feedback, FeedBackActivity.class);
        type(feedback, R.id.et_feedback, "司机很准时");
        feedback.findViewById(R.id.btn_feedback_commit).performClick();
        // Finishing is checked only after the success toast, which marks that the server's answer
        // has been handled.
        awaitToast("提交成功，感谢您的反馈");
        assertTrue(feedback.isFinishing());
    }

    /** J23: customer service shows the hotline the server gives and sends a complaint. */
    @Test
    public void complaintIsSent() {
        // The hotline is filled in from a server answer, so the screen is opened only once
        // NetConfig.phone is set.
        TestEnv.await(() -> NetConfig.phone != null);
        CustomerServiceAty service = Drawer.open(main, R.id.left_service, CustomerServiceAty.class);
        assertEquals("4000000000", text(service, R.id.tv_service_phone));
        // The complaint number defaults to the signed-in phone kept in preferences.
        assertEquals(SPUtils.get(service, "mobile_phone", ""), text(service, R.id.et_complain_number));
        // Picks the second complaint type by its position in the radio group.
        RadioButton second = (RadioButton) ((android.widget.RadioGroup) service.findViewById(R.id.rg_complain_type)).getChildAt(1);
        second.setChecked(true);
        type(service, R.id.et_complain_content, "车内有异味");
        service.findViewById(R.id.btn_complain_commit).performClick();
        awaitToast("提交成功");
        // An emptied content field shows the form was reset after the send succeeded.
        assertEquals("", text(service, R.id.et_complain_content));
    }

    /** J30: the messages list shows the welcome message; opening it marks it read and shows it whole. */
    @Test
    public void messageIsReadAndOpened() {
        // The title bar's right menu on the hub is the way into the messages list.
        main.findViewById(R.id.title_bar_right_menu).performClick();
        MyMessageAty messages = TestEnv.next(main, MyMessageAty.class);
        RecyclerView list = messages.findViewById(R.id.rv_order);
        assertEquals("欢迎使用，您的账号已注册。", rowText(list, 0, R.id.tv_content));
        Drawer.row(list, 0).performClick();
        MessageDetailedAty detail = TestEnv.next(messages, MessageDetailedAty.class);
        assertEquals("欢迎使用，您的账号已注册。", text(detail, R.id.tv_message_content));
        // The unread count is asked of the server directly; 0 after opening shows that opening the
        // message marked it read.
        String unread = TestEnv.post("message/unreadcount", "{" + Drawer.session() + "}");
        assertEquals("0", JsonUtils.getFieldValue(JsonUtils.getFieldValue(unread, "data"), "unread"));
    }

    /** J34: my trips lists the trip just booked. */
    @Test
    public void tripsListTheBookedTrip() {
        // The trip is booked through the server API, not the UI, so the list has a known first row
        // with these two addresses.
        TestEnv.post("taxi/publishtaxi", "{" + Drawer.session() + ",\"origin_address\":\"深圳北站\",\"origin_lat\":\"22.6097\""
                + ",\"origin_lon\":\"114.0290\",\"destination_address\":\"世界之窗\",\"destination_lat\":\"22.5348\",\"destination_lon\":\"113.9738\"}");
        MyRouteAty trips = Drawer.open(main, R.id.left_order, MyRouteAty.class);
        RecyclerView list = trips.findViewById(R.id.rv_order);
        // The trip just booked must be row 0 of the list.
        assertEquals("出租车", rowText(list, 0, R.id.item_route_type));
        assertEquals("深圳北站", rowText(list, 0, R.id.tv_start_address));
        assertEquals("世界之窗", rowText(list, 0, R.id.tv_end_address));
    }

    /** J37: the recommend screen shows the server's invitation and hands it to the share stand-in. */
    @Test
    public void recommendShowsAndSharesTheInvitation() {
        RecommendActivity recommend = Drawer.open(main, R.id.left_recommend, RecommendActivity.class);
        // The invitation arrives asynchronously, so the title is polled before the content is
        // checked.
        TestEnv.await(() -> "邀请好友一起出行".equals(text(recommend, R.id.tv_recommend_title)));
        assertEquals("注册即送新人优惠券", text(recommend, R.id.tv_recommend_content));
        recommend.findViewById(R.id.tv_share_weixin).performClick();
        // The share attempt ends in the cancel toast, which shows the invitation was handed on and
        // its result handled.
        awaitToast("分享已取消");
    }

    /** J38: the drawer's pages load by type; recruitment can be shared. */
    @Test
    public void drawerPagesLoadByType() {
        // Each drawer entry opens the same page screen with a different type: about gives 1, the
        // person page 3 and recruitment 2.
        assertEquals(PAGE + 1, loaded(Drawer.open(main, R.id.left_aboutus, AboutAty.class)));
        assertEquals(PAGE + 3, loaded(Drawer.open(main, R.id.left_person, AboutAty.class)));
        AboutAty recruitment = Drawer.open(main, R.id.left_recruitment, AboutAty.class);
        assertEquals(PAGE + 2, loaded(recruitment));
        // Recruitment shows the title bar's right menu, which is its share entry.
        assertEquals(View.VISIBLE, recruitment.findViewById(R.id.title_bar_right_menu).getVisibility());
    }

    /** J38: the fare rules load the city's page when the server has one, else the country's. */
    @Test
    public void fareRulesPickTheCityPage() {
        // Type 30 selects the fare rules; the same intent is reused for both city codes.
        Intent rules = new Intent(main, AboutAty.class).putExtra("type", 30);
        // The city code is read from preferences when the screen is built, so it is set before
        // each build.
        SPUtils.put(main, "citycode", "0755");
        AboutAty city = Robolectric.buildActivity(AboutAty.class, rules).setup().get();
        TestEnv.await(() -> loaded(city) != null);
        // Code 0755 has its own page, named with the code appended to the base name.
        assertEquals("https://app.ezcx.example/public/web/static_html/express0755.html", loaded(city));
        SPUtils.put(main, "citycode", "0999");
        AboutAty country = Robolectric.buildActivity(AboutAty.class, rules).setup().get();
        TestEnv.await(() -> loaded(country) != null);
        // Code 0999 has no page of its own, so the general page loads.
        assertEquals("https://app.ezcx.example/public/web/static_html/express.html", loaded(country));
    }

    /** J22, J23: feedback and complaints name what is missing and send nothing. */
    @Test
    public void formsNameWhatIsMissing() {
        SettingAty setting = Drawer.open(main, R.id.left_setting, SettingAty.class);
        FeedBackActivity feedback = Drawer.tap(setting, R.id.ll_setting_feedback, FeedBackActivity.class);
        feedback.findViewById(R.id.btn_feedback_commit).performClick();
        // An empty feedback is refused and the screen stays open.
        awaitToast("请输入反馈内容");
        assertFalse(feedback.isFinishing());

        CustomerServiceAty service = Drawer.open(main, R.id.left_service, CustomerServiceAty.class);
        service.findViewById(R.id.btn_complain_commit).performClick();
        // Content is checked before the phone: with both fields empty, the content message comes
        // first.
        awaitToast("请输入内容");
        type(service, R.id.et_complain_content, "车内有异味");
        // Seven digits fail the phone check, so this click gives the phone-format message.
        type(service, R.id.et_complain_number, "1380013");
        service.findViewById(R.id.btn_complain_commit).performClick();
        awaitToast(service.getString(R.string.phone_right));
        // The typed content is kept after a refusal, so the user does not lose it.
        assertEquals("车内有异味", text(service, R.id.et_complain_content));
    }
}
