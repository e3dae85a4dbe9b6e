package app.util.log.debug;

import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.umeng.commonsdk.debug.UMLogUtils;

import java.lang.reflect.Type;

import org.xmlpull.v1.XmlPullParser;

import kotlin.jvm.internal.Intrinsics;

// Shared helpers for building strings, logging and reading views
public class BannerAdLoader {
    public BannerAdLoader() {
    }

    /**
     * The string serves only as the null-check message. The flags replace the whole visibility
     * value.
     */
    public static void setUiVisibility(Window window, String dnsUiShowTag, int systemUiVisibility) {
        View decorView = window.getDecorView();
        Intrinsics.checkNotNull(decorView, dnsUiShowTag);
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    public static StringBuilder builderAfterCheck(TextView textView, String dnsLog, String text) {
        Intrinsics.checkNotNull(textView, dnsLog);
        return new StringBuilder().append(text);
    }

    /**
     * The throwable is concatenated through toString, so its class and message are logged but not
     * its stack trace. A null throwable appends "null". The tag is the last argument.
     */
    public static void logE(String message, Throwable e, String tag) {
        Log.e(tag, message + e);
    }

    /**
     * Linear remap. With value 0.75, valueRaw 0.5, value100 200 and min 10: (0.75 - 0.5) * 200 +
     * 10 = 60.
     */
    public static float value(float value, float valueRaw, float value100, float min) {
        return (value - valueRaw) * value100 + min;
    }

    public static int systemUiVisibility(Window window, String dnsLog) {
        View decorView = window.getDecorView();
        Intrinsics.checkNotNull(decorView, dnsLog);
        return decorView.getSystemUiVisibility();
    }

    /**
     * The simple name is written twice, around middle. With String, "-" and "!", an empty builder
     * yields "String-String!". The result includes whatever the builder already held.
     */
    public static String appendSimpleName(Class clazz, StringBuilder stringBuilder, String middle, String suffix) {
        stringBuilder.append(clazz.getSimpleName());
        stringBuilder.append(middle);
        stringBuilder.append(clazz.getSimpleName());
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static void logException(String message, Exception e, String dnsNet) {
        Log.e(dnsNet, message + e);
    }

    public static StringBuilder append(String message, int position, String suffix) {
        return (new StringBuilder()).append(message).append(position).append(suffix);
    }

    /**
     * The builder is changed in place and its full contents returned.
     */
    public static String append(StringBuilder stringBuilder, int position, char suffix) {
        stringBuilder.append(position);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    /**
     * The hash code goes after anything already in the builder, and the result is logged at info
     * level.
     */
    public static void jvzdHashCode(Jzvd jzvd, StringBuilder stringBuilder, String message, String tag) {
        stringBuilder.append(jzvd.hashCode());
        stringBuilder.append(message);
        Log.i(tag, stringBuilder.toString());
    }


    public static String exceptionInfo(RecyclerView holder, StringBuilder stringBuilder) {
        stringBuilder.append(" " + holder + ", adapter:" + holder.getAdapter() + ", layout:" + holder.getLayoutManager() + ", context:" + holder.getContext());
        return stringBuilder.toString();
    }

    /**
     * String concatenation renders a null argument as "null" rather than throwing.
     */
    public static String str(String str, Type json) {
        return str + json;
    }

    public static String str(String str, Fragment json, String dnsResult) {
        return str + json + dnsResult;
    }

    public static String logUrl(String url, StringBuilder stringBuilder) {
        stringBuilder.append(UMLogUtils.makeUrl(url));
        return stringBuilder.toString();
    }

    public static String str(StringBuilder stringBuilder, int dnsIpList, String time) {
        stringBuilder.append(dnsIpList);
        stringBuilder.append(time);
        return stringBuilder.toString();
    }

    public static String str(String str, long json) {
        return str + json;
    }

    public static String str(String str, int number) {
        return str + number;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder builder(String appendPlace, String time, String dnsDefault) {
        return (new StringBuilder()).append(appendPlace).append(time).append(dnsDefault);
    }

    public static String str(String str, int json, String dnsResult) {
        return str + json + dnsResult;
    }

    public static String str(StringBuilder stringBuilder, String dnsIpList, String time) {
        stringBuilder.append(dnsIpList);
        stringBuilder.append(time);
        return stringBuilder.toString();
    }

    public static StringBuilder builder(String appendPlace, String url) {
        return (new StringBuilder()).append(appendPlace).append(url);
    }

    public static String str(XmlPullParser position, StringBuilder stringBuilder, String dnsSoTime) {
        stringBuilder.append(position.getPositionDescription());
        stringBuilder.append(dnsSoTime);
        return stringBuilder.toString();
    }

    public static StringBuilder builder(String initialDelayText) {
        return (new StringBuilder()).append(initialDelayText);
    }

    /**
     * The null check runs before getText, so a null view fails with the supplied message.
     */
    public static String getResult(TextView textView, String dnsCacheMap) {
        Intrinsics.checkNotNull(textView, dnsCacheMap);
        return textView.getText().toString();
    }

    /**
     * A new Gson is made per call. Gson returns null for null or empty input, which the null check
     * then rejects with the given message.
     */
    public static Object result(String json, Type typeOfT, String dnsHttpDns) {
        Object o = (new Gson()).fromJson(json, typeOfT);
        Intrinsics.checkNotNull(o, dnsHttpDns);
        return o;
    }

    public static String getTextAndString(EditText editText, String dnsCacheMap) {
        Intrinsics.checkNotNull(editText, dnsCacheMap);
        return editText.getText().toString();
    }
}
