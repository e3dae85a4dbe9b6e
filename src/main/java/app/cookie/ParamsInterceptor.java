package app.cookie;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Adds every entry of headers to each outgoing request, then swaps the response body for an
 * in-memory copy of the same bytes and content type.
 */
public class ParamsInterceptor implements Interceptor {

    public Map<String,Object> headers = null;
    public ParamsInterceptor(Map<String,Object> headers)
    {
        this.headers = headers;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Request.Builder builder = null;

        if (null != request &&  (builder = new Request.Builder(request)) != null) {
            Map<String,Object> commonHeaders =  headers;
            if(  null != commonHeaders && commonHeaders.size() > 0 )
            {
                for(String key : commonHeaders.keySet() ) {
                    // addHeader appends, so a key already on the request ends up with two values;
                    // a null map value throws NullPointerException here.
                    builder.addHeader(key, Objects.requireNonNull(commonHeaders.get(key)).toString());
                }
            }
            builder.method(request.method(), request.body());
        }
        Response response = chain.proceed(builder.build());

        String content = "";
        byte[] bytes = new byte[0];
        MediaType contentType = null;
        if (null != response && null != response.body() ) {
            contentType = response.body().contentType();
            // bytes() reads the whole body into memory and closes the source.
            bytes = response.body().bytes();
            content = new String(bytes, StandardCharsets.UTF_8);
            try {
                // Parsed only to report bodies that are not valid JSON
                new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The body was consumed above, so the response gets a fresh copy of it
        ResponseBody responseBody = ResponseBody.create(contentType, bytes);

        return response.newBuilder().body(responseBody).build();
    }

}
