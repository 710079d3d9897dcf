/*
 * Base fragment with the same helpers as BaseActivity: a lazily built loading dialog, toasts,
 * toolbar setup, keyboard hiding and a refresh-state helper. The dialog is built from the host
 * activity as context and cancelled by dismissLoading, which onDestroyView also calls. onResume
 * and onPause report page start and end to MobclickAgent under the subclass's simple name. Rx
 * streams bound through bindUntilDestroy end with the fragment's view, not the fragment.
 */
package common.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.util.ToastUtils
import com.galbevo.commonbase.R
import com.umeng.analytics.MobclickAgent
import com.scwang.smart.refresh.layout.api.RefreshLayout

open class BaseFragment : com.trello.rxlifecycle3.components.support.RxFragment(), BaseView {

    private var mLoadingDialog: Dialog? = null
    private var mLoadingText: TextView? = null

    /**
     * Same mapping as BaseActivity.handleRefreshMode, but protected and not overridable here.
     */
    protected fun handleRefreshMode(model: RefreshType, isFirst: Boolean, refreshLayout: RefreshLayout) {
        when (model) {
            RefreshType.LoadMore -> refreshLayout.finishLoadMore(isFirst)
            RefreshType.PulltoRefresh -> refreshLayout.finishRefresh(isFirst)
            RefreshType.NoPullToRefresh -> dismissLoading()
        }
    }

    open fun showLoading(txt: String) {
        if (mLoadingDialog == null) {
            initLoadingDialog()
        }
        // On the first call initLoadingDialog already shows the dialog before the text is set.
        // Unlike the activity version there is no isDestroyed check.
        mLoadingText!!.text = txt
        mLoadingText!!.visibility = View.VISIBLE
        mLoadingDialog!!.show()
    }


    open fun showToast(text: String) {
        ToastUtils.showShort(text)
    }

    open fun showLongToast(text: String) {
        ToastUtils.showLong(text)
    }

    open fun finish() {
        requireActivity().finish()
    }

    override fun <T> bindUntilDestroy(): com.trello.rxlifecycle3.LifecycleTransformer<T> {
        // Ends at DESTROY_VIEW, so streams stop when the view is torn down even while the fragment
        // itself lives on, for example in a back stack or pager.
        return bindUntilEvent(com.trello.rxlifecycle3.android.FragmentEvent.DESTROY_VIEW)
    }

    /**
     * Returns the host activity, which is null while the fragment is detached, so the loading
     * dialog can only be built while attached.
     */
    override fun getContext(): Context? {
        return activity
    }

    private fun initLoadingDialog() {
        val loadingView = LayoutInflater.from(context).inflate(R.layout.common_dialog_loading, null)
        mLoadingText = loadingView.findViewById<View>(R.id.tv_loading_dialog_text) as TextView

        // Requires the fragment to be attached at this point.
        mLoadingDialog = Dialog(context!!, R.style.dialog)
        mLoadingDialog!!.setCancelable(true)
        mLoadingDialog!!.setCanceledOnTouchOutside(false)
        mLoadingDialog!!.apply {
            setContentView(loadingView, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT))
        }
        mLoadingDialog!!.show()
    }

    open fun showLoadingDialog() {
        if (mLoadingDialog == null) {
            initLoadingDialog()
        }
        mLoadingText!!.visibility = View.GONE
        mLoadingDialog!!.show()
    }

    /**
     * 隐藏dialog
     */
    override fun dismissLoading() {
        // Cancels whenever the dialog exists, shown or not, unlike the activity version, which
        // checks isShowing.
        if (mLoadingDialog != null) {
            mLoadingDialog!!.cancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 统计页面
     */
    override fun onPause() {
        super.onPause()
        // Uses the runtime class's simple name, so each subclass is reported as its own page,
        // paired with onPageStart in onResume.
        MobclickAgent.onPageEnd(this.javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(this.javaClass.simpleName)
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus//确认失去焦点的view
        if (view != null) {
            val inputManager = activity
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 初始化Toolbar
     */
    fun initNavigationBar(showBack: Boolean, title: String?) {
        // requireView throws unless the view exists, so this is only callable between onCreateView
        // and onDestroyView.
        if (requireView().findViewById<RelativeLayout?>(R.id.navigation_bar) != null) {
            val ll_back = requireView().findViewById<LinearLayout>(R.id.ll_back).apply {
                visibility = if (showBack) View.VISIBLE else View.INVISIBLE
                setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {
                        // The back button finishes the whole host activity rather than popping
                        // this fragment.
                        this@BaseFragment.finish()
                    }
                })
            }

            val tv_title = requireView().findViewById<TextView>(R.id.tv_title).apply {
                text = title
            }
        }
    }

    override fun onDestroyView() {
        // The dialog is cancelled before the view is torn down.
        dismissLoading()
        super.onDestroyView()
    }
}
