package app.cookbook.ui

/** 食谱数据模型 */
class Cookbook(
    var id: Int = 0,
    var description: String = "",
    var title: String = "",
    var date: String = "",
    var items: MutableList<ItemDraft>? = null
)
