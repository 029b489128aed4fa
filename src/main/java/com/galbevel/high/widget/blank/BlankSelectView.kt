/*
 * Resets everything in setupData from an entity and builds one tappable view per option, in option
 * order, inside optionLayout. pick changes filled and, once no blank is empty, writes the result
 * into the entity. showState then redraws the sentence, the option marks and the result line from
 * filled or from the entity. filled has one slot per blank of question, so the two are always
 * rebuilt together, as setupData does. Taps do nothing until setupData has been given a non-null
 * entity.
 */
package com.galbevel.high.widget.blank

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galbevel.high.R
import com.galbevel.high.bean.SentenceExamEntity
import com.galbevel.high.widget.ExamMark

/**
 * Sentence question type 2: a sentence with blanks (runs of "_"; one at the end when it has none)
 * and the words to fill them with. In mode 0 a tapped word goes into the first empty blank and a
 * tapped word already in a blank comes out again; when every blank is filled the words become the
 * userAnswer, right when they equal answer in order, each blank is marked right or wrong, and the
 * question takes no more taps. The listener is told of every change. Mode 1 (review) and an
 * answered entity show the entity's answer marked.
 */
class BlankSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Null until setupData gets an entity; pick ignores taps while it is null.
     */
    private var entity: SentenceExamEntity? = null
    private var mode = 0
    private var listener: (() -> Unit)? = null
    /**
     * The text showState splits at its blanks, so slot i of filled belongs to the i-th blank found
     * here, not in entity.question.
     */
    private var question = ""
    // the option position put in each blank, -1 while the blank is empty
    private val filled = mutableListOf<Int>()
    private val questionText: TextView
    private val optionLayout: WrapLayout
    private val resultText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_blank_select, this, true)
        questionText = findViewById(R.id.ew_tv_question)
        optionLayout = findViewById(R.id.ew_wl_options)
        resultText = findViewById(R.id.ew_tv_result)
    }

    fun setOnAnswerChangeListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun setupData(entity: SentenceExamEntity?, mode: Int) {
        this.entity = entity
        this.mode = mode
        optionLayout.removeAllViews()
        filled.clear()
        question = entity?.question ?: ""
        if (entity != null && !BLANK.containsMatchIn(question)) {
            question = "$question ____"
        }
        // One empty slot per blank, so "A __ B ___" gives [-1, -1].
        repeat(BLANK.findAll(question).count()) { filled.add(-1) }
        entity?.options?.forEachIndexed { position, option ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_ew_piece, optionLayout, false) as TextView
            item.text = option
            // Child i of optionLayout is option i; showState relies on that order when it marks
            // the options.
            item.setOnClickListener { pick(position) }
            optionLayout.addView(item)
        }
        showState()
    }

    private fun pick(position: Int) {
        val entity = entity ?: return
        if (mode == 1 || entity.isAnswered) {
            return
        }
        // A position sits in at most one blank, since tapping it again takes it out instead of
        // adding it. Taking it out leaves a gap the next tap fills first: [2, 0, -1] and a tap on
        // 2 gives [-1, 0, -1], then a tap on 1 gives [1, 0, -1].
        val at = filled.indexOf(position)
        if (at >= 0) {
            filled[at] = -1
        } else {
            val empty = filled.indexOf(-1)
            if (empty < 0) {
                return
            }
            filled[empty] = position
        }
        if (!filled.contains(-1)) {
            val words = ArrayList(filled.map { entity.options!![it] })
            entity.userAnswer = words
            // List equality needs the same words in the same order, so [a, is] against an answer
            // of [is, a] is wrong.
            entity.isAnswerRight = words == entity.answer
            entity.isAnswered = true
        }
        showState()
        // Called after showState and after the entity was written, so the listener sees the new
        // state.
        listener?.invoke()
    }

    private fun showState() {
        val entity = entity
        val judged = entity != null && (entity.isAnswered || mode == 1)
        // In review an entity with no userAnswer gets an empty list, so every blank stays as
        // underscores.
        val words: List<String?> = if (judged) entity?.userAnswer ?: emptyList()
        else filled.map { if (it < 0) null else entity?.options?.get(it) }
        val text = SpannableStringBuilder()
        var last = 0
        BLANK.findAll(question).forEachIndexed { i, match ->
            text.append(question, last, match.range.first)
            val word = words.getOrNull(i)
            if (word == null) {
                text.append(match.value)
            } else {
                val start = text.length
                text.append(word)
                val color = when {
                    !judged -> R.color.ew_selected
                    // Each blank is compared with the answer word at its own index, so one
                    // misplaced word marks only its own blank wrong.
                    word == entity?.answer?.getOrNull(i) -> R.color.ew_right
                    else -> R.color.ew_wrong
                }
                text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), start, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                text.setSpan(UnderlineSpan(), start, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // range.last is inclusive, hence the + 1; the text after the last blank is appended
            // once the loop ends.
            last = match.range.last + 1
        }
        text.append(question, last, question.length)
        questionText.text = text

        for (i in 0 until optionLayout.childCount) {
            val option = entity?.options?.get(i)
            val mark = when {
                // Options in the answer are marked right whether chosen or not, and chosen options
                // outside it are marked wrong. Matching is by word, so repeated words share one
                // mark.
                judged && entity?.answer?.contains(option) == true -> ExamMark.RIGHT
                judged && entity?.userAnswer?.contains(option) == true -> ExamMark.WRONG
                !judged && i in filled -> ExamMark.SELECTED
                else -> ExamMark.NORMAL
            }
            ExamMark.apply(optionLayout.getChildAt(i) as TextView, mark)
        }
        ExamMark.showResult(resultText, entity?.isAnswered == true, entity?.isAnswerRight == true, judged,
            entity?.answer?.joinToString(" / ") ?: "")
    }

    companion object {
        private val BLANK = Regex("_{2,}")
    }
}
