/*
 * Shows one phonetic word question in a WordExamView and tells a WordExamActivity host to update
 * its next button whenever the answer changes. The entity comes from the arguments, or from saved
 * state if the arguments have none.
 */
package app.allword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.presenter.BasePresenter
import app.resources.ViewIds
import com.galbevel.high.R
import com.galbevel.high.bean.PhoneticExamEntity
import com.galbevel.high.ui.activity.WordExamActivity
import com.galbevel.high.widget.WordExamView

class WordExamFragment : BaseFragment<Any, BasePresenter<Any>>() {

    private var entity: PhoneticExamEntity? = null
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        // A null entity is allowed and stored as is.
        fun newInstance(entity: PhoneticExamEntity?): WordExamFragment {
            val fragment = WordExamFragment()
            val args = Bundle()
            args.putSerializable("data", entity)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_word_exam, null)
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

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("data", entity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments?.getSerializable("data") != null) {
            entity = (arguments?.getSerializable("data") as PhoneticExamEntity)
        }
        // Saved state is used only when the arguments gave no entity.
        if (entity == null && savedInstanceState != null && savedInstanceState.getSerializable("data") != null) {
            entity = (savedInstanceState.getSerializable("data") as PhoneticExamEntity)
        }
        (findView(ViewIds.wordExamView) as WordExamView?)?.setupData(entity)
        (findView(ViewIds.wordExamView) as WordExamView?)?.setOnAnswerChangeListener(object : WordExamView.OnAnswerChangeListener {
            override fun onAnswerChanged() {
                // With any other host, answer changes are ignored.
                if (activity is WordExamActivity) {
                    (activity as WordExamActivity).updateNextButton()
                }
            }
        })
    }
}
