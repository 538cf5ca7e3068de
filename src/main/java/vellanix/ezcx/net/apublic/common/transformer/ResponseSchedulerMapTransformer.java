/*
 * Turns a stream of raw ResponseBody replies into their text. The request is subscribed and
 * unsubscribed on the io scheduler and results are delivered to the Android main thread. The map
 * step there reads the body, decrypts it when the static EncryptUtil.isEncrypt flag is set, and
 * parses the status from it. Depending on that status it shows a toast, sends a force-offline
 * broadcast, or does nothing. SchedulerMapTransformer writes that flag, so whether a raw body is
 * decrypted depends on the last bean that transformer handled.
 */
package vellanix.ezcx.net.apublic.common.transformer;

import android.content.Context;
import android.content.Intent;

import okhttp3.ResponseBody;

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

public class ResponseSchedulerMapTransformer implements Observable.Transformer<ResponseBody, String> {

    private Context context;
    public ResponseSchedulerMapTransformer(Context context){
        // Stores the application context, not the caller's, so the transformer holds no Activity
        // after it finishes.
        this.context = context.getApplicationContext();
    }

    @Override
    public Observable<String> call(Observable<ResponseBody> responseObservable) {
        return responseObservable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ResponseBody, String>() {
                          @Override
                          public String call(ResponseBody responseBody) {
                              String result = "";
                              byte[] keyBytes = "AES_KEY_16_BYTES".getBytes();
                              try {
                                  String json = responseBody.string();
                                  if (EncryptUtil.isEncrypt) {
                                      // A decryption failure also falls into the catch below and
                                      // is rethrown the same way as a read failure.
                                      result = AES.getInstance().decrypt(json, keyBytes);
                                  } else {
                                      result = json;
                                  }
                              } catch (Exception e) {
                                  // If reading the body fails, the error is passed on to the
                                  // subscriber.
                                  e.printStackTrace();
                                  throw new RuntimeException(e);
                              }

                              BaseBean baseBean= JsonUtils.parseJsonToBean(result, BaseBean.class);
                              int status=baseBean.getStatus();
                              // Example: FORCE_OFFLINE sends the broadcast plus a toast, NO_DATA
                              // or OK shows nothing, and any other status toasts its StatusCons
                              // text; the decrypted string is returned in every case.
                              if(status==StatusCons.FORCE_OFFLINE){
                                    context.sendBroadcast(new Intent("cn.seldenor.ezcx.cbcxclient.FORCE_OFFLINE"));
                                    ToastSingleUtil.showShort(context,StatusCons.getString(status));
                              }else {
                                if (status==StatusCons.NO_DATA||status==StatusCons.OK) {
                                }else{
                                    ToastSingleUtil.showShort(context,StatusCons.getString(status));
                              }
                              }
                              return result;
                          }
                      }
                );
    }
}
