/*
 * Builds one question screen for a single word, passed in the fragment's "word" argument.
 * onCreateView creates a prompt, the word text, an image, four choice rows and an input field.
 * onViewCreated then picks one show method from word.type to fill these views and hide the ones
 * the question does not use. The show methods reach the views through safe calls, so before the
 * view exists they do nothing. The choice layouts read choices at positions 0 to 3 and so need
 * four entries.
 */
package com.galbevel.high.ui.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galbevel.high.R
import com.galbevel.high.bean.WordBean
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class WordTestFragment : Fragment() {

    private var word: WordBean? = null
    private var titleView: TextView? = null
    private var wordView: TextView? = null
    private var imageView: ImageView? = null
    private var choiceView1: TextView? = null
    private var choiceView2: TextView? = null
    private var choiceView3: TextView? = null
    private var choiceView4: TextView? = null

    private var inputField: EditText? = null

    companion object {

    }

    /**
     * Hides the image and input field, and shows the English word with the four choices as its
     * answers.
     */
    fun showChineseChoices() {
        titleView?.setText("请选择正确的中文释义")
        imageView?.setVisibility(View.GONE);
        inputField?.setVisibility(View.GONE);
        wordView?.setText(word?.en_content)
        choiceView1?.setText(if (word != null) word!!.choices?.get(0) else null)
        choiceView2?.setText(if (word != null) word!!.choices?.get(1) else null)
        choiceView3?.setText(if (word != null) word!!.choices?.get(2) else null)
        choiceView4?.setText(if (word != null) word!!.choices?.get(3) else null)
    }

    /**
     * Uses the same layout as showChineseChoices, but the prompt word is cn_content and the four
     * choices answer it.
     */
    fun showEnglishChoices() {
        titleView?.setText("请选择正确的英文释义")
        imageView?.setVisibility(View.GONE);
        inputField?.setVisibility(View.GONE);
        wordView?.setText(word?.cn_content)
        choiceView1?.setText(if (word != null) word!!.choices?.get(0) else null)
        choiceView2?.setText(if (word != null) word!!.choices?.get(1) else null)
        choiceView3?.setText(if (word != null) word!!.choices?.get(2) else null)
        choiceView4?.setText(if (word != null) word!!.choices?.get(3) else null)

    }

    /**
     * Finds the correct choice in the word and replaces the two characters starting at that point
     * with "____". For example, en_content "apple" with the right choice "pp" gives index 1 and
     * the text "a____le". The substring step assumes the correct choice is exactly two characters
     * long and appears in en_content.
     */
    fun showFillBlank() {
        titleView?.setText("请选择正确的单词空缺字母")
        imageView?.setVisibility(View.GONE);
        inputField?.setVisibility(View.GONE);
        var correctChoice = word?.choices!!.get(word!!.rightPos)
        val index =word!!.en_content!!.indexOf(correctChoice)
        wordView?.setText(word?.en_content?.substring(0, index) + "____" + word?.en_content?.substring(index + 2, word!!.en_content!!.length))
        choiceView1?.setText(if (word != null) word!!.choices?.get(0) else null)
        choiceView2?.setText(if (word != null) word!!.choices?.get(1) else null)
        choiceView3?.setText(if (word != null) word!!.choices?.get(2) else null)
        choiceView4?.setText(if (word != null) word!!.choices?.get(3) else null)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        word = arguments?.getSerializable("word") as WordBean
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The container's context is used for the Anko DSL; the inflater is not used.
        return container!!.context.let { context ->
            context.verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                textView {
                    titleView = this
                    textSize = 15F
                    gravity = Gravity.CENTER
                    setTextColor(Color.parseColor("#777777"))
                    topPadding = dip(16)
                }
                textView {
                    wordView = this
                    // Starts with en_content; the show method chosen in onViewCreated may replace
                    // this text or hide the view.
                    text = word!!.en_content
                    gravity = Gravity.CENTER
                    setTextColor(Color.parseColor("#4c4c4c"))
                    setTextSize(40F)
                    typeface = Typeface.DEFAULT_BOLD
                    bottomPadding = dip(30)
                    topPadding = dip(26)
                }.lparams(matchParent, wrapContent)
                imageView {
                    imageView = this
                }.lparams {
                    topMargin = dip(42)
                    bottomMargin = dip(30)
                }
                textView {
                    choiceView1 = this
                    textSize = 18F
                    setTextColor(Color.parseColor("#4c4c4c"))
                }
                textView {
                    choiceView2 = this
                    textSize = 18F
                    setTextColor(Color.parseColor("#4c4c4c"))
                }
                textView {
                    choiceView3 = this
                    textSize = 18F
                    setTextColor(Color.parseColor("#4c4c4c"))
                }
                textView {
                    choiceView4 = this
                    textSize = 18F
                    setTextColor(Color.parseColor("#4c4c4c"))
                }
                editText {
                    inputField = this
                    textSize = 18F
                    setTextColor(Color.parseColor("#4c4c4c"))
                }.lparams {
                    leftMargin = dip(67)
                    rightMargin = dip(67)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Type 0 asks for the English choice, type 1 for the Chinese choice, type 2 for typed
        // input and type 3 for a missing letter pair. Any other type leaves every view visible
        // with only the initial word text.
        when(word?.type) {
            0->{showEnglishChoices()
            }
            1-> showChineseChoices()
            2-> showTypeInput()
            3-> showFillBlank()
            else-> {}
        }
    }

    /**
     * Hides the word and all four choices but keeps the input field visible, then shows a fixed
     * drawable in the image view.
     */
    fun showTypeInput() {
        titleView?.setText("请输入你听到的单词")
        wordView?.setVisibility(View.GONE);
        choiceView1?.setVisibility(View.GONE);
        choiceView2?.setVisibility(View.GONE);
        choiceView3?.setVisibility(View.GONE);
        choiceView4?.setVisibility(View.GONE);
        imageView?.setImageResource(R.drawable.smile)
    }
}
