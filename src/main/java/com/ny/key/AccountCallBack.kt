package com.ny.key

/**
 * Receives the keys KeyInfro fetches, one call per entry of the key list; callers override the
 * ones they need.
 */
abstract class AccountCallBack {
    open fun zijieInfro(ak: String?, sk: String?) {}

    open fun baiduInfro(ak: String?, sk: String?) {}

    open fun callshowInfro(appid: String?) {}

    open fun jishuInfro(appKey: String?) {}

    open fun error() {}
}
