/*
 * Builds, once per process, the Retrofit service the app calls, on an OkHttp client whose cookies
 * go through a PersistentCookieStore so they persist in SharedPreferences. getInstance lazily
 * creates the single instance, and the service and cookie store it holds are then shared by every
 * caller. singleFileUpload packs an image into a multipart request together with parameters built
 * by RequestContent, and enqueues it on that shared service.
 */
package com.miviren.chejia.net;

import android.content.Context;

import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.UploadImageInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求（Retrofit + OkHttp）单例；Cookie 由 PersistentCookieStore 保存
 */
public class NetHelper {

    private static NetHelper mNetHelper;

    private final Context mContext;
    private final PersistentCookieStore mPersistentCookieStore;
    private final INetService mNetService;

    private NetHelper(Context context) {
        // The application context is kept instead of the caller's, so the singleton does not hold
        // on to an Activity.
        mContext = context.getApplicationContext();
        mPersistentCookieStore = new PersistentCookieStore(mContext);

        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Each cookie of a response goes to the store one at a time; the store
                        // deletes expired ones instead of saving them.
                        for (Cookie cookie : cookies) {
                            mPersistentCookieStore.add(url, cookie);
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // Returns only unexpired cookies that match this URL, and prunes expired
                        // ones as a side effect.
                        return mPersistentCookieStore.get(url);
                    }
                })
                .build();

        // String 返回由 Scalars 处理，其它类型由 Gson 处理
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getUrl())
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mNetService = retrofit.create(INetService.class);
    }

    /**
     * synchronized so that two threads calling first at once cannot build two clients; the context
     * from the first call is used, and contexts passed later are ignored.
     */
    public static synchronized NetHelper getInstance(Context context) {
        if (mNetHelper == null) {
            mNetHelper = new NetHelper(context);
        }
        return mNetHelper;
    }

    /**
     * 接口根地址
     */
    public static String getUrl() {
        // Read once, in the constructor, so the base URL stays fixed for the life of the
        // singleton.
        return Config.API_URL;
    }

    public INetService getNetService() {
        return mNetService;
    }

    public PersistentCookieStore getPersistentCookieStore() {
        return mPersistentCookieStore;
    }

    /**
     * 上传单个图片文件
     *
     * @param upType 上传类型（如 avatar、business），可为 null
     */
    public void singleFileUpload(File file, String upType, Callback<HasValueResultInfo<UploadImageInfo>> callback) {
        Map<String, RequestBody> params = new RequestContent(mContext).uploadFileParams("uploadImage", upType);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file_name", file.getName(), fileBody);
        // enqueue returns at once, and the result reaches callback asynchronously.
        mNetService.singleFileUpload(params, part).enqueue(callback);
    }
}
