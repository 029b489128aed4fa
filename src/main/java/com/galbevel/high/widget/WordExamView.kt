/*
 * setupData binds an entity and builds one choice view per meaning. choose stores a
 * PhoneticExamAnswer in the entity itself, and showMarks draws every mark from entity.answer and
 * reviewOnly, so binding an answered entity again shows it answered. Subclasses change the
 * behaviour only through reviewOnly. Unlike SentenceSelectView, the marks here compare positions,
 * not text.
 */
package com.galbevel.high.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.galbevel.high.R
import com.galbevel.high.bean.PhoneticExamAnswer
import com.galbevel.high.bean.PhoneticExamEntity

/**
 * One word question: the word, its phonetic and the meanings to choose from. The first tap
 * answers it: the entity gets its PhoneticExamAnswer, right when the tapped position is right_pos,
 * the right meaning is marked right and a wrong pick wrong, and the listener is told. An answered
 * entity is shown marked and takes no further taps.
 */
open class WordExamView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Fires after the bound entity gets its first answer, once the marks are already drawn.
     */
    interface OnAnswerChangeListener {
        fun onAnswerChanged()
    }

    private var entity: PhoneticExamEntity? = null
    private var listener: OnAnswerChangeListener? = null
    private val wordText: TextView
    private val phoneticText: TextView
    private val choiceList: LinearLayout
    private val resultText: TextView

    /** Review only: the answer is shown (or that there is none) and taps are ignored. */
    protected open val reviewOnly: Boolean
        get() = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_word_exam, this, true)
        wordText = findViewById(R.id.ew_tv_word)
        phoneticText = findViewById(R.id.ew_tv_phonetic)
        choiceList = findViewById(R.id.ew_ll_choices)
        resultText = findViewById(R.id.ew_tv_result)
    }

    fun setOnAnswerChangeListener(listener: OnAnswerChangeListener?) {
        this.listener = listener
    }

    fun setupData(entity: PhoneticExamEntity?) {
        this.entity = entity
        choiceList.removeAllViews()
        wordText.text = entity?.en_content
        val phonetic = entity?.en_ph
        // The phonetic is wrapped in slashes; when it is null or empty the line is left blank.
        phoneticText.text = if (phonetic.isNullOrEmpty()) "" else "/$phonetic/"
        entity?.choices?.forEachIndexed { position, choice ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_ew_choice, choiceList, false) as TextView
            item.text = choice
            item.setOnClickListener { choose(position) }
            choiceList.addView(item)
        }
        showMarks()
    }

    private fun choose(position: Int) {
        val entity = entity ?: return
        // Once an answer is stored, later taps are ignored, so only the first pick counts.
        if (reviewOnly || entity.isAnswered) {
            return
        }
        // For example, with right_pos 1 a tap on choice 3 stores choice 3 with isAnswerRight
        // false; showMarks then marks choice 1 right and choice 3 wrong.
        entity.answer = PhoneticExamAnswer(position, position == entity.right_pos)
        showMarks()
        listener?.onAnswerChanged()
    }

    private fun showMarks() {
        val entity = entity
        val answer = entity?.answer
        val shown = answer != null || reviewOnly
        for (i in 0 until choiceList.childCount) {
            val mark = when {
                !shown -> ExamMark.NORMAL
                // The right check comes first, so a right pick is marked right and never wrong.
                i == entity?.right_pos -> ExamMark.RIGHT
                i == answer?.choice -> ExamMark.WRONG
                else -> ExamMark.NORMAL
            }
            ExamMark.apply(choiceList.getChildAt(i) as TextView, mark)
        }
        // An empty string when right_pos is outside the choices or there are none.
        val rightChoice = entity?.choices?.getOrNull(entity.right_pos) ?: ""
        // Without an entity nothing is shown, even in review.
        ExamMark.showResult(resultText, answer != null, answer?.isAnswerRight == true, entity != null && shown, rightChoice)
    }
}
