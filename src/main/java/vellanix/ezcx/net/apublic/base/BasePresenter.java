/*
 * Presenter base that holds a view reference between attach and detach. It collects the
 * subscriptions of calls started with observerListener, so one detach cancels all of them.
 */
package vellanix.ezcx.net.apublic.base;

import android.content.Context;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Presenter base: holds its view while attached and the subscriptions of its calls.
 */
public class BasePresenter<V> {

    protected V mView;

    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    public void attach(V view) {
        mView = view;
    }

    public void detach() {
        // Once unsubscribed, a CompositeSubscription unsubscribes anything added later straight
        // away, so a detached presenter cannot start new calls.
        compositeSubscription.unsubscribe();
        mView = null;
    }

    protected <T extends BaseBean> void observerListener(Observable<T> observable, Context context, Observer<T> observer) {
        compositeSubscription.add(observable.compose(new SchedulerMapTransformer<T>(context)).subscribe(observer));
    }
}
