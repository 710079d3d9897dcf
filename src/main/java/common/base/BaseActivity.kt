/*
 * Base activity that screens extend for shared setup and helpers. onCreate reports app start to
 * the push agent, locks portrait and sets the navigation bar colour, while getResources forces the
 * default font scale on every lookup. A loading dialog is built lazily and reused by showLoading
 * and showLoadingDialog and closed by dismissLoading. Activity results are routed by request code:
 * callbacks registered through addActivityResultListener or startActivityWithListener go into one
 * map that onActivityResult reads and onDestroy clears.
 */
package common.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.util.ThemeUtils
import app.common.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.galbevo.commonbase.R
import com.umeng.message.PushAgent
import com.scwang.smart.refresh.layout.api.RefreshLayout

open class BaseActivity : com.trello.rxlifecycle3.components.support.RxAppCompatActivity(), BaseView {

    /**
     * Built on first show and then reused; cancelling hides it but keeps the instance.
     */
    private var mLoadingDialog: Dialog? = null
    private var mLoadingText: TextView? = null

    /**
     * Null until the first registration. Registering the same request code again replaces the
     * earlier callback, and entries are not removed after firing, so a callback runs for every
     * result with its code until onDestroy.
     */
    private var mOnActivityResultListeners: MutableMap<Int, ActivityResultCallback>? = null

    companion object

    /**
     * 设置竖屏
     */
    protected fun setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    /**
     * 初始化Toolbar
     */
    fun initNavigationBar(showBack: Boolean, title: String = "") {
        // Layouts without a navigation bar are left alone. INVISIBLE hides the back button but
        // keeps its space in the layout.
        if (findViewById<RelativeLayout?>(R.id.navigation_bar) != null) {
            val ll_back = findViewById<LinearLayout>(R.id.ll_back).apply {
                visibility = if (showBack) View.VISIBLE else View.INVISIBLE
                setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {
                        // Goes through onBackPressed, so a subclass override of back handling also
                        // applies to this button.
                        this@BaseActivity.onBackPressed()
                    }
                })
            }

            val tv_title = findViewById<TextView>(R.id.tv_title).apply {
                text = title
            }
        }
    }

    /**
     * 设置Toolbar标题
     */
    fun setNavigationTitle(title: String?) {
        if (findViewById<RelativeLayout?>(R.id.navigation_bar) != null) {
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }

    /**
     * 初始化LoadingDialog
     */
    private fun initLoadingDialog() {
        // Inflated with no parent; the text view is kept so showLoading can change the message
        // later.
        val loadingView = LayoutInflater.from(this@BaseActivity).inflate(R.layout.common_dialog_loading, null)
        mLoadingText = loadingView.findViewById(R.id.tv_loading_dialog_text)

        mLoadingDialog = Dialog(this@BaseActivity, R.style.dialog).apply {
            // The back key can cancel the dialog but a touch outside it cannot.
            setCancelable(true)
            setCanceledOnTouchOutside(false)
            setContentView(loadingView, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * 沉浸式
     */
    protected fun initStatusBar(statusBarColor: Int, darkFont: Boolean = false) {
        // Night mode forces light status-bar icons whatever darkFont asks for.
        val isDarkFont = if (ThemeUtils.isNightMode()) false else darkFont
        ImmersionBar.with(this@BaseActivity)
                .fitsSystemWindows(true)
                .statusBarColor(statusBarColor).apply {
                    if (isDarkFont){
                        statusBarDarkFont(true, 0.2f).init()
                    }else {
                        init()
                    }
                }
    }

    /**
     * Same night-mode rule as initStatusBar, with a transparent status bar.
     */
    fun setStatusBarDarkFont(dark: Boolean) {
        if (ThemeUtils.isNightMode()) {
            ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false, 0.2f)
                .init()
        } else {
            ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(dark, 0.2f)
                .init()
        }
    }

    /**
     * 初始化RefreshLayout状态
     */
    open fun handleRefreshMode(model: RefreshType, isFirst: Boolean, refreshLayout: RefreshLayout) {
        // isFirst is passed as the success flag of finishLoadMore or finishRefresh; the no-refresh
        // mode only closes the loading dialog.
        when (model) {
            RefreshType.LoadMore -> refreshLayout.finishLoadMore(isFirst)
            RefreshType.PulltoRefresh -> refreshLayout.finishRefresh(isFirst)
            RefreshType.NoPullToRefresh -> {
                dismissLoading()
            }
        }
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard(activity: Activity) {
        // The keyboard is closed through the focused view's window token; with nothing focused the
        // call does nothing.
        val view = activity.currentFocus//确认失去焦点的view
        if (view != null) {
            val inputManager = activity
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 添加 startActivityForResult 回调
     */
    open fun addActivityResultListener(requestCode: Int, callback: ActivityResultCallback) {
        if (mOnActivityResultListeners == null) {
            mOnActivityResultListeners = LinkedHashMap<Int, ActivityResultCallback>()
        }
        mOnActivityResultListeners!![requestCode] = callback
    }

    /**
     * start Activity For Result
     */
    open fun startActivityWithListener(intent: Intent, requestCode: Int, callback: ActivityResultCallback) {
        if (mOnActivityResultListeners == null) {
            mOnActivityResultListeners = mutableMapOf()
        }
        mOnActivityResultListeners!![requestCode] = callback
        // The callback is stored before starting, so it is already in the map when
        // onActivityResult runs.
        startActivityForResult(intent, requestCode)
    }

    /*-------------------- Override --------------------*/

    override fun <T> bindUntilDestroy(): com.trello.rxlifecycle3.LifecycleTransformer<T> {
        // Rx streams composed with this transformer end when the activity reaches DESTROY.
        return bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY)
    }

    open fun showLoadingDialog() {
        if (mLoadingDialog == null) {
            initLoadingDialog()
        }

        // initLoadingDialog sets both fields, so they are non-null here; this variant hides the
        // text to show only the spinner.
        mLoadingText!!.visibility = View.GONE
        mLoadingDialog!!.show()
    }

    open fun showLoading(text: String) {
        if (mLoadingDialog == null) {
            initLoadingDialog()
        }

        mLoadingText?.text = text
        mLoadingText?.visibility = View.VISIBLE
        // Only this method checks isDestroyed before showing; showLoadingDialog shows without it.
        if (!isDestroyed) {
            mLoadingDialog?.show()
        }
    }

    open fun showToast(text: String) {
        ToastUtils.showShort(text)
    }

    open fun showLongToast(text: String) {
        ToastUtils.showLong(text)
    }

    override fun dismissLoading() {
        // Cancels only a dialog that is showing, so calling this repeatedly does nothing after the
        // first call.
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.cancel()
        }
    }

    override fun getContext(): Context {
        return this@BaseActivity
    }

    // 修改系统各种字体大小为正常

    override fun getResources(): Resources {
        // With a system font scale of 1.3, for example, a fresh Configuration reset by
        // setToDefaults is pushed into these Resources, so text renders at scale 1.0. Every field
        // of that configuration is at its default, not only fontScale.
        val res = super.getResources()
        if (res.configuration.fontScale != 1f) {
            val newConfig = Configuration()
            newConfig.setToDefaults()
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f) {
            // Reading resources runs the override above, which resets the scale before super
            // handles the change.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PushAgent.getInstance(applicationContext).onAppStart();
        // Orientation is fixed before the navigation bar colour is applied.
        setPortrait()
        ImmersionBar.with(this@BaseActivity).navigationBarColor(R.color.common_bg).init()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after super, and only request codes that have a registered callback are forwarded.
        if (mOnActivityResultListeners != null && mOnActivityResultListeners!![requestCode] != null) {
            mOnActivityResultListeners!![requestCode]!!.onResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // ImmersionBar releases itself when the activity is destroyed.
        // Dropping the callbacks releases anything they captured from this activity.
        if (mOnActivityResultListeners != null && !mOnActivityResultListeners!!.isEmpty()) {
            mOnActivityResultListeners!!.clear()
        }
        // Closes a still-showing loading dialog before the activity's window goes away.
        dismissLoading()
        super.onDestroy()
    }
}
