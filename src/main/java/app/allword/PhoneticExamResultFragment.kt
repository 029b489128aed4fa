/*
 * Displays one phonetic exam result by handing a PhoneticExamResultEntity to the
 * PhoneticExamResultView in the inflated layout. The entity comes from the fragment arguments and,
 * only when those lack it, from saved state; onSaveInstanceState writes it back under the same
 * "data" key. Views are looked up through a small id cache that is emptied when the view hierarchy
 * is destroyed.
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
import com.galbevel.high.widget.PhoneticExamResultView

class PhoneticExamResultFragment : BaseFragment<Any, BasePresenter<Any>>() {

    private var phoneticExam: PhoneticExamEntity? = null
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Caches each view found by id; a missing view is not cached, so later calls look again.
     */
    fun getCachedView(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  {
        // With a null root, the layout's own root layout parameters are not applied from the
        // container.
        return inflater.inflate(R.layout.fragment_phonetic_exam_result, null)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cache keeps views of a destroyed hierarchy from being returned after the
        // view is recreated.
        clearViewCache()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("data", phoneticExam)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 优先检查 Arguments
        if (getArguments()?.getSerializable("data") != null) {
            phoneticExam = getArguments()?.getSerializable("data") as PhoneticExamEntity
        }

        // 其次处理配置变更
        if (savedInstanceState != null && phoneticExam == null) {
            if (savedInstanceState.getSerializable("data") != null) {
                phoneticExam = savedInstanceState.getSerializable("data") as PhoneticExamEntity
            }
        }

        val phoneticExamResultView: PhoneticExamResultView? = getCachedView(ViewIds.phoneticExamResultView) as PhoneticExamResultView?
        if (phoneticExamResultView != null) {
            // The entity may still be null here, for example when newInstance was given null.
            phoneticExamResultView.setupData(phoneticExam)
        }
    }

    companion object {
        /**
         * Creates a fragment that shows the given exam result.
         *
         * @param entity The exam result to show.
         * @return A new instance with arguments set.
         */
        fun newInstance(entity: PhoneticExamEntity?): PhoneticExamResultFragment {
            // The entity is stored under "data", the key onViewCreated reads first.
            val fragment: PhoneticExamResultFragment = PhoneticExamResultFragment()
            val args: Bundle = Bundle()
            args.putSerializable("data", entity)
            fragment.setArguments(args)
            return fragment
        }
    }
}
