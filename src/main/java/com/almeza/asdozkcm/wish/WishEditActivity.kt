/*
 * Lets the user write a new wish, or edit, mark complete or delete a stored one. All wishes are
 * kept as one Gson JSON list under the "wish" preference key. The wish to edit comes in through
 * the static wishItem, and loadData uses its count to choose new or edit mode, fill the fields and
 * pick the next id from the "wish_id" counter. initData wires the tag list, the yes/no completion
 * toggle, the date dialog and the delete dialog, which all update the activity's fields. saveWish
 * copies those fields back into wishItem, merges it into the list from loadWishes and writes the
 * list back before finishing.
 */
package com.almeza.asdozkcm.wish

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.client.app.base.BaseActivity
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.xd.callshow.starrysky.R
import common.util.AppPrefs.getInt
import common.util.AppPrefs.put
import common.util.AppPrefs.showToast
import app.ui.date.DateSelectDialog
import app.ui.date.TagEditDialog
import app.cookbook.ui.ConfirmDialog as WishDeleteDialog
import app.ui.date.WishItem
import app.ui.date.loadWishes
import app.ui.main.list.adapter.tag.TagAdapter
import app.media.ringtone.ClickDebouncer
import app.media.ringtone.StatusBarUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class WishEditActivity : BaseActivity() {

    // Views of activity_wish_edit, looked up by id.
    val rl_write_top: RelativeLayout get() = findViewById(R.id.rl_write_top)
    /**
     * Each getter repeats the findViewById lookup on every access rather than caching the view.
     */
    val rv_tag: RecyclerView get() = findViewById(R.id.rv_tag)
    val iv_back: ImageView get() = findViewById(R.id.iv_back)
    val tv_yes: TextView get() = findViewById(R.id.tv_yes)
    val tv_no: TextView get() = findViewById(R.id.tv_no)
    val ll_complete_time: LinearLayout get() = findViewById(R.id.ll_complete_time)
    val ll_wish_complete: LinearLayout get() = findViewById(R.id.ll_wish_complete)
    val tv_complete_time: TextView get() = findViewById(R.id.tv_complete_time)
    val tv_delete: TextView get() = findViewById(R.id.tv_delete)
    val tv_save: TextView get() = findViewById(R.id.tv_save)
    val tv_title: TextView get() = findViewById(R.id.tv_title)
    val tv_date: TextView get() = findViewById(R.id.tv_date)
    val et_content: EditText get() = findViewById(R.id.et_content)

    var isEditing = false
    //是否已经完成
    var isCompleted = false
    var tagAdapter: TagAdapter? = null
    /**
     * Becomes the wish's count when saved; loadData sets it from the counter for a new wish or
     * from the existing count when editing.
     */
    var wishId = 0
    /**
     * Completion date with a 1-based month. It stays 0 for a new wish until a date is picked;
     * loadData fills it from the stored wish or from defaultDate.
     */
    var year = 0
    var month = 0
    var day = 0
    var tags: MutableList<String> = ArrayList()
    var writeDate = ""
    var content: String? = ""
    /**
     * Captured once when the activity is created. loadData uses it as the fallback for any stored
     * date field that is 0.
     */
    var defaultDate = Calendar.getInstance().let {
        intArrayOf(
            it.get(Calendar.YEAR),           // 年
            it.get(Calendar.MONTH) + 1,      // 月（从 0 开始，需要 +1）
            it.get(Calendar.DAY_OF_MONTH)    // 日
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_wish_edit

    override fun initData(savedInstanceState: Bundle?) {
        val rlWriteTop: RelativeLayout = rl_write_top
        StatusBarUtils.offsetForStatusBar(this, rlWriteTop)

        rv_tag.layoutManager = FlexboxLayoutManager(this)
        tagAdapter = TagAdapter(this, 1)
        rv_tag.adapter = tagAdapter
        // Placeholder entry that the tag list shows as its add button. It is kept last and
        // stripped in saveWish before storing.
        tags.add("add")
        tagAdapter?.setTags(tags)
        tagAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tagView -> {
                    // Only the placeholder opens the tag dialog; tapping a real tag does nothing
                    // here.
                    if (tags[position] == "add") {
                        TagEditDialog(this@WishEditActivity).apply {
                            listener =
                                object : TagEditDialog.OnTagSaveListener {
                                    override fun onTagSave(content: String) {
                                        // Inserting at index 0 keeps the placeholder last, e.g.
                                        // ["add"] becomes ["work", "add"].
                                        tags.add(0, content)
                                        tagAdapter?.notifyDataSetChanged()
                                    }
                                }
                        }.show()
                    }
                }
                R.id.canonIv -> {
                    tagAdapter?.removeTag(position)
                }
            }
        }

        iv_back.setOnClickListener { finish() }
        // The toggle only changes isCompleted and the date row's visibility; nothing is stored
        // until saveWish runs.
        tv_yes.setOnClickListener {
            tv_yes.setBackgroundResource(R.drawable.date_select_bg)
            tv_no.setBackgroundResource(0)
            ll_complete_time.visibility = View.VISIBLE
            isCompleted = true
        }
        tv_no.setOnClickListener {
            tv_yes.setBackgroundResource(0)
            tv_no.setBackgroundResource(R.drawable.date_select_bg)
            ll_complete_time.visibility = View.GONE
            isCompleted = false
        }
        ClickDebouncer.click(tv_complete_time, object : ClickDebouncer.OnClickCallback {
            override fun onClick() {
                // The dialog opens on the current year, month and day, which are all 0 for a new
                // wish that has no picked date.
                DateSelectDialog(
                    this@WishEditActivity, year,
                    month, day
                ).apply {
                    listener =
                        object : DateSelectDialog.OnDateSelectListener {
                            override fun onDateSelected(year: Int, month: Int, day: Int) {
                                this@WishEditActivity.year = year
                                this@WishEditActivity.month = month
                                this@WishEditActivity.day = day
                                // No zero padding is applied, so month 5 shows as "5".
                                tv_complete_time.text = "$year-$month-$day"
                            }
                        }
                }.show()
            }
        })
        ClickDebouncer.click(tv_delete, object : ClickDebouncer.OnClickCallback {
            override fun onClick() {
                WishDeleteDialog(this@WishEditActivity).apply {
                    callback = object : WishDeleteDialog.OnConfirmListener {
                        override fun onConfirm() {
                            // Removes every stored entry whose count equals this wish's id, then
                            // rewrites the whole list.
                            wishItem?.let {
                                val wishes = loadWishes()
                                val iterator = wishes.iterator()
                                while (iterator.hasNext()) {
                                    val wish = iterator.next()
                                    if (wish.count == it.count) {
                                        iterator.remove()
                                    }
                                }
                                // An emptied list is stored as an empty string rather than as a
                                // JSON array.
                                if (wishes.isEmpty()) {
                                    put("wish", "")
                                } else
                                    put("wish", Gson().toJson(wishes))
                            }
                            showToast("删除成功")
                            finish()
                        }
                    }
                }.show()
            }
        })
        ClickDebouncer.click(tv_save, object : ClickDebouncer.OnClickCallback {
            override fun onClick() {
                saveWish(this@WishEditActivity)
            }
        })
    }

    override fun loadData() {
        // A wishItem with count 0 means a new wish, and so does none at all (e.g. after the
        // process was recreated). Any other count edits the existing entry with that id.
        if (wishItem == null) wishItem = WishItem()
        // New mode leaves the fields blank and stamps the current time; edit mode copies every
        // stored field into the views and the activity's fields.
        if (wishItem?.count == 0) {
            isEditing = false
            tv_title.text = "记录心愿"
            // With no stored wishes the id restarts at 1. Otherwise the last saved counter is
            // incremented, e.g. wish_id 4 gives 5.
            if (loadWishes().size == 0)
                wishId = 1
            else
                wishId = getInt("wish_id") + 1
            // This text is saved into the wish's author field. In edit mode it is shown back
            // verbatim, without the prefix added below.
            writeDate =
                SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())
            tv_date.text = "写于$writeDate"
        } else {
            isEditing = true
            tv_title.text = "编辑心愿"
            wishId = wishItem?.count ?: 0
            writeDate = wishItem?.author.toString()
            tv_date.text = writeDate
            content = wishItem?.text
            et_content.setText(content)

            if (!wishItem?.tags.isNullOrEmpty()) {
                // Adding at index 0 places the stored tags before the placeholder, so the
                // placeholder stays last.
                wishItem?.tags?.let { tags.addAll(0,it) }
            }
            // The anonymous field carries the completion flag. The !! here and below require that
            // field and all three date fields to be non-null.
            isCompleted = wishItem?.anonymous!!
            // saveWish writes 0 into likeCount, commentCount and shareCount for uncompleted
            // wishes, so a 0 falls back to today's date.
            year = if (wishItem?.likeCount!! != 0) wishItem?.likeCount!! else defaultDate[0]
            month = if (wishItem?.commentCount!! != 0) wishItem?.commentCount!! else defaultDate[1]
            day = if (wishItem?.shareCount!! != 0) wishItem?.shareCount!! else defaultDate[2]
            tv_complete_time.text = "$year-$month-$day"
            ll_wish_complete.visibility = View.VISIBLE
            if (isCompleted) {
                tv_yes.setBackgroundResource(R.drawable.date_select_bg)
                tv_no.setBackgroundResource(0)
                ll_complete_time.visibility = View.VISIBLE
            } else {
                tv_yes.setBackgroundResource(0)
                tv_no.setBackgroundResource(R.drawable.date_select_bg)
            }
            tv_delete.visibility = View.VISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun saveWish(activity: WishEditActivity) {
            val content = activity.et_content.text.toString()
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(activity, "愿望内容不能为空~", Toast.LENGTH_SHORT).show()
            } else {
                // This is the counter loadData increments for the next new wish; an edit keeps it.
                if (!activity.isEditing) put("wish_id", activity.wishId)
                // Drops the placeholder before the list is stored; only its first occurrence is
                // removed.
                activity.tags.remove("add")
                wishItem?.apply {
                    count = activity.wishId
                    author = activity.writeDate
                    text = activity.et_content.text.toString()
                    tags = activity.tags
                    anonymous = activity.isCompleted
                    // dates are only kept for completed wishes
                    if (activity.isCompleted) {
                        likeCount = activity.year
                        commentCount = activity.month
                        shareCount = activity.day
                    } else {
                        likeCount = 0
                        commentCount = 0
                        shareCount = 0
                    }
                    // In edit mode, entries with a matching id are replaced in place, which keeps
                    // the list order. If no entry matches, nothing is added.
                    if (activity.isEditing) {
                        val wishes = loadWishes()
                        for (index in 0 until wishes.size) {
                            if (wishes[index].count == count)
                                wishes[index] =
                                    this
                        }
                        if (wishes.isEmpty()) {
                            put("wish", "")
                        } else
                            put("wish", Gson().toJson(wishes))
                    } else {
                        // A new wish first clears any stored entry with the same id, then appends
                        // itself, so the id appears only once in the list.
                        val wishes = loadWishes()
                        val iterator = wishes.iterator()
                        while (iterator.hasNext()) {
                            val wish = iterator.next()
                            if (wish.count == count) {
                                iterator.remove()
                            }
                        }
                        wishes.add(this)
                        if (wishes.isEmpty()) {
                            put("wish", "")
                        } else
                            put("wish", Gson().toJson(wishes))
                    }
                }

                // Reached only for non-empty content; empty content shows the toast and keeps the
                // activity open.
                activity.finish()
            }
        }

        /**
         * Shared across instances. The caller sets it before starting the activity, and loadData
         * replaces null with a blank WishItem whose count is 0.
         */
        @JvmField
        var wishItem: WishItem? = null
    }

}
