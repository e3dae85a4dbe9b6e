/*
 * Fetches the protocol list and saves the URLs of protocol types 1, 2, 7 and 8 to AppPrefs, each
 * under its own key.
 */
package app.ui.agreement

import app.cookie.ApiServiceHolder
import common.util.AppPrefs

suspend fun getAgreementList() {
    try {
        val api = ApiServiceHolder(2).getApiService()
        val response =api.getProtocolList()
        // A non-200 code or null data skips saving entirely, so previously stored URLs stay as
        // they were.
        if (response.code == 200 && response.data != null) {
            val agreementData = response.data!!

            for (agreement in agreementData) {
                // Null entries and types other than 1, 2, 7 and 8 pass all four checks without
                // saving anything.
                if (agreement?.protocolType == 1) {
                    AppPrefs.saveUrl("privacy_agreement", agreement.protocolUrl)
                }

                if (agreement?.protocolType == 2) {
                    AppPrefs.saveUrl("user_agreement", agreement.protocolUrl)
                }

                if (agreement?.protocolType == 7) {
                    AppPrefs.saveUrl("sdk_list_agreement", agreement.protocolUrl)
                }

                if (agreement?.protocolType == 8) {
                    AppPrefs.saveUrl("detailed_list_agreement", agreement.protocolUrl)
                }
            }
        }
    } catch (e: Exception) {
        // 请求或解析失败时忽略
    }
}
