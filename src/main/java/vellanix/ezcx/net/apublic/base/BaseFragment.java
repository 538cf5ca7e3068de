package vellanix.ezcx.net.apublic.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Fragment base whose host screen is typed.
 *
 * @param <A> the screen that hosts it
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>, A extends Activity> extends BasicFragment<V, P> {

    protected A mActivity;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mActivity = (A) getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    Activity hostActivity() {
        return mActivity;
    }
}
