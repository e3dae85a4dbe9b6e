/*
 * Holds a nullable, mutable BaseAdapter reference that Java code sees as a plain field.
 */
package app.agreement.ui.dialog

import common.adapter.base.BaseAdapter

open class AdapterHolder {

    @JvmField
    var adapter: BaseAdapter? = null
}
