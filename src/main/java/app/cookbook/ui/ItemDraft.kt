package app.cookbook.ui

/**
 * 输入项 Draft
 */
class ItemDraft(
    var name: String = "",
    var count: String = "",
    var checked: Boolean = false // 对应勾选状态
)
