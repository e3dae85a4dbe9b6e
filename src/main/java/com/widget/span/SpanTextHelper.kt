/*
 * Collects text segments in order and joins them into one spanned text for the TextView. The
 * setters act on the last segment, creating one if none exists, and build() places each segment's
 * spans over exactly its own characters. Segments are kept after build(), so a later build()
 * repeats them.
 */
package com.widget.span

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

/**
 * Builds a TextView's text from segments, each with its own style, colour and click span. A new
 * segment is started with addSegment()/newSegment(); style, text, color and setClickSpan apply to
 * the current one. build() (or bind()) sets the text and makes the click spans work.
 */
class SpanTextHelper(private val textView: TextView) {

    /**
     * A null style, color or click span leaves that span out of build().
     */
    class Segment {
        internal val content = StringBuilder()
        internal var style: Int? = null
        internal var color: Int? = null
        internal var clickSpan: ClickableSpan? = null

        /**
         * Replaces the content and reads null as empty text, while appendText keeps what is there.
         */
        fun text(text: String?): Segment {
            content.setLength(0)
            content.append(text ?: "")
            return this
        }

        fun appendText(text: String?): Segment {
            content.append(text ?: "")
            return this
        }
    }

    private val segments = ArrayList<Segment>()

    /**
     * On an empty helper even a getter adds a segment.
     */
    private fun current(): Segment = segments.lastOrNull() ?: addSegment()

    fun addSegment(): Segment = Segment().also { segments.add(it) }

    fun newSegment(): Segment = addSegment()

    fun newSegment(block: Segment.() -> Unit): Segment = addSegment().apply(block)

    var style: Int?
        get() = current().style
        set(value) {
            current().style = value
        }

    var text: String?
        get() = current().content.toString()
        set(value) {
            current().text(value)
        }

    var color: Int?
        get() = current().color
        set(value) {
            current().color = value
        }

    fun setClickSpan(span: ClickableSpan) {
        current().clickSpan = span
    }

    fun build() {
        val builder = SpannableStringBuilder()
        for (segment in segments) {
            // Offsets come from the builder's length, so segments "Agree " and "Terms" get 0..6
            // and 6..11.
            val start = builder.length
            builder.append(segment.content)
            val end = builder.length
            if (start == end) continue
            segment.style?.let { builder.setSpan(StyleSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            // A span object sits at one place, so one ClickableSpan given to two segments ends up
            // on the later one only.
            segment.clickSpan?.let { builder.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            segment.color?.let { builder.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
        textView.text = builder
        // Without LinkMovementMethod the click spans get no taps, and the clear highlight hides
        // the tap background.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }

    fun bind() = build()
}
