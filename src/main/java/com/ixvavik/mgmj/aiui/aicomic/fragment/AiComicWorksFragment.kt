/*
 * Shows the signed-in user's generated comic works in a two-column paged grid with pull-to-refresh
 * and load-more, and lets each work be previewed, re-edited, renamed, deleted or downloaded to the
 * gallery. List pages come from ApiRequester and land in WorkListCallback, which fills the
 * adapter, settles the SmartRefreshLayout and then re-arms two timers. While works with status 2
 * or 3 are listed and the page is visible, one timer redraws the grid every second and another
 * reloads page 1 every five seconds; both are removed on pause, hide and destroy. currentPage and
 * isFirstPageRequestRunning are shared between the request path and the callbacks, and
 * onCreateView must bind the views before any of them run.
 */
package com.ixvavik.mgmj.aiui.aicomic.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.ixvavik.baseutils.toast.ToastUtil
import com.ixvavik.app.R
import com.ixvavik.mgmj.aiui.aicomic.activity.AiComicCreateActivity
import com.ixvavik.mgmj.aiui.aicomic.activity.AiComicVideoPreviewActivity
import com.ixvavik.mgmj.aiui.aicomic.adapter.AiComicWorkRVAdapter
import com.ixvavik.mgmj.aiui.dialog.LoadingDialog
import com.ixvavik.mgmj.aiui.fragment.BaseFragment
import com.ixvavik.mgmj.manager.UserSession
import com.ixvavik.mgmj.manager.VipManager
import com.ixvavik.mgmj.network.ApiRequester
import com.ixvavik.mgmj.network.bean.BaseDataResultBean2
import com.ixvavik.mgmj.network.bean.BaseNetBean
import com.ixvavik.mgmj.network.bean.WorkTaskBean3
import com.ixvavik.mgmj.network.interfaces.BizCallBackListener
import com.ixvavik.mgmj.ui.dialog.common.DialogHelper
import com.ixvavik.mgmj.utils.CommonConfig
import com.ixvavik.mgmj.utils.DownloadUtil
import com.ixvavik.mgmj.utils.FileUtil
import com.ixvavik.mgmj.utils.GsonUtils
import com.ixvavik.mgmj.utils.PermissionUtils
import com.ixvavik.mgmj.utils.StringUtil
import com.ixvavik.mgmj.utils.Utils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import org.json.JSONObject
import java.io.File
import java.net.URL

class AiComicWorksFragment : BaseFragment() {
    companion object {
        /**
         * Records asked for per request; a page that returns fewer than this is taken as the last
         * one.
         */
        private const val PAGE_SIZE = 10
        /**
         * Sent as fcodes whenever selectedType is blank.
         */
        private const val DEFAULT_WORK_FCODE = "fvid1201"
    }

    private lateinit var tipTv: TextView
    private lateinit var refreshIv: ImageView
    private lateinit var workRv: RecyclerView
    private lateinit var workAdapter: AiComicWorkRVAdapter
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var batchManageView: View
    /**
     * Page of the newest list request; rolled back by one (never below 1) when a load-more fails
     * or comes back empty, so the next load-more asks for the same page again.
     */
    private var currentPage = 1
    /** 首屏工作列表请求进行中，防止重复请求 */
    private var isFirstPageRequestRunning = false
    /**
     * Value sent as fcodes; set only in initDefaultWorkType within this class.
     */
    private var selectedType = ""

    /** 有生成中作品时，重新拉取第一页作品列表 */
    private val progressTickRunnable = object : Runnable {
        override fun run() {
            // Checked on each run, not only when posted, since visibility, the page or the
            // statuses may have changed during the five-second wait.
            if (!shouldUpdateProgressTick()) {
                stopProgressTick()
                return
            }
            // No repost here: the response reaches WorkListCallback, which calls
            // scheduleProgressTickIfNeeded, so the chain continues only through responses.
            requestWorkList(page = 1)
        }
    }

    /** 有生成中作品时，每秒刷新列表显示 */
    private val workPollingRunnable = object : Runnable {
        override fun run() {
            if (!shouldPollWorkList()) {
                stopWorkPolling()
                return
            }
            // Redraws the rows already held without a request; new data comes only from the page-1
            // reloads.
            workAdapter.notifyDataSetChanged()
            // Reposts itself, so the loop runs until the check above fails or stopWorkPolling
            // removes it.
            postDelayed(this, 1000L)
        }
    }

    private var loadingDialog: LoadingDialog? = null

    /**
     * Returns the JSON message field of a response; blank input yields defaultMessage, and
     * unparsable text or a blank message field yields the raw text unchanged.
     */
    private fun parseRequestErrorMessage(result: String?, defaultMessage: String): String {
        if (result.isNullOrBlank()) return defaultMessage
        return try {
            val jsonObject = JSONObject(result)
            jsonObject.optString("message").ifBlank { result }
        } catch (e: Exception) {
            result
        }
    }

    /**
     * Hides both the base class loading view and loadingDialog; an exception thrown while hiding
     * the dialog is swallowed.
     */
    private fun dismissLoadingDialog() {
        dismissLoading()
        try {
            loadingDialog?.hideDialog()
        } catch (e: Exception) {
        }
    }

    /**
     * Order matters: bindView assigns the lateinit views that initWorkList and initDefaultWorkType
     * use. No request is sent here; the first load comes from onResume or setUserVisibleHint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ai_comic_work, container, false)
        bindView(view)
        initWorkList()
        initDefaultWorkType()
        return view
    }

    override fun onResume() {
        super.onResume()
        refreshWorkListWhenVisible()
    }

    /**
     * Becoming visible reloads page 1 (if the views exist), becoming hidden removes both pending
     * timers.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            refreshWorkListWhenVisible()
        } else {
            stopProgressTick()
            stopWorkPolling()
        }
    }

    /**
     * Timers are removed so nothing reloads or redraws while paused; onResume restarts them
     * through a fresh page-1 load.
     */
    override fun onPause() {
        stopProgressTick()
        stopWorkPolling()
        super.onPause()
    }

    override fun onDestroy() {
        stopProgressTick()
        stopWorkPolling()
        super.onDestroy()
        dismissLoadingDialog()
    }

    private fun bindView(view: View) {
        val titleView = view.findViewById<TextView>(R.id.m_title_tv)
        titleView.text = "作品"
        val backView = view.findViewById<View>(R.id.m_back_iv)
        backView.visibility = View.GONE
        initTitleBar(view.findViewById(R.id.flTitle))

        tipTv = view.findViewById<TextView>(R.id.tv_tip)
        workRv = view.findViewById<RecyclerView>(R.id.work_rv)
        smartRefreshLayout = view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        refreshIv = view.findViewById<ImageView>(R.id.refresh_iv)
        batchManageView = view.findViewById<View>(R.id.ll_batch_manage)
        tipTv.text = "作品保存30天将自动清除，请注意及时保存。"
        batchManageView.setOnClickListener(::onBatchManageClick)
    }

    /**
     * Does nothing until the views exist and the page is shown; otherwise resets to page 1 and
     * re-enables load-more before reloading.
     */
    private fun refreshWorkListWhenVisible() {
        if (!isWorkPageVisible()) return
        currentPage = 1
        smartRefreshLayout.setNoMoreData(false)
        requestWorkList(currentPage)
    }

    private fun initWorkList() {
        workAdapter = AiComicWorkRVAdapter()
        workAdapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }
        workAdapter.setOnItemChildClickListener { adapter, view, position ->
            handleItemChildClick(adapter, view, position)
        }
        workAdapter.isUseEmpty = true
        val emptyView = LayoutInflater.from(requireActivity()).inflate(R.layout.item_ai_comic_work_empty, null)
        workAdapter.setEmptyView(emptyView)
        // Two columns; the span lookup below lets the single empty-view row fill both.
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With no data the only row is the empty view, so it spans 2 columns; otherwise
                // each work takes 1.
                return if (workAdapter.data.isEmpty()) 2 else 1
            }
        })
        workRv.layoutManager = gridLayoutManager
        workRv.adapter = workAdapter
        workRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // The empty view and rows without an adapter position get no spacing.
                if (position == RecyclerView.NO_POSITION || workAdapter.data.isEmpty()) {
                    outRect.set(0, 0, 0, 0)
                    return
                }
                val spacing = Utils.dip2px(requireContext(), 12f)
                val half = spacing / 2
                // Even positions are the left column. If dip2px gives 24, half is 12: position 0
                // gets right 12, position 1 gets left 12, so the gap between columns is 24, the
                // outer edges stay flush, and every row has 24 below it.
                val column = position % 2
                outRect.left = if (column == 0) 0 else half
                outRect.right = if (column == 0) half else 0
                outRect.bottom = spacing
            }
        })
        smartRefreshLayout.setOnRefreshListener { onRefreshListener(it) }
        smartRefreshLayout.setOnLoadMoreListener { onLoadMoreListener(it) }
        refreshIv.setOnClickListener { onRefreshClick(it) }
    }

    private fun onRefreshListener(it: RefreshLayout) {
        currentPage = 1
        smartRefreshLayout.setNoMoreData(false)
        requestWorkList(currentPage)
    }

    /**
     * Advances before requesting; WorkListCallback steps it back if the page fails or is empty.
     */
    private fun onLoadMoreListener(it: RefreshLayout) {
        currentPage += 1
        requestWorkList(currentPage)
    }

    private fun onRefreshClick(view: View) {
        currentPage = 1
        smartRefreshLayout.setNoMoreData(false)
        // autoRefresh starts the layout's refresh and fires the refresh listener, which sends the
        // page-1 request, so none is sent here directly.
        smartRefreshLayout.autoRefresh()
        GravityEngineAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onBatchManageClick(view: View) {
        showToast("批量管理开发中")
        GravityEngineAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Only works with status 1 respond to a tap, opening the preview with their result URL and
     * name; a missing status counts as -1 and is ignored.
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = workAdapter.getItemOrNull(position) ?: return
        val status = item.status ?: -1
        when (status) {
            1 -> {
                val result = item.result.orEmpty()
                if (result.isNotEmpty()) {
                    AiComicVideoPreviewActivity.start(requireContext(), result, item.taskName.orEmpty())
                } else {
                    ToastUtil.show(requireActivity(), "暂无视频地址")
                }
            }
        }
    }

    private fun handleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = workAdapter.getItemOrNull(position) ?: return
        // Child views are routed by id; any other child id is ignored.
        when (view.id) {
            R.id.err_tv -> handleErrAction(item)
            R.id.iv_more -> showMoreActionDialog(position, item)
            R.id.tvWorkDownLoad -> downloadWork(item)
        }
    }

    private fun handleErrAction(item: WorkTaskBean3) {
        // Only statuses 0 and 5 lead to re-editing; other statuses ignore the tap.
        when (item.status ?: -1) {
            0, 5 -> reEditWork(item)
        }
    }

    private fun reEditWork(item: WorkTaskBean3) {
        // The work id goes to the create screen as scriptId; cleanString turns a null or null-text
        // id into empty, which is rejected.
        val scriptId = cleanString(item.id)
        if (scriptId.isEmpty()) {
            showToast("作品ID为空")
            return
        }
        val intent = Intent(requireContext(), AiComicCreateActivity::class.java)
        intent.putExtra("scriptId", scriptId)
        startActivity(intent)
    }

    private fun showMoreActionDialog(position: Int, item: WorkTaskBean3) {
        val status = item.status ?: -1
        // Menus exist only for statuses 0, 1 and 5, so the else branches below always mean status
        // 5.
        if (status != 0 && status != 1 && status != 5) return
        val items = when (status) {
            0 -> listOf("查看原因", "重新编辑", "重命名", "删除")
            1 -> listOf("保存到相册", "重命名", "删除")
            else -> listOf("重新编辑", "重命名", "删除")
        }
        DialogHelper.showListDialog(
            requireActivity(),
            "更多操作",
            items = items,
            selectedIndex = 0,
            onItemClick = { index ->
                when (status) {
                    0 -> when (index) {
                        0 -> showFailReason(item)
                        1 -> reEditWork(item)
                        2 -> showRenameDialog(position, item)
                        3 -> showDeleteDialog(position, item)
                    }
                    1 -> when (index) {
                        0 -> downloadWork(item)
                        1 -> showRenameDialog(position, item)
                        2 -> showDeleteDialog(position, item)
                    }
                    else -> when (index) {
                        0 -> reEditWork(item)
                        1 -> showRenameDialog(position, item)
                        2 -> showDeleteDialog(position, item)
                    }
                }
            }
        )
    }

    private fun showFailReason(item: WorkTaskBean3) {
        val status = item.status ?: -1
        // Reasons are shown only for status 0; a blank or null-text message falls back to the
        // default text.
        if (status != 0) return
        val reason = cleanString(item.message).ifEmpty { "生成失败，请稍后重试" }
        DialogHelper.showConfirmDialog(
            requireActivity(),
            "失败原因",
            reason,
            "我知道了",
            "关闭",
            onConfirm = {}
        )
    }

    private fun showRenameDialog(position: Int, item: WorkTaskBean3) {
        DialogHelper.showInputDialog(
            requireActivity(),
            "重命名",
            "请输入作品名称",
            cleanString(item.taskName),
            onConfirm = { newName ->
                if (newName.isBlank()) {
                    ToastUtil.show(requireActivity(), "请输入名称")
                    false
                } else {
                    requestRenameWork(position, item, newName)
                    true
                }
            }
        )
    }

    private fun requestRenameWork(position: Int, item: WorkTaskBean3, newName: String) {
        showLoading("重命名中...")
        val params = HashMap<String, String>()
        params["id"] = cleanString(item.id)
        params["taskName"] = newName
        ApiRequester.request(requireActivity(), "1037", params, object : BizCallBackListener {
            override fun onFailed(result: String?) {
                // The server text, if any, is shown as is; otherwise a default message.
                showToast(if (result.isNullOrEmpty()) "重命名失败" else result)
                dismissLoading()
            }

            override fun onSuccess(result: String?) {
                showToast("重命名成功!")
                // The row is found again by id, as a reload may have moved it since the dialog
                // opened. If the work is no longer listed, the name update is skipped.
                val index = workAdapter.data.indexOfFirst { it.id == item.id }
                if (index >= 0) {
                    workAdapter.data[index].taskName = newName
                    workAdapter.notifyItemChanged(index)
                }
                dismissLoading()
            }
        })
    }

    private fun showDeleteDialog(position: Int, item: WorkTaskBean3) {
        val name = cleanString(item.taskName)
        // An empty name after cleaning drops the parenthesised name from the question.
        val msg = if (name.isEmpty()) "是否要删除该作品？" else "是否要删除作品（$name）？"
        DialogHelper.showConfirmDialog(
            requireActivity(),
            "提示",
            msg,
            "删除",
            "取消",
            true,
            onConfirm = { requestDeleteWork(position, item) }
        )
    }

    private fun requestDeleteWork(position: Int, item: WorkTaskBean3) {
        showLoading("删除中...")
        val params = HashMap<String, String>()
        params["id"] = cleanString(item.id)
        params["taskName"] = cleanString(item.taskName)
        ApiRequester.request(requireActivity(), "1038", params, object : BizCallBackListener {
            override fun onFailed(result: String?) {
                showToast(if (result.isNullOrEmpty()) "删除失败!" else result)
                dismissLoading()
            }

            override fun onSuccess(result: String?) {
                showToast("删除成功!")
                // The row is found again by id, as a reload may have moved or dropped it since
                // the dialog opened.
                val index = workAdapter.data.indexOfFirst { it.id == item.id }
                if (index >= 0) {
                    workAdapter.removeAt(index)
                }
                dismissLoading()
            }
        })
    }

    private fun downloadWork(item: WorkTaskBean3) {
        // Checks run in order: VIP, storage permission, then URL; each failing one stops the
        // download, and the permission path sends the user to the permission request instead.
        if (!ensureVipForDownload()) return
        if (!PermissionUtils.checkPermission(requireActivity(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            val explains = arrayListOf("存储权限用于保存视频到相册")
            val permission = arrayListOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            Utils.goPermission(requireActivity(), explains, permission)
            return
        }
        val url = cleanString(item.result)
        if (url.isEmpty()) {
            showToast("下载链接为空")
            return
        }
        try {
            showLoading("下载中...")
            // A millisecond timestamp keeps names distinct across downloads; the same name is used
            // to find the file again on success.
            val fileName = System.currentTimeMillis().toString() + ".mp4"
            DownloadUtil.get().download(
                URL(url),
                CommonConfig.getTmpPath(),
                fileName,
                object : DownloadUtil.OnDownloadListener {
                    override fun onDownloadSuccess(file: File?) {
                        // The saved path is rebuilt from the temp path and fileName rather than
                        // taken from the file argument; finally hides the loading view whether
                        // saving works or not.
                        post {
                            try {
                                FileUtil.saveToMediaStore(File(CommonConfig.getTmpPath() + fileName), requireActivity())
                                showToast("已保存到相册")
                            } catch (e: Exception) {
                                showToast("保存到相册失败")
                            } finally {
                                dismissLoadingDialog()
                            }
                        }
                    }

                    override fun onDownloading(progress: Int) {
                        post {
                            if (isAdded) {
                                activity
                            }
                        }
                    }

                    override fun onDownloadFailed(e: Exception) {
                        post {
                            dismissLoadingDialog()
                            showToast("下载失败")
                        }
                    }
                }
            )
        } catch (e: Exception) {
            dismissLoadingDialog()
            showToast("下载失败")
        }
    }

    private fun ensureVipForDownload(): Boolean {
        // Requires both a logged-in session and VIP; otherwise Utils.goCheckVipToast is called and
        // false is returned.
        if (UserSession.getInstance().isLogin() && VipManager.getInstance().isVip()) {
            return true
        }
        Utils.goCheckVipToast(requireContext(), 0)
        return false
    }

    private fun scheduleProgressTickIfNeeded() {
        // Removing first keeps at most one pending tick, so repeated responses don't stack
        // reloads.
        stopProgressTick()
        if (shouldUpdateProgressTick()) {
            postDelayed(progressTickRunnable, 5000L)
        }
    }

    private fun stopProgressTick() {
        removeCallbacks(progressTickRunnable)
    }

    /** 有生成中作品时，定时刷新列表显示 */
    private fun scheduleWorkPollingIfNeeded() {
        // Removing first keeps at most one redraw loop running.
        stopWorkPolling()
        if (shouldPollWorkList()) {
            postDelayed(workPollingRunnable, 1000L)
        }
    }

    private fun stopWorkPolling() {
        removeCallbacks(workPollingRunnable)
    }

    /** 页面可见且有生成中作品时才定时刷新 */
    private fun shouldPollWorkList(): Boolean {
        return isWorkPageVisible() && hasGeneratingWorks()
    }

    private fun shouldUpdateProgressTick(): Boolean {
        // Only on page 1: a reload replaces the list with page 1 through setNewInstance, which
        // would drop later pages the user has loaded.
        return isWorkPageVisible() && currentPage == 1 && hasGeneratingWorks()
    }

    /** 作品页已创建且可见 */
    private fun isWorkPageVisible(): Boolean {
        // The lateinit check guards calls made before onCreateView has bound the views.
        if (!isAdded || !::smartRefreshLayout.isInitialized) return false
        if (!userVisibleHint || isHidden) return false
        return true
    }

    private fun hasGeneratingWorks(): Boolean {
        if (!::workAdapter.isInitialized) return false
        return workAdapter.data.any {
            val status = it.status ?: -1
            // Statuses 2 and 3 are the ones both timers treat as in progress; a null status counts
            // as -1.
            status == 2 || status == 3
        }
    }

    /**
     * Runs during onCreateView, before the first request, so fcodes is set by then.
     */
    private fun initDefaultWorkType() {
        currentPage = 1
        selectedType = DEFAULT_WORK_FCODE
        smartRefreshLayout.setNoMoreData(false)
    }

    private fun requestWorkList(page: Int) {
        // A second page-1 request is dropped while one is pending; load-more requests have no such
        // guard.
        if (page == 1 && isFirstPageRequestRunning) return
        if (!isAdded || activity == null) return
        // The pending tick is removed; the response re-arms it.
        stopProgressTick()
        if (page == 1) isFirstPageRequestRunning = true
        // Signed out: the list is cleared and the refresh or load-more is finished locally without
        // a request, with the same page rollback as a failed load-more.
        if (!UserSession.getInstance().isLogin()) {
            workAdapter.setList(emptyList())
            if (page == 1) isFirstPageRequestRunning = false
            if (page == 1) smartRefreshLayout.finishRefresh(true) else {
                currentPage = (currentPage - 1).coerceAtLeast(1)
                smartRefreshLayout.finishLoadMore(false)
            }
            return
        }
        val params = HashMap<String, Any>()
        params["currentPage"] = page
        params["pageSize"] = PAGE_SIZE
        params["fcodes"] = if (StringUtil.isEmpty(selectedType)) DEFAULT_WORK_FCODE else selectedType
        ApiRequester.request(requireActivity(), "1031", params, WorkListCallback(page))
    }

    /**
     * Trims any value's text and turns null, or the text null in any letter case, into empty; for
     * example, a value of NULL with spaces around it becomes an empty string.
     */
    private fun cleanString(raw: Any?): String {
        val value = raw?.toString()?.trim().orEmpty()
        return if (value.equals("null", ignoreCase = true)) "" else value
    }

    /**
     * Keeps the page it was created for, so the response is handled as a refresh or a load-more
     * even if currentPage changed meanwhile.
     */
    private inner class WorkListCallback(
        private val page: Int
    ) : BizCallBackListener {

        override fun onSuccess(result: String?) {
            // The flag is cleared before the isAdded check so a response arriving after detach
            // cannot leave page-1 requests blocked.
            if (page == 1) isFirstPageRequestRunning = false
            if (!isAdded) return
            try {
                val baseNetBean = GsonUtils.buildGson().fromJson<BaseNetBean<BaseDataResultBean2<WorkTaskBean3>>>(
                    result,
                    object : TypeToken<BaseNetBean<BaseDataResultBean2<WorkTaskBean3>>>() {}.type
                )
                // A null body, data or records list is treated as an empty page.
                val works = baseNetBean?.data?.records.orEmpty()

                if (page == 1) {
                    workAdapter.setNewInstance(ArrayList(works))
                    smartRefreshLayout.finishRefresh(true)
                    // Fewer than PAGE_SIZE records ends paging: 7 records disables load-more,
                    // while exactly 10 keeps it, and the next page may then come back empty.
                    smartRefreshLayout.setNoMoreData(works.size < PAGE_SIZE)
                } else {
                    if (works.isEmpty()) {
                        // An empty later page undoes the increment made in onLoadMoreListener: if
                        // page 3 is empty, currentPage returns to 2.
                        currentPage = (currentPage - 1).coerceAtLeast(1)
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        workAdapter.addData(works)
                        if (works.size < PAGE_SIZE) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            smartRefreshLayout.finishLoadMore(true)
                        }
                    }
                }
                // Both timers are re-armed from the new list, so they stop on their own once no
                // work has status 2 or 3.
                scheduleProgressTickIfNeeded()
                scheduleWorkPollingIfNeeded()
            } catch (e: Exception) {
                // A parse error is handled like a failed request, keeping the list already shown.
                if (page == 1) {
                    smartRefreshLayout.finishRefresh(false)
                } else {
                    currentPage = (currentPage - 1).coerceAtLeast(1)
                    smartRefreshLayout.finishLoadMore(false)
                }
                scheduleProgressTickIfNeeded()
                scheduleWorkPollingIfNeeded()
                showToast("获取作品列表失败")
            }
        }

        override fun onFailed(result: String?) {
            if (page == 1) isFirstPageRequestRunning = false
            if (!isAdded) return
            if (page == 1) {
                smartRefreshLayout.finishRefresh(false)
            } else {
                currentPage = (currentPage - 1).coerceAtLeast(1)
                smartRefreshLayout.finishLoadMore(false)
            }
            // Timers are re-armed from the data already shown, so polling continues after a failed
            // reload.
            scheduleProgressTickIfNeeded()
            scheduleWorkPollingIfNeeded()
            if (!result.isNullOrEmpty()) showToast(result)
        }
    }
}
