/*
 * Shows one sentence question and reports answer changes to the host activity. The question entity
 * and a mode come from the fragment arguments, or from saved state when the arguments hold no
 * entity. The entity's type picks one of three widgets: a sentence choice, a blank-filling choice
 * or a sorting layout. The chosen widget gets the entity and mode, and each answer change asks a
 * SentenceExamActivity host to refresh its next button.
 */
package app.allword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.presenter.BasePresenter
import app.resources.ViewIds
import com.galbevel.high.R
import com.galbevel.high.bean.SentenceExamEntity
import com.galbevel.high.ui.activity.SentenceExamActivity
import com.galbevel.high.widget.SentenceSelectView
import com.galbevel.high.widget.blank.BlankSelectView
import com.galbevel.high.widget.blank.SortsLayout

class SentenceExamFragment : BaseFragment<Any, BasePresenter<Any>>() {

    private var entity: SentenceExamEntity? = null
    /**
     * Not read here beyond being passed to the chosen widget's setupData and saved with the state.
     */
    private var mode = 0
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        // Puts the entity and mode in the arguments, which onViewCreated requires; building the
        // fragment another way leaves the arguments null.
        fun newInstance(data: SentenceExamEntity, mode: Int): SentenceExamFragment {
            val fragment = SentenceExamFragment()
            val args = Bundle()
            args.putSerializable("data", data)
            args.putInt("mode", mode)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sentence_exam, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    private fun findView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // 通过调用getView()获取根视图
            val rootView = view ?: return null
            // 使用Fragment根视图查找子视图
            rootView.findViewById<View>(id)
        }
    }

    /**
     * Stores both values under the same keys as the arguments, but onViewCreated reads them back
     * only when the arguments carry no entity.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("data", entity)
        outState.putInt("mode", mode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments take priority; saved state is only a fallback.
        if (arguments?.getSerializable("data") != null) {
            entity = (arguments?.getSerializable("data") as SentenceExamEntity)
        }
        // The arguments must be present, otherwise this throws; a missing mode defaults to 0.
        mode = arguments!!.getInt("mode", 0)
        if (entity == null && savedInstanceState != null) {
            if (savedInstanceState.getSerializable("data") != null) {
                entity = (savedInstanceState.getSerializable("data") as SentenceExamEntity)
            }
            // The mode from the arguments is the default, so it stays unless saved state has one.
            mode = savedInstanceState.getInt("mode", mode)
        }
        // The entity must be non-null here; types 1, 2 and 3 each show one widget and hide the
        // other two, and any other type leaves all three as inflated with no data.
        if (entity!!.type == 1) {
            (findView(ViewIds.sentenceSelectView) as SentenceSelectView).visibility = View.VISIBLE
            (findView(ViewIds.blankSelectView) as BlankSelectView).visibility = View.GONE
            (findView(ViewIds.sortsLayout) as SortsLayout).visibility = View.GONE
            (findView(ViewIds.sentenceSelectView) as SentenceSelectView?)?.setupData(entity, mode)
            (findView(ViewIds.sentenceSelectView) as SentenceSelectView?)?.setOnAnswerChangeListener { onSentenceSelectChanged() }
        } else if (entity!!.type == 2) {
            (findView(ViewIds.sentenceSelectView) as SentenceSelectView).visibility = View.GONE
            (findView(ViewIds.blankSelectView) as BlankSelectView).visibility = View.VISIBLE
            (findView(ViewIds.sortsLayout) as SortsLayout).visibility = View.GONE
            (findView(ViewIds.blankSelectView) as BlankSelectView?)?.setupData(entity, mode)
            (findView(ViewIds.blankSelectView) as BlankSelectView?)?.setOnAnswerChangeListener { onBlankSelectChanged() }
        } else if (entity!!.type == 3) {
            (findView(ViewIds.sentenceSelectView) as SentenceSelectView).visibility = View.GONE
            (findView(ViewIds.blankSelectView) as BlankSelectView).visibility = View.GONE
            (findView(ViewIds.sortsLayout) as SortsLayout).visibility = View.VISIBLE
            (findView(ViewIds.sortsLayout) as SortsLayout?)?.setupData(entity, mode)
            (findView(ViewIds.sortsLayout) as SortsLayout?)?.setOnAnswerChangeListener { onSortsChanged() }
        }
    }

    /**
     * Answer changes have an effect only when the host is a SentenceExamActivity; the other two
     * handlers below behave the same.
     */
    private fun onSentenceSelectChanged() {
        if (activity is SentenceExamActivity) {
            (activity as SentenceExamActivity).refreshNextButton()
        }
    }

    private fun onBlankSelectChanged() {
        if (activity is SentenceExamActivity) {
            (activity as SentenceExamActivity).refreshNextButton()
        }
    }

    private fun onSortsChanged() {
        if (activity is SentenceExamActivity) {
            (activity as SentenceExamActivity).refreshNextButton()
        }
    }
}
