/*
 * Shows one book as a pager page: resetData binds a BookBean to the title, a rounded cover and a
 * last-studied badge, and stores the bean for the click handlers. Tapping the page or its study
 * button opens BookActivity with the bean under the "book" extra, then reports the book's id to
 * onStudyBookListener. resetData must run before any tap, because both handlers dereference
 * bookBean and its id with !!.
 */
package com.galbevel.high.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.galbevel.high.R
import com.galbevel.high.bean.BookBean
import com.galbevel.high.ui.activity.BookActivity
import app.rewards.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class BookPagerItemView : ConstraintLayout {
    var bookBean: BookBean? = null
    var cover: ImageView? = null
    var title: TextView? = null
    var study: Button? = null
    var last_study: TextView? = null
    var onStudyBookListener: OnStudyBookListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Inflating with attachToRoot true makes the layout's children children of this view, so
        // the findViewById calls below find them on this.
        LayoutInflater.from(context).inflate(R.layout.view_book_pager_item, this, true)
        cover = findViewById(R.id.cover)
        title = findViewById(R.id.title)
        study = findViewById(R.id.study)
        last_study = findViewById(R.id.last_study)
        setOnClickListener {
            val intent = Intent(context, BookActivity::class.java)
            intent.putExtra("book", bookBean)
            context.startActivity(intent)
            onStudyBookListener?.onStudy(bookBean!!.id!!)
        }
        // Does the same as the page click but also slides the new screen in from the right; the
        // cast means this view must be built with an Activity context.
        study!!.setOnClickListener {
            val intent = Intent(context, BookActivity::class.java)
            intent.putExtra("book", bookBean)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.right_in, R.anim.no_anim)
            onStudyBookListener?.onStudy(bookBean!!.id!!)
        }
    }

    fun resetData(bookBean: BookBean, lastStudyBookId: Int) {
        this.bookBean = bookBean
        title?.text = bookBean.name
        val multiTransformation = RequestOptions.bitmapTransform(RoundedCorners(ViewUtils.dpToPx(4f)))
        // Only load the cover while the hosting activity is still alive
        if (context is Activity && !ViewUtils.isActivityDead(context as Activity)) {
            Glide.with(context as Activity)
                .load(bookBean.thumb)
                .apply(multiTransformation)
                .placeholder(ColorDrawable(context.resources.getColor(R.color.grayBackground)))
                .into(cover!!)
        }
        // The badge shows only on the page whose id matches; with lastStudyBookId 7, the page for
        // id 7 is visible and every other page is hidden, so a reused page loses an old badge.
        if (lastStudyBookId == bookBean.id) {
            last_study?.visibility = VISIBLE
        } else {
            last_study?.visibility = GONE
        }
    }

    interface OnStudyBookListener {
        fun onStudy(id: Int)
    }
}
