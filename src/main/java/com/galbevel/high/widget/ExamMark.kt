/*
 * Holds the four mark codes and the drawing helpers that SentenceSelectView and WordExamView
 * share. Each view works out a mark per choice, apply turns it into a background and text colour,
 * and showResult sets the result line under the choices.
 */
package com.galbevel.high.widget

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galbevel.high.R

/**
 * The look the exam widgets give a choice or a word piece, and their result line.
 */
object ExamMark {
    const val NORMAL = 0
    const val SELECTED = 1
    const val RIGHT = 2
    const val WRONG = 3

    fun apply(view: TextView, mark: Int) {
        val background: Int
        val color: Int
        // Any code other than 1, 2 or 3 gets the NORMAL look, so NORMAL and unknown codes look the
        // same.
        when (mark) {
            SELECTED -> { background = R.drawable.ew_piece_selected; color = R.color.ew_selected }
            RIGHT -> { background = R.drawable.ew_piece_right; color = R.color.ew_right }
            WRONG -> { background = R.drawable.ew_piece_wrong; color = R.color.ew_wrong }
            else -> { background = R.drawable.ew_piece_normal; color = R.color.ew_text }
        }
        view.setBackgroundResource(background)
        view.setTextColor(ContextCompat.getColor(view.context, color))
    }

    /**
     * answered: the learner's answer is known; shown: the result is to be shown even without one
     * (review mode). rightAnswer is the text of the right answer.
     */
    fun showResult(view: TextView, answered: Boolean, right: Boolean, shown: Boolean, rightAnswer: String) {
        // The line is hidden only when there is no answer and the result is not asked for; once
        // answered, shown is ignored.
        if (!answered && !shown) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        val color: Int
        // Review without an answer: the line shows the right answer in the hint colour.
        if (!answered) {
            view.text = view.context.getString(R.string.ew_result_none, rightAnswer)
            color = R.color.ew_hint
        } else if (right) {
            // The right-answer line does not use rightAnswer.
            view.setText(R.string.ew_result_right)
            color = R.color.ew_right
        } else {
            view.text = view.context.getString(R.string.ew_result_wrong, rightAnswer)
            color = R.color.ew_wrong
        }
        view.setTextColor(ContextCompat.getColor(view.context, color))
    }

    /** Joins the words of a sentence with spaces, leaving none before punctuation. */
    fun join(words: List<String>?): String {
        val sb = StringBuilder()
        words?.forEach {
            // A space goes before every word except the first and a one-character punctuation mark
            // from the set; for example, "Hello", ",", "world", "!" gives "Hello, world!", while a
            // longer token such as "..." still gets a space. A null or empty list gives an empty
            // string.
            if (sb.isNotEmpty() && !(it.length == 1 && it[0] in ".,!?;:")) {
                sb.append(' ')
            }
            sb.append(it)
        }
        return sb.toString()
    }
}
