/*
 * Binds MainActivity's layout views to its fields and routes their taps into a single click
 * handler. bind looks up each view by resource id in the given source and casts it into the
 * matching field of the target. For the clickable views, it also installs a
 * DebouncingOnClickListener that forwards the tap to target.onClick, so one switch in the activity
 * handles every tap. unbind sets the same fields back to null. bind has to run after the layout
 * exists and before the activity reads any of these fields.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.cbcxclient.R;

import com.androidkun.xtablayout.XTabLayout;

/**
 * The type parameter lets the binder serve MainActivity or any subclass of it. Every assignment
 * writes a package-visible field of target directly, which works because the binder lives in the
 * activity's package.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single View variable is reused for every lookup and is overwritten by the next
        // findRequiredView. Each listener is therefore attached right after its own lookup and
        // cast.
        View view;
        // findRequiredView reports an error instead of returning null when the id is absent from
        // source. So every field assigned here is non-null once bind returns. The quoted text
        // describes the field in that error.
        view = finder.findRequiredView(source, R.id.fl_head, "field 'flHead'");
        target.flHead = finder.castView(view, R.id.fl_head, "field 'flHead'");
        // The description names both a field and the onClick method because this view is stored
        // and also made clickable. The listener below is attached to the same view object that was
        // just stored in the field.
        view = finder.findRequiredView(source, R.id.title_bar_left_menu, "field 'titleBarLeftMenu' and method 'onClick'");
        target.titleBarLeftMenu = finder.castView(view, R.id.title_bar_left_menu, "field 'titleBarLeftMenu'");
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been handled. This keeps a quick double tap on the left menu from running onClick
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the view that was clicked, and target.onClick switches on its id. So every
                // listener in bind can forward to the same method.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title_bar_right_menu, "field 'titleBarRightMenu' and method 'onClick'");
        target.titleBarRightMenu = finder.castView(view, R.id.title_bar_right_menu, "field 'titleBarRightMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.main_ridesharing, "field 'mainRidesharing' and method 'onClick'");
        target.mainRidesharing = finder.castView(view, R.id.main_ridesharing, "field 'mainRidesharing'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.main_expressbus, "field 'mainExpressbus' and method 'onClick'");
        target.mainExpressbus = finder.castView(view, R.id.main_expressbus, "field 'mainExpressbus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.main_carrental, "field 'mainCarrental' and method 'onClick'");
        target.mainCarrental = finder.castView(view, R.id.main_carrental, "field 'mainCarrental'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.main_expressage, "field 'mainExpressage' and method 'onClick'");
        target.mainExpressage = finder.castView(view, R.id.main_expressage, "field 'mainExpressage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // container gets no listener. The activity uses R.id.container as the slot where its
        // fragment transactions replace the shown fragment.
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
        view = finder.findRequiredView(source, R.id.left_avatar, "field 'leftAvatar' and method 'onClick'");
        target.leftAvatar = finder.castView(view, R.id.left_avatar, "field 'leftAvatar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.left_name3, "field 'leftName3'");
        target.leftName3 = finder.castView(view, R.id.left_name3, "field 'leftName3'");
        view = finder.findRequiredView(source, R.id.left_level, "field 'leftLevel'");
        target.leftLevel = finder.castView(view, R.id.left_level, "field 'leftLevel'");
        view = finder.findRequiredView(source, R.id.left_order, "field 'leftOrder' and method 'onClick'");
        target.leftOrder = finder.castView(view, R.id.left_order, "field 'leftOrder'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.left_wallet, "field 'leftWallet' and method 'onClick'");
        target.leftWallet = finder.castView(view, R.id.left_wallet, "field 'leftWallet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.left_person, "field 'leftPerson' and method 'onClick'");
        target.leftPerson = finder.castView(view, R.id.left_person, "field 'leftPerson'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.left_service, "field 'leftService' and method 'onClick'");
        target.leftService = finder.castView(view, R.id.left_service, "field 'leftService'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.left_setting, "field 'leftSetting' and method 'onClick'");
        target.leftSetting = finder.castView(view, R.id.left_setting, "field 'leftSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.left_recommend, "field 'leftRecommend' and method 'onClick'");
        target.leftRecommend = finder.castView(view, R.id.left_recommend, "field 'leftRecommend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.left_recruitment, "field 'leftRecruitment' and method 'onClick'");
        target.leftRecruitment = finder.castView(view, R.id.left_recruitment, "field 'leftRecruitment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.left_aboutus, "field 'leftAboutus' and method 'onClick'");
        target.leftAboutus = finder.castView(view, R.id.left_aboutus, "field 'leftAboutus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // activity_main is the root DrawerLayout. The activity changes its lock mode and registers
        // itself as the drawer listener once binding is done.
        view = finder.findRequiredView(source, R.id.activity_main, "field 'activityMain'");
        target.activityMain = finder.castView(view, R.id.activity_main, "field 'activityMain'");
        view = finder.findRequiredView(source, R.id.tv_unread_msg_count, "field 'mTvUnreadMsgCount'");
        target.mTvUnreadMsgCount = finder.castView(view, R.id.tv_unread_msg_count, "field 'mTvUnreadMsgCount'");
        view = finder.findRequiredView(source, R.id.main_bus, "field 'main_bus' and method 'onClick'");
        target.main_bus = finder.castView(view, R.id.main_bus, "field 'main_bus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The lookup uses id main_driving, while the value is stored in the field named
        // main_dring. The activity reads the field, so both names must stay as they are.
        view = finder.findRequiredView(source, R.id.main_driving, "field 'main_dring' and method 'onClick'");
        target.main_dring = finder.castView(view, R.id.main_driving, "field 'main_dring'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.main_taxi, "field 'main_taxi' and method 'onClick'");
        target.main_taxi = finder.castView(view, R.id.main_taxi, "field 'main_taxi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.main_specializecar, "field 'main_specializecar' and method 'onClick'");
        target.main_specializecar = finder.castView(view, R.id.main_specializecar, "field 'main_specializecar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tabstrip, "field 'tabstrip'");
        target.tabstrip = finder.castView(view, R.id.tabstrip, "field 'tabstrip'");
        // iv_function is bound only for clicks and stored in no field. The activity reaches it
        // only through the view passed to onClick.
        view = finder.findRequiredView(source, R.id.iv_function, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * unbind nulls each field that bind assigned so the activity stops holding its views. The
     * click listeners stay on the views themselves, and each one still refers to target.
     */
    @Override
    public void unbind(T target) {
        target.flHead = null;
        target.titleBarLeftMenu = null;
        target.tvTitle = null;
        target.titleBarRightMenu = null;
        target.mainRidesharing = null;
        target.mainExpressbus = null;
        target.mainCarrental = null;
        target.mainExpressage = null;
        target.container = null;
        target.leftAvatar = null;
        target.leftName3 = null;
        target.leftLevel = null;
        target.leftOrder = null;
        target.leftWallet = null;
        target.leftPerson = null;
        target.leftService = null;
        target.leftSetting = null;
        target.leftRecommend = null;
        target.leftRecruitment = null;
        target.leftAboutus = null;
        target.activityMain = null;
        target.mTvUnreadMsgCount = null;
        target.main_bus = null;
        target.main_dring = null;
        target.main_taxi = null;
        target.main_specializecar = null;
        target.tabstrip = null;
    }
}
