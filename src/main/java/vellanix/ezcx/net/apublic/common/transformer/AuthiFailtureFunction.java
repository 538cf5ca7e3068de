/*
 * Passes each value through unchanged after casting it to BaseBean and sending the force-offline
 * broadcast when its status is FORCE_OFFLINE, so it can sit in a map step as a pass-through.
 */
package vellanix.ezcx.net.apublic.common.transformer;

import android.content.Context;
import android.content.Intent;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.LUtil;

import rx.functions.Func1;

public class AuthiFailtureFunction<T> implements Func1<T, T> {

    private Context context;

    public AuthiFailtureFunction(Context context){
        this.context = context;
    }

    @Override
    public T call(T t) {
        // A T that is not a BaseBean at runtime throws ClassCastException here instead of passing
        // through.
        if(((BaseBean) t).getStatus() ==StatusCons.FORCE_OFFLINE){
            LUtil.e();
            context.sendBroadcast(new Intent("cn.seldenor.ezcx.cbcxclient.FORCE_OFFLINE"));//强制下线监听
        }
        return t;
    }
}
