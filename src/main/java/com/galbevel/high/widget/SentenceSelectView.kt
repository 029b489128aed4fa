/*
 * setupData rebuilds one choice view per option and draws the marks from the entity, and choose
 * writes the answer into the entity itself, so binding the same entity again shows it answered.
 * The answer is judged by comparing text, not position: each option whose text equals the first
 * answer entry is marked right. Any other option equal to the picked text is marked wrong.
 */
package com.galbevel.high.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.galbevel.high.R
import com.galbevel.high.bean.SentenceExamEntity

/**
 * Sentence question type 1: the prompt and the sentences to choose from. In mode 0 the first tap
 * answers it: the picked sentence becomes the userAnswer, right when it equals the first entry of
 * answer; the right sentence is marked right, a wrong pick wrong, and the listener is told. Mode 1
 * (review) and an answered entity show those marks from the entity and take no taps.
 */
class SentenceSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var entity: SentenceExamEntity? = null
    private var mode = 0
    private var listener: (() -> Unit)? = null
    private val questionText: TextView
    private val optionList: LinearLayout
    private val resultText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_sentence_select, this, true)
        questionText = findViewById(R.id.ew_tv_question)
        optionList = findViewById(R.id.ew_ll_choices)
        resultText = findViewById(R.id.ew_tv_result)
    }

    fun setOnAnswerChangeListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun setupData(entity: SentenceExamEntity?, mode: Int) {
        this.entity = entity
        this.mode = mode
        // Old option views are removed first, so the child at index i always matches options[i].
        optionList.removeAllViews()
        questionText.text = entity?.question
        entity?.options?.forEachIndexed { position, option ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_ew_choice, optionList, false) as TextView
            item.text = option
            item.setOnClickListener { choose(position) }
            optionList.addView(item)
        }
        showMarks()
    }

    private fun choose(position: Int) {
        val entity = entity ?: return
        // Taps on an answered entity are ignored, so only the first pick counts and the listener
        // fires once per entity.
        if (mode == 1 || entity.isAnswered) {
            return
        }
        val option = entity.options!![position]
        entity.userAnswer = arrayListOf(option)
        // For example, options "A", "B", "C" with answer "B": a tap on "C" stores userAnswer "C"
        // and isAnswerRight false, and showMarks then marks "B" right and "C" wrong.
        entity.isAnswerRight = option == entity.answer?.firstOrNull()
        entity.isAnswered = true
        showMarks()
        // Called after the marks are drawn and the entity is updated, so the listener sees the
        // final state.
        listener?.invoke()
    }

    private fun showMarks() {
        val entity = entity
        // Review mode shows the marks even when nothing was picked; the result line then shows the
        // right answer as not answered.
        val shown = entity != null && (entity.isAnswered || mode == 1)
        val right = entity?.answer?.firstOrNull()
        val picked = entity?.userAnswer?.firstOrNull()
        for (i in 0 until optionList.childCount) {
            val option = entity?.options?.get(i)
            val mark = when {
                !shown -> ExamMark.NORMAL
                option == right -> ExamMark.RIGHT
                option == picked -> ExamMark.WRONG
                else -> ExamMark.NORMAL
            }
            ExamMark.apply(optionList.getChildAt(i) as TextView, mark)
        }
        // With a null or empty answer list, the right answer passed on is an empty string.
        ExamMark.showResult(resultText, entity?.isAnswered == true, entity?.isAnswerRight == true, shown, right ?: "")
    }
}
