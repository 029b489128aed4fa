/*
 * Builds the pool of word pieces once in setupData, in option order, with placed starting empty.
 * place and takeBack change placed, and place writes the result into the entity when every word is
 * in. showState rebuilds the placed row from scratch on each call but only hides or shows pool
 * pieces. Pool child i is always option i, which the hiding loop depends on.
 */
package com.galbevel.high.widget.blank

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galbevel.high.R
import com.galbevel.high.bean.SentenceExamEntity
import com.galbevel.high.widget.ExamMark

/**
 * Sentence question type 3: the prompt and the words to put in order. In mode 0 a tapped word
 * moves from the pool to the end of the sentence and a tapped word in the sentence goes back;
 * when every word is placed their order becomes the userAnswer, right when it equals answer, each
 * place is marked right or wrong, and the question takes no more taps. The listener is told of
 * every change. Mode 1 (review) and an answered entity show the entity's answer marked.
 */
class SortsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var entity: SentenceExamEntity? = null
    private var mode = 0
    private var listener: (() -> Unit)? = null
    // option positions in the order they were placed
    private val placed = mutableListOf<Int>()
    private val questionText: TextView
    private val placedLayout: WrapLayout
    private val poolLayout: WrapLayout
    private val resultText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_sorts, this, true)
        questionText = findViewById(R.id.ew_tv_question)
        placedLayout = findViewById(R.id.ew_wl_placed)
        poolLayout = findViewById(R.id.ew_wl_pool)
        resultText = findViewById(R.id.ew_tv_result)
    }

    fun setOnAnswerChangeListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun setupData(entity: SentenceExamEntity?, mode: Int) {
        this.entity = entity
        this.mode = mode
        // Cleared before the pool is rebuilt, so no position left from the last entity hides a new
        // piece.
        placed.clear()
        poolLayout.removeAllViews()
        questionText.text = entity?.question
        entity?.options?.forEachIndexed { position, option ->
            val item = piece(option, poolLayout)
            item.setOnClickListener { place(position) }
            poolLayout.addView(item)
        }
        showState()
    }

    private fun piece(word: String, parent: WrapLayout): TextView {
        val item = LayoutInflater.from(context).inflate(R.layout.item_ew_piece, parent, false) as TextView
        item.text = word
        return item
    }

    private fun place(position: Int) {
        val entity = entity ?: return
        // Ignoring a word already placed keeps placed free of duplicates, which the size check
        // below depends on.
        if (mode == 1 || entity.isAnswered || position in placed) {
            return
        }
        placed.add(position)
        val options = entity.options!!
        // With no duplicates, equal sizes mean every word is in: with 4 options the answer is
        // written on the fourth distinct tap.
        if (placed.size == options.size) {
            val words = ArrayList(placed.map { options[it] })
            entity.userAnswer = words
            entity.isAnswerRight = words == entity.answer
            entity.isAnswered = true
        }
        showState()
        listener?.invoke()
    }

    private fun takeBack(position: Int) {
        val entity = entity ?: return
        if (mode == 1 || entity.isAnswered) {
            return
        }
        // Removes the value, not the index, and later words move up: [2, 0, 3] with 0 taken back
        // becomes [2, 3].
        placed.remove(position)
        showState()
        listener?.invoke()
    }

    private fun showState() {
        val entity = entity
        val judged = entity != null && (entity.isAnswered || mode == 1)
        // Rebuilt on every call, so each placed piece gets a listener for its current position.
        placedLayout.removeAllViews()
        if (judged) {
            entity?.userAnswer?.forEachIndexed { i, word ->
                val item = piece(word, placedLayout)
                // Each place is compared with the answer word at its own index, so one swapped
                // pair marks just those two places wrong.
                ExamMark.apply(item, if (word == entity.answer?.getOrNull(i)) ExamMark.RIGHT else ExamMark.WRONG)
                placedLayout.addView(item)
            }
        } else {
            // placed stays empty while entity is null, since setupData clears it and place returns
            // on a null entity, so this loop only runs with an entity set.
            placed.forEach { position ->
                val item = piece(entity!!.options!![position], placedLayout)
                ExamMark.apply(item, ExamMark.SELECTED)
                item.setOnClickListener { takeBack(position) }
                placedLayout.addView(item)
            }
        }
        poolLayout.visibility = if (judged) View.GONE else View.VISIBLE
        for (i in 0 until poolLayout.childCount) {
            // INVISIBLE keeps the slot, and WrapLayout skips only GONE children, so the pool rows
            // do not move as words leave and return.
            poolLayout.getChildAt(i).visibility = if (i in placed) View.INVISIBLE else View.VISIBLE
        }
        ExamMark.showResult(resultText, entity?.isAnswered == true, entity?.isAnswerRight == true, judged,
            ExamMark.join(entity?.answer))
    }
}
