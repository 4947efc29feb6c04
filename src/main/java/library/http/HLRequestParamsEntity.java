/*
 * Chainable holder for one request's data: form parameters, extra URL path segments, custom
 * headers and a token. Each adder returns this, so calls chain, and build returns the same
 * instance. transmitParams turns the form parameters into an OkHttp FormBody. Values added with a
 * key name through addUrlPart are also stored in the map returned by getParamsNeedSignMap.
 */
package library.http;

import android.text.TextUtils;

import com.common.log.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 请求的参数
 */

public class HLRequestParamsEntity implements Serializable {

    public Map<String, String> paramsMap = new HashMap();
    //    用于生成加密的参数
    private Map<String, String> paramsNeedSign = new HashMap<>();
    //    自定义请求头
    private Map<String, String> paramsHead = new HashMap();


    private String token;

    public HLRequestParamsEntity add(String key, String value) {
        if (value != null) {
            // Null values are dropped and others are stored trimmed. A repeated key replaces the
            // earlier value.
            paramsMap.put(key, value.trim());
        }
        return this;
    }

    //网址参数
    private StringBuffer url_part = new StringBuffer();

    public HLRequestParamsEntity addUrlPart(String urlPart) {
        // Each call appends "/" plus the part. For example, addUrlPart("user") then
        // addUrlPart("id", "7") gives "/user/7", and only id=7 goes into the sign map.
        url_part.append("/").append(urlPart);
        return this;
    }

    public HLRequestParamsEntity addUrlPart(String keyName, String value) {
        url_part.append("/").append(value);
        paramsNeedSign.put(keyName, value);
        return this;
    }

    //    增加头部参数
    public HLRequestParamsEntity addHead(String key, String value) {
        paramsHead.put(key, value);
        return this;
    }

    public String getToken() {
        return token;
    }

    public HLRequestParamsEntity setToken(String token) {
        this.token = token;
        return this;
    }

    public StringBuffer getUrlPart(){
        return url_part;
    }


    public HLRequestParamsEntity build() {
        return this;
    }


    public Map<String, String> getParamsNeedSignMap() {
        return paramsNeedSign;
    }

    public Map<String, String> getParamsHead() {
        return paramsHead;
    }


    // ======= for okhttp ==========
    public RequestBody transmitParams() {
        // Returns null when there are no parameters, so callers must accept a null body.
        if (paramsMap.keySet().size() == 0)
            return null;
        FormBody.Builder build = new FormBody.Builder();

        Set<Map.Entry<String, String>> entries = paramsMap.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            // Entries with an empty key or a null value are left out of the form but are still
            // logged.
            if (entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                build.add(entry.getKey(), entry.getValue());
            }
            Logger.print("http", new Object[]{entry.getKey() + " : " + entry.getValue()});
        }
        return build.build();
    }
}
