/*
 * Click action for ClickDebouncer that, inside the callback given to AdBanner.showInterstitial,
 * opens WebPayActivity with the ICP record query address and a page title as "url" and "title"
 * extras.
 */
package app.callshow.action

import android.content.Context
import android.content.Intent
import app.ads.AdBanner
import app.media.ringtone.ClickDebouncer
import com.xd.callshow.agreement.WebPayActivity

internal class IcpRecordLauncher(private val fragment: CallShowFragment) : ClickDebouncer.Action {

    override fun execute() {
        AdBanner.showInterstitial(fragment.requireActivity()) {
            // requireActivity throws if the fragment is detached by the time this callback runs.
            val context: Context = fragment.requireActivity()
            val intent = Intent().apply {
                putExtra("url", "https://beian.miit.gov.cn/#/Integrated/recordQuery")
                putExtra("title", "ICP/IP地址/域名信息备案管理系统")
                setClass(context, WebPayActivity::class.java)
            }
            context.startActivity(intent)
        }
    }
}
