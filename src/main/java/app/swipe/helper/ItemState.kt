package app.swipe.helper

import com.chauthai.swipereveallayout.SwipeRevealLayout
import java.util.Collections

/**
 * The swipe rows' shared state (the role of the library's ViewBinderHelper maps): each row id's
 * layout and drag state, and the ids whose swipe is locked.
 */
class ItemState {
    var openOnlyOne = false
    val layouts: MutableMap<String, SwipeRevealLayout> = Collections.synchronizedMap(HashMap())
    val dragStates: MutableMap<String, Int> = Collections.synchronizedMap(HashMap())
    val lockedIds: MutableSet<String> = Collections.synchronizedSet(HashSet())
}
