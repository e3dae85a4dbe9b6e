/*
 * Appends a blank ItemDraft row to the dialog's adapter right after calling AdBanner.show, without
 * waiting for its callback.
 */
package app.cookbook.ui

import app.ads.AdBanner
import app.media.ringtone.ClickDebouncer

/** 添加按钮：展示广告后追加一行空白食材 */
class AddIngredientRowListener(private val dialog: CookbookEditDialog) : ClickDebouncer.OnClickListener {
    override fun onClick() {
        AdBanner.show(dialog.activity) {}
        dialog.adapter?.addData(
            ItemDraft()
        )
    }
}
