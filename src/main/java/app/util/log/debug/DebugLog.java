/*
 * Collects small static helpers used across the app: string and StringBuilder concatenation, error
 * and info logging through android.util.Log, null checks through Kotlin's Intrinsics before
 * reading a view or window, and JSON parsing with Gson. The methods share no state and can be
 * called in any order. Several take a caller's StringBuilder, append to it and return its string,
 * so the builder keeps the appended text afterwards.
 */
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
public class DebugLog {
    public DebugLog() {
    }

    /**
     * The null check runs after getDecorView, so a null window fails on that call, while a null
     * decor view throws NullPointerException carrying nullMessage.
     */
    public static void setUiVisibility(Window window, String nullMessage, int systemUiVisibility) {
        View decorView = window.getDecorView();
        Intrinsics.checkNotNull(decorView, nullMessage);
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * textView is only null-checked; the returned builder starts from text alone.
     */
    public static StringBuilder builderAfterCheck(TextView textView, String nullMessage, String text) {
        Intrinsics.checkNotNull(textView, nullMessage);
        return new StringBuilder().append(text);
    }

    /**
     * message and e are joined as text, so only e's toString is logged, not its stack trace;
     * logException does the same for an Exception.
     */
    public static void logE(String message, Throwable e, String tag) {
        Log.e(tag, message + e);
    }

    /**
     * Linear remap. With value 0.75, start 0.5, scale 200 and min 10: (0.75 - 0.5) * 200 +
     * 10 = 60.
     */
    public static float value(float value, float start, float scale, float min) {
        return (value - start) * scale + min;
    }

    /**
     * Same null-check order as setUiVisibility, but reads the flags instead of setting them.
     */
    public static int systemUiVisibility(Window window, String nullMessage) {
        View decorView = window.getDecorView();
        Intrinsics.checkNotNull(decorView, nullMessage);
        return decorView.getSystemUiVisibility();
    }

    /**
     * Appends the simple name twice around middle: String.class with middle " vs " and suffix "."
     * adds "String vs String." after whatever the builder already held.
     */
    public static String appendSimpleName(Class clazz, StringBuilder stringBuilder, String middle, String suffix) {
        stringBuilder.append(clazz.getSimpleName());
        stringBuilder.append(middle);
        stringBuilder.append(clazz.getSimpleName());
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static void logException(String message, Exception e, String tag) {
        Log.e(tag, message + e);
    }

    /**
     * Returns the builder, not a string, so callers can keep appending.
     */
    public static StringBuilder append(String message, int position, String suffix) {
        return (new StringBuilder()).append(message).append(position).append(suffix);
    }

    public static String append(StringBuilder stringBuilder, int position, char suffix) {
        stringBuilder.append(position);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    /**
     * Logs at info level with the hash code and then message, both after any text already in the
     * builder.
     */
    public static void jzvdHashCode(Jzvd jzvd, StringBuilder stringBuilder, String message, String tag) {
        stringBuilder.append(jzvd.hashCode());
        stringBuilder.append(message);
        Log.i(tag, stringBuilder.toString());
    }


    /**
     * Each object is added through its toString, so a missing adapter or layout manager shows as
     * null instead of throwing; a null recyclerView throws.
     */
    public static String exceptionInfo(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return stringBuilder.toString();
    }

    /**
     * The str overloads differ only in argument types; with plain concatenation a null str becomes
     * the text null.
     */
    public static String str(String str, Type type) {
        return str + type;
    }

    public static String str(String str, Fragment fragment, String suffix) {
        return str + fragment + suffix;
    }

    /**
     * The builder gets the library's result for url, not url itself.
     */
    public static String logUrl(String url, StringBuilder stringBuilder) {
        stringBuilder.append(UMLogUtils.makeUrl(url));
        return stringBuilder.toString();
    }

    public static String str(StringBuilder stringBuilder, int number, String suffix) {
        stringBuilder.append(number);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static String str(String str, long number) {
        return str + number;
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

    public static StringBuilder builder(String first, String second, String third) {
        return (new StringBuilder()).append(first).append(second).append(third);
    }

    public static String str(String str, int number, String suffix) {
        return str + number + suffix;
    }

    public static String str(StringBuilder stringBuilder, String text, String suffix) {
        stringBuilder.append(text);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static StringBuilder builder(String prefix, String url) {
        return (new StringBuilder()).append(prefix).append(url);
    }

    public static String str(XmlPullParser parser, StringBuilder stringBuilder, String suffix) {
        stringBuilder.append(parser.getPositionDescription());
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static StringBuilder builder(String text) {
        return (new StringBuilder()).append(text);
    }

    /**
     * Throws NullPointerException with nullMessage when textView is null; otherwise returns the
     * current text as a String.
     */
    public static String getResult(TextView textView, String nullMessage) {
        Intrinsics.checkNotNull(textView, nullMessage);
        return textView.getText().toString();
    }

    /**
     * Malformed JSON throws from Gson, and a null result, which Gson gives for null input, throws
     * NullPointerException with nullMessage. Callers must cast the returned Object to the type
     * they asked for.
     */
    public static Object result(String json, Type typeOfT, String nullMessage) {
        Object o = (new Gson()).fromJson(json, typeOfT);
        Intrinsics.checkNotNull(o, nullMessage);
        return o;
    }

    /**
     * Same check-then-read steps as getResult, for an EditText.
     */
    public static String getTextAndString(EditText editText, String nullMessage) {
        Intrinsics.checkNotNull(editText, nullMessage);
        return editText.getText().toString();
    }
}
