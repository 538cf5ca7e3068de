package vellanix.ezcx.net.apublic.base;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import vellanix.ezcx.net.apublic.model.api.ApiDefine;

/**
 * Model base: builds the Retrofit service S of a module once, against the API base URL.
 *
 * @param <S> the module's Retrofit interface
 * @param <M> the model itself
 */
public abstract class BaseModel<S, M> {

    private S service;

    protected abstract Class<S> getServiceClass();

    protected S getService() {
        if (service == null) {
            service = createService(getServiceClass());
        }
        return service;
    }

    public static <T> T createService(Class<T> serviceClass) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(ApiDefine.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }
}
