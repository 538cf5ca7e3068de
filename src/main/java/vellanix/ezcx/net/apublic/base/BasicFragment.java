/*
 * Fragment base: onCreate creates and attaches the presenter, onCreateView inflates the layout and
 * runs initView with the new view, and onViewCreated runs initData. The loading dialog belongs to
 * the host activity and is closed together with the view. The presenter is detached only when the
 * fragment itself is destroyed, so it survives the view being recreated on the back stack.
 */
package vellanix.ezcx.net.apublic.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

/**
 * Fragment base: attaches the presenter when created, inflates the layout and calls initView(view), and,
 * once the view exists, initData.
 */
public abstract class BasicFragment<V, P extends BasePresenter<V>> extends Fragment {

    protected P mPresenter;

    /**
     * Set in onCreate, so it is null before that; BaseFragment supplies its own typed copy through
     * hostActivity.
     */
    protected Activity mActivity;

    private ProgressDialogs progressDialogs;

    /** 正在 onCreateView 中生成的视图：initView 期间 getView() 还是 null，Kotlin 的 synthetic 视图要靠它找到 */
    private View mCreatingView;

    protected abstract int getLayoutResId();

    protected abstract P initPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
        }
    }

    Activity hostActivity() {
        return mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Cleared in finally so getView never keeps returning this view, even if initView throws.
        mCreatingView = view;
        try {
            initView(view);
        } finally {
            mCreatingView = null;
        }
        return view;
    }

    @Override
    public View getView() {
        View view = super.getView();
        // Falls back only while onCreateView is running; it returns null before the view exists
        // and after onDestroyView.
        return view != null ? view : mCreatingView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    public void showLoading() {
        if (progressDialogs == null) {
            // Goes through hostActivity so a subclass can supply the host; the dialog is built
            // once and reused.
            progressDialogs = new ProgressDialogs(hostActivity());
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

    public void toActivity(Class<?> cls) {
        startActivity(new Intent(hostActivity(), cls));
    }

    public void toActivity(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(hostActivity(), cls), requestCode);
    }

    public void toActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(hostActivity(), cls).putExtras(bundle));
    }

    @Override
    public void onDestroyView() {
        // Closed with the view because the dialog belongs to the host window, not to the fragment.
        hideLoading();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }
}
