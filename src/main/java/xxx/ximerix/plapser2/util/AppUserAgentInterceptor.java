/*
 * Sets a fixed User-Agent on each request passing through OkHttp, then hands the rebuilt request
 * on down the chain.
 */
package xxx.ximerix.plapser2.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AppUserAgentInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // header() replaces any User-Agent already set instead of adding a second one.
        builder.header("User-Agent", "plapser2_android_app/v93");
        return chain.proceed(builder.build());
    }
}
