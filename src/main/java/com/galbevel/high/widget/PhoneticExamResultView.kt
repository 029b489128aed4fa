/*
 * Sets reviewOnly to true, so the WordExamView it extends always shows its marks and ignores taps.
 */
package com.galbevel.high.widget

import android.content.Context
import android.util.AttributeSet

/**
 * Review of one answered word question: the right meaning marked right, the learner's wrong pick
 * marked wrong. It takes no answers.
 */
class PhoneticExamResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WordExamView(context, attrs) {

    override val reviewOnly: Boolean
        get() = true
}
