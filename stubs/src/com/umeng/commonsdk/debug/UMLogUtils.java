// Stand-in for Umeng's UMLogUtils: makeUrl renders a url for a log line.
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    public static String makeUrl(String url) {
        return "[" + url + "]";
    }
}
