package app.cookbook.ui

import com.almeza.asdozkcm.cookbook.CookbookActivity
import com.kitchen.recipes.cookbook.CookbookTask

class DismissTask(private val task: CookbookTask) : CookbookEditDialog.OnSubmitListener {
    override fun run() {
        // Submit callback: asks CookbookActivity to refresh for task.outer.outer.
        CookbookActivity.refresh(task.outer.outer)
    }
}
