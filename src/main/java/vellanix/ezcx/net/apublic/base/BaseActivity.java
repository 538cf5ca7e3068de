/*
 * Base for screens. onCreate sets the layout, binds annotated views, creates and attaches the
 * presenter, makes the title bar's back view finish the screen, and then runs initView and
 * initData in that order. Subclasses also get a loading dialog that is built only when first shown
 * and is hidden on success, on error and on destroy. They also get a sign-in check read from saved
 * preferences, shortcuts for starting screens, and a way to fill the title bar.
 */
package vellanix.ezcx.net.apublic.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import ezcx.seldenor.thirdlibrary.router.Router;
import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

/**
 * Screen base: sets the layout, binds the views, attaches the presenter, then initView and initData.
 *
 * @param <V> the screen itself, as its presenter sees it
 * @param <P> its presenter; may be null
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {

    /**
     * Null when initPresenter returns null; every use in this class checks for that.
     */
    protected P mPresenter;

    private ProgressDialogs progressDialogs;

    protected abstract P initPresenter();

    protected abstract int getLayoutResId();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind and findViewById. Binding also
        // happens before the presenter is created, so initPresenter can already use bound views.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The cast to V is unchecked and erased, so it cannot fail here; a screen that does
            // not implement V fails only when the presenter first calls it through mView.
            mPresenter.attach((V) this);
        }
        // Optional: a layout without this id gets no back handling and no error.
        View back = findViewById(R.id.title_bar_return);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Both hooks run after the presenter is attached, so they can already use mPresenter.
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    public void showLoading() {
        // The dialog is built on first use and reused after that; calling hideLoading before any
        // show does nothing.
        if (progressDialogs == null) {
            progressDialogs = new ProgressDialogs(this);
        }
        progressDialogs.showDialog();
    }

    public void hideLoading() {
        if (progressDialogs != null) {
            progressDialogs.closeDialog();
        }
    }

    public void onSucceed() {
        hideLoading();
    }

    public void onError() {
        hideLoading();
    }

    public boolean isLogin() {
        // Reads the "isLogin" preference with false passed as the default; the result is unboxed,
        // so the stored value must be a Boolean.
        return (boolean) SPUtils.get(this, "isLogin", false);
    }

    /**
     * @param toLogin when not signed in, open the sign-in screen (result Constant.TO_MAINACTIVITY)
     */
    public boolean isLogin(boolean toLogin) {
        boolean login = isLogin();
        if (!login && toLogin) {
            // The sign-in screen is looked up through the router by its address. Its result comes
            // back in onActivityResult under request code TOLOGIN.
            Intent intent = (Intent) Router.invoke(this, "activity://app.LoginActivity");
            startActivityForResult(intent, Constant.TOLOGIN);
        }
        // Returns the state read before the sign-in screen opened. A signed-out caller therefore
        // gets false and must wait for the result.
        return login;
    }

    /** Opens the dialer with that number. */
    public void callMobile(String mobile) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed and the user still
        // places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
    }

    public void toActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void toActivity(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void toActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    public void toActivity(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(new Intent(this, cls).putExtras(bundle), requestCode);
    }

    /**
     * Fills the title bar of the layout (title_bar_title, title_bar_right_text, title_bar_right_menu).
     *
     * @param rightText     text on the right, shown when showRightText
     * @param rightIconRes  icon on the right, 0 for none
     * @param rightListener tap on the right text or icon
     */
    public void setTitle(String title, String rightText, boolean showRightText, int rightIconRes, View.OnClickListener rightListener) {
        TextView titleView = findViewById(R.id.title_bar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        TextView right = findViewById(R.id.title_bar_right_text);
        if (right != null) {
            // The right text shows only when it is asked for and is non-empty; for example,
            // showRightText true with "" stays GONE. Its text and listener are set even while it
            // is hidden.
            right.setVisibility(showRightText && !TextUtils.isEmpty(rightText) ? View.VISIBLE : View.GONE);
            right.setText(rightText);
            right.setOnClickListener(rightListener);
        }
        ImageView menu = findViewById(R.id.title_bar_right_menu);
        if (menu != null) {
            // An icon id of 0 hides the icon and leaves its previous image in place. The same
            // listener serves both right-hand views.
            menu.setVisibility(rightIconRes != 0 ? View.VISIBLE : View.GONE);
            if (rightIconRes != 0) {
                menu.setImageResource(rightIconRes);
            }
            menu.setOnClickListener(rightListener);
        }
    }

    public void setTitle(int titleRes, String rightText, boolean showRightText, int rightIconRes, View.OnClickListener rightListener) {
        // Resolves the string resource, then hands off to the String overload.
        setTitle(getString(titleRes), rightText, showRightText, rightIconRes, rightListener);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed first so it does not outlive the window. Detaching the presenter
        // then unsubscribes its pending calls before the platform teardown.
        hideLoading();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }
}
