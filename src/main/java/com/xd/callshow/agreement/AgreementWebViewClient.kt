/*
 * Plain WebViewClient subclass that overrides nothing, keeping default navigation handling.
 */
package com.xd.callshow.agreement

import android.webkit.WebViewClient

class AgreementWebViewClient () : WebViewClient() {
}
