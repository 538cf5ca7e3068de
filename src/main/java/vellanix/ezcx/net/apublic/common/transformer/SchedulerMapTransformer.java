/*
 * Applies the same io-to-main-thread scheduling to streams of BaseBean subclasses. Its main-thread
 * map step unwraps an encrypted payload and records in the static EncryptUtil.isEncrypt whether
 * this reply was encrypted. It then reacts to the status with a targeted force-offline broadcast
 * or toasts. Because the flag is global, each reply handled here decides how
 * ResponseSchedulerMapTransformer treats the next raw body.
 */
package vellanix.ezcx.net.apublic.common.transformer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.common.constant.StatusCons;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.AES;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SchedulerMapTransformer<T extends BaseBean> implements Observable.Transformer<T, T> {

    private Context context;

    public SchedulerMapTransformer(Context context){
        // A null context falls back to BaseApplication.context, so callers without one still get
        // toasts and the broadcast.
        if(null == context) {
            this.context = BaseApplication.context;
        } else {
            this.context = context.getApplicationContext();
        }
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<T, T>() {
                          @Override
                          public T call(T t) {
                              // A non-empty privDecrypts holds the encrypted JSON of the whole
                              // bean. It is decrypted and parsed into the bean's runtime class,
                              // replacing t, so the status checked below comes from the decrypted
                              // bean.
                              String privDecrypts = t.privDecrypts;
                              if (!TextUtils.isEmpty(privDecrypts)) {
                                  byte[] keyBytes = "AES_KEY_16_BYTES".getBytes();
                                  String result = AES.getInstance().decrypt(privDecrypts, keyBytes);
                                  t = (T) JsonUtils.parseJsonToBean(result, t.getClass());
                                  EncryptUtil.isEncrypt = true;
                              }else{
                                  EncryptUtil.isEncrypt = false;
                              }
                              int status = t.getStatus();
                              if (status == StatusCons.FORCE_OFFLINE) {
                                  //强制下线,这个广播的范围只限制在当前APP内
                                  Intent intent = new Intent("cn.seldenor.ezcx.cbcxclient.FORCE_OFFLINE");
                                  // Setting the component makes the intent explicit, so only the
                                  // named receiver class gets it.
                                  intent.setComponent(new ComponentName("cn.seldenor.ezcx.cbcxclient",
                                          "cn.seldenor.ezcx.cbcxclient.receiver.ForceOfflineReceiver"));
                                  context.sendBroadcast(intent);
                                  ToastSingleUtil.showShort(context, StatusCons.getString(status));
                              }else{
                                  // Example: NO_DATA is silent and CHECK_FAILED shows its text;
                                  // OK, NOT_REGISTERED, 177 and NO_PASSWORD are silent; every
                                  // other status toasts its StatusCons text, and t is returned
                                  // either way.
                                  if (status==StatusCons.NO_DATA||status==StatusCons.CHECK_FAILED) {
                                      if (status==StatusCons.CHECK_FAILED) {
                                          ToastSingleUtil.showShort(context, StatusCons.getString(status));
                                      }
                                  }else if(status==StatusCons.OK||status==StatusCons.NOT_REGISTERED||status==177||status==StatusCons.NO_PASSWORD){

                                  }else{
                                      ToastSingleUtil.showShort(context,StatusCons.getString(status));
                                  }
                              }
                              return t;
                          }
                      }
                );
    }
}
