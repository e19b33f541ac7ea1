/*
 * Shows one category's comics, selected by typeid, in a two-column staggered list that loads pages
 * of ten items through a POST request made by ApiRequester. The first load runs once the view
 * exists and the fragment is resumed. After that, pull-down reloads page 1, pull-up appends the
 * next page, and the public loadMore replaces the list with the following page. Every load goes
 * through loadComicData, which numbers each request so that only the newest callback changes any
 * state. The page, total and displayPage counters it writes feed resolveDisplayTotal, which
 * decides whether more data may follow.
 */
package com.ixvavik.mgmj.aiui.aicomic.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.gravity.android.aop.FragmentTrackHelper
import com.ixvavik.app.R
import com.ixvavik.mgmj.aiui.aicomic.activity.AiComicExampleDetailActivity
import com.ixvavik.mgmj.aiui.aicomic.adapter.ComicExampleAdapter
import com.ixvavik.mgmj.network.ApiRequester
import com.ixvavik.mgmj.network.interfaces.BizCallBackListener
import com.ixvavik.mgmj.network.bean.ComicListDataItem
import com.ixvavik.mgmj.network.bean.ComicListResponse
import com.ixvavik.mgmj.utils.GsonUtils
import com.hjq.toast.Toaster
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 漫画列表Fragment
 */
class ComicListFragment : Fragment() {

    private var isViewCreated = false
    /**
     * Set before the first request, so lazyLoad starts loading at most once per instance; nothing
     * resets it.
     */
    private var isDataLoaded = false

    /** 分类ID */
    private var typeid: String = ""
    private lateinit var rvComics: RecyclerView
    private lateinit var pbLoading: ProgressBar
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private var comicAdapter: ComicExampleAdapter? = null
    /**
     * Blocks overlapping requests; it is cleared by the matching callback, or forcibly by refresh.
     */
    private var isLoading = false
    /** 最新一次请求的序号，较早请求的回调被忽略 */
    private var requestSeq = 0
    /** 当前请求页码，从1开始 */
    private var page = 1
    /** 当前已消费的页码，下拉刷新后会回到第1页 */
    private var displayPage = 1
    /** 接口返回的总数 */
    private var total = 0
    /** 当前页面已展示的数据总数 */
    private var displayTotal = 0
    /**
     * Handed to the adapter when it is built; its size is what the more-data checks compare with
     * displayTotal.
     */
    private val comicList = mutableListOf<ComicListDataItem>()
    companion object {
        private const val ARG_TYPE_ID = "typeid"
        private const val PAGE_SIZE = 10

        fun newInstance(typeid: String): ComicListFragment {
            val fragment = ComicListFragment()
            val args = Bundle()
            args.putString(ARG_TYPE_ID, typeid)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        typeid = arguments?.getString(ARG_TYPE_ID) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_comic_list, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The fragment is normally not yet resumed in onViewCreated, so this call usually starts
        // the first load; isDataLoaded stops later resumes from reloading.
        lazyLoad()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rvComics = view.findViewById(R.id.rv_comics)
        pbLoading = view.findViewById(R.id.pb_loading)
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout)

        // 设置RecyclerView
        setupRecyclerView()
        // 设置SmartRefresh
        setupSmartRefresh()

        // Set only after the views are bound, because lazyLoad and loadMore read this flag before
        // touching the lateinit views.
        isViewCreated = true

        // 懒加载
        lazyLoad()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * 懒加载，只有当View创建完成且Fragment可见时才加载数据
     */
    private fun lazyLoad() {
        if (isViewCreated && !isDataLoaded && isResumed) {
            isDataLoaded = true
            loadComicData()
        }
    }

    /**
     * 计算列表顶部应展示的总数
     *
     * 正常情况下直接使用接口 total；当 total 缺失时，
     * 则通过“当前显示页 + 已加载条数 + 当前页条数”推断是否存在下一页
     */
    private fun resolveDisplayTotal(
        serverTotal: Int,
        startPage: Int,
        loadedCount: Int,
        latestPageSize: Int
    ): Int {
        // With total 35 and startPage 2 this gives 35 - 10 = 25, the items from page 2 onward; the
        // result never drops below zero.
        return if (serverTotal > 0) {
            (serverTotal - (startPage - 1) * PAGE_SIZE).coerceAtLeast(0)
        } else if (latestPageSize == 0 || latestPageSize < PAGE_SIZE) {
            // With no server total, a short or empty page is taken as the last one, so the loaded
            // count becomes the limit.
            loadedCount
        } else {
            // A full page with no total means the end is unknown; callers treat Int.MAX_VALUE as a
            // marker that keeps load-more open.
            Int.MAX_VALUE
        }
    }

    /**
     * 刷新顶部展示下一页时，需要继续从当前显示页向后追溯
     */
    private fun resolveNextDisplayPage(): Int {
        if (total <= 0) {
            // Without a known total it falls back to the next unrequested page, never below 1.
            return page.coerceAtLeast(1)
        }
        // Ceiling division: total 35 gives 34 / 10 + 1 = 4 pages, so displayPage 4 wraps to 1 and
        // lower pages step forward by one.
        val maxPage = ((total - 1) / PAGE_SIZE) + 1
        return if (displayPage < maxPage) displayPage + 1 else 1
    }

    /**
     * 加载漫画数据
     *
     * @param targetPage 当前请求页码
     * @param replaceData 是否替换列表数据
     */
    private fun loadComicData(targetPage: Int = page, replaceData: Boolean = false) {
        // A call made while another request is pending is dropped without being queued.
        if (isLoading) return

        isLoading = true
        // Each request keeps its own number; callbacks return early once requestSeq has moved past
        // it.
        val requestId = ++requestSeq
        if (replaceData || targetPage == 1) {
            // The spinner only covers replacing loads; appended pages rely on the load-more
            // footer.
            pbLoading.visibility = View.VISIBLE
        }

        val requestMap = hashMapOf<String, Any?>(
            "typeid" to typeid,
            "page" to targetPage,
            "pagesize" to PAGE_SIZE,
            "keyword" to "",
            "appid" to "YOUR_APP_ID"
        )
        val requestJson = GsonUtils.beanToJson(requestMap)

        ApiRequester.requestPostMode(
            requireActivity(),
            "1303",
            requestJson,
            object : BizCallBackListener {
                override fun onFailed(message: String?) {
                    // A stale failure leaves isLoading and the indicators alone, since the newer
                    // request owns them.
                    if (requestId != requestSeq) return
                    isLoading = false
                    pbLoading.visibility = View.GONE
                    smartRefreshLayout.finishRefresh(false)
                    smartRefreshLayout.finishLoadMore(false)
                    if (isAdded && !message.isNullOrEmpty()) {
                        Toaster.show(message)
                    }
                }

                override fun onSuccess(result: String?) {
                    if (requestId != requestSeq) return
                    isLoading = false
                    pbLoading.visibility = View.GONE
                    // Results that arrive after the fragment is detached, or that are empty, are
                    // ignored apart from clearing the loading state and finishing the indicators.
                    if (!result.isNullOrEmpty() && isAdded) {
                        try {
                            val response = GsonUtils.jsonToBean(result, ComicListResponse::class.java)
                            val replaceList = replaceData || targetPage == 1

                            // 解析数据
                            val dataList = response?.data?.list ?: emptyList()
                            // A missing total becomes 0, which both resolve helpers treat as
                            // unknown.
                            total = response?.data?.total ?: 0

                            if (replaceList) {
                                // 刷新后替换数据
                                comicAdapter?.setData(dataList)
                                // Only replacing loads move displayPage, which is the page whose
                                // items now head the list.
                                displayPage = targetPage
                                smartRefreshLayout.finishRefresh(true)
                            } else {
                                // 追加数据
                                comicAdapter?.addData(dataList)
                            }

                            if (dataList.isNotEmpty()) {
                                // page advances only on a non-empty result, so an empty page is
                                // asked for again on the next pull-up.
                                page = targetPage + 1
                            }

                            // Counted from displayPage, so after loadMore shows page 3 the
                            // remaining total leaves out the first two pages.
                            displayTotal = resolveDisplayTotal(
                                serverTotal = total,
                                startPage = displayPage,
                                loadedCount = comicList.size,
                                latestPageSize = dataList.size
                            )

                            // 更新加载更多状态
                            if (displayTotal == Int.MAX_VALUE || comicList.size < displayTotal) {
                                // 还有更多数据
                                smartRefreshLayout.setNoMoreData(false)
                                smartRefreshLayout.finishLoadMore(true)
                            } else {
                                // 没有更多数据，加载完成
                                smartRefreshLayout.setNoMoreData(true)
                                smartRefreshLayout.finishLoadMoreWithNoMoreData()
                            }
                        } catch (e: Exception) {
                            // A parse error only prints a stack trace; the adapter is left with
                            // whatever it held before.
                            e.printStackTrace()
                            // 解析失败时也需要更新刷新状态
                            smartRefreshLayout.finishRefresh(false)
                            smartRefreshLayout.finishLoadMore(false)
                        }
                    } else {
                        smartRefreshLayout.finishRefresh(false)
                        smartRefreshLayout.finishLoadMore(false)
                    }
                }
            }
        )
    }

    /**
     * 设置SmartRefresh
     */
    private fun setupSmartRefresh() {
        // Load-more then starts only from the user's pull-up gesture, not on its own when the list
        // reaches the end.
        smartRefreshLayout.setEnableAutoLoadMore(false)
        
        // 设置下拉刷新监听
        smartRefreshLayout.setOnRefreshListener { refreshLayout ->
            refresh()
        }
        
        // 设置上拉加载监听
        smartRefreshLayout.setOnLoadMoreListener { refreshLayout ->
            refreshToNextPage()
        }
    }

    /**
     * 下拉刷新
     */
    private fun refresh() {
        // 重置状态
        page = 1
        total = 0
        displayPage = 1
        displayTotal = 0
        // The loading flag is cleared first so that a refresh is not dropped while an earlier
        // request is still running; that request's late answer is then ignored.
        isLoading = false
        // Clears any no-more-data state left on the footer by an earlier last page.
        smartRefreshLayout.resetNoMoreData()

        // 重新加载第一页
        loadComicData(targetPage = 1, replaceData = true)
    }

    /**
     * 上拉加载更多
     */
    private fun refreshToNextPage() {
        // A pull-up during a pending request, or after the list has reached displayTotal, just
        // closes the footer as exhausted.
        if (isLoading || (displayTotal != Int.MAX_VALUE && comicList.size >= displayTotal)) {
            smartRefreshLayout.setNoMoreData(true)
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
            return
        }

        loadComicData(targetPage = page, replaceData = false)
    }

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView() {
        comicAdapter = ComicExampleAdapter(
            comicList,
            { item ->
                // 点击漫画项打开详情页
                val intent = Intent(requireActivity(), AiComicExampleDetailActivity::class.java)
                intent.putExtra("item", item)
                startActivity(intent)
            }
        )
        // 设置为两列的条目列表
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Lets items move between the two columns to close gaps left by items of different
        // heights.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS)
        rvComics.layoutManager = layoutManager
        rvComics.adapter = comicAdapter
        rvComics.setHasFixedSize(false)
        rvComics.isNestedScrollingEnabled = true
    }

    /**
     * 判断当前列表是否属于指定分类
     */
    fun matchesType(targetTypeId: String): Boolean {
        // Lets a caller holding several of these fragments find the one for a category.
        return typeid == targetTypeId
    }

    /**
     * 外部刷新入口
     */
    fun loadMore() {
        if (!isViewCreated || isLoading) {
            return
        }

        val nextDisplayPage = resolveNextDisplayPage()

        // 重新加载下一页并替换列表
        smartRefreshLayout.setNoMoreData(false)
        // Despite its name this replaces the list instead of appending; for example, displayPage 2
        // of 4 loads page 3 in place of the current items.
        loadComicData(targetPage = nextDisplayPage, replaceData = true)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
