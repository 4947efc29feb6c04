/*
 * Wraps each call in the OkHttp chain with two error-level log lines tagged "http": the method and
 * URL before proceeding, then the status code and URL once the chain answers. The request and
 * response pass through unchanged.
 */
package library.http;

import com.common.log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the status of its response.
 */
public class HaloInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Logger.e("http", request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Logger.e("http", response.code() + " " + request.url());
        return response;
    }
}
