/*
 * Drives each creation step through send, which posts a numbered request; by default the answer's
 * data object, the comic, goes to handleResult. handleResult refills the title, script, asset,
 * storyboard, scene and panel views and picks the step from the comic's status. refreshView then
 * works out what is visible and enabled from phase, subPhase, mergeStatus, state and counter, so
 * setPhase, setSubPhase and setMergeStatus each end by calling it. Polls are runnables or actions
 * posted on pollHandler, and the companion's functions let helper classes read and set this
 * screen's private state.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.hjq.toast.Toaster
import com.ixvavik.app.R
import com.ixvavik.mgmj.aiui.activity.BaseActivity
import com.ixvavik.mgmj.aiui.aicomic.repository.AiComicStyleRepository
import com.ixvavik.mgmj.network.ApiRequester
import com.ixvavik.mgmj.network.bean.ComicAsset
import com.ixvavik.mgmj.network.interfaces.BizCallBackListener
import com.ixvavik.mgmj.ui.dialog.common.DialogHelper
import com.ixvavik.mgmj.utils.GsonUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * The comic creation screen, one step after another against the backend: the script (with its
 * style and the points it costs), the roles and scenes as assets, the panels and their
 * storyboards, the scene images, and the merged video. Opened with the extra "scriptId" it reopens
 * that comic on the step its status names. Phases: 0 script, 1 assets, 2 panels (sub-phase 2) or
 * storyboards (sub-phase 3), 3 scene images and merge.
 */
class AiComicCreateActivity : BaseActivity() {

    /** The answer to one asset's generate request. */
    data class AssetResult(val asset: ComicAsset, val success: Boolean, val errCode: String?, val errMsg: String?)

    /**
     * Main-thread handler for the delayed polls in this file; onDestroy clears all its callbacks,
     * so no queued poll runs after the screen is gone.
     */
    val pollHandler = Handler(Looper.getMainLooper())
    var assetAdapter: RecyclerView.Adapter<*>? = null
    var storyboardAdapter: RecyclerView.Adapter<*>? = null
    private var sceneAdapter: RecyclerView.Adapter<*>? = null
    /**
     * The backing lists of the three RecyclerViews; rows keeps these same list objects, so
     * handleResult and the polls change them in place instead of replacing them.
     */
    private val assets = ArrayList<ComicAsset>()
    val storyboards = ArrayList<ComicAsset>()
    private val scenes = ArrayList<ComicAsset>()

    /** The id of the comic being made (comicId names it too). */
    var storyboardId = ""

    /** Numbers each points ask; only the answer to the latest one is shown. */
    var currentRequestId = 0
    /**
     * Each runnable posts one poll request with its own callback; they stay null until initView
     * creates them, hence the ?.run() calls.
     */
    var storyboardPollRunnable: Runnable? = null
    private var pollRunnable: Runnable? = null
    var mergePollRunnable: Runnable? = null

    /** 1 while an asset batch generates, 2 after it. */
    private var state = 0

    /** Assets of the running batch still generating. */
    private var counter = 0
    /**
     * Set from the comic's status by handleResult; refreshView reads it together with subPhase.
     */
    private var phase = 0
    private var subPhase = 2
    /**
     * setMergeStatus labels 7 as merging, 8 as done and 12 as failed; 7 and 8 disable the merge
     * button, and 8 shows the play button.
     */
    private var mergeStatus = 0
    /**
     * first() throws if the repository returns no styles, so it must return at least one; the
     * style screen's pick or the comic's style replaces it later.
     */
    private var style = AiComicStyleRepository.createStyles().first().name
    /**
     * The comic's result field, taken in handleResult and passed to the video preview by the play
     * button.
     */
    private var resultUrl = ""
    /**
     * Blocks waiting for runWhenReady's condition; ready is true only from onResume's posted check
     * until onPause.
     */
    private val readyQueue = ArrayList<() -> Unit>()
    private var ready = false
    /**
     * Built in initView, paused in onPause and released in onDestroy.
     */
    private lateinit var player: ExoPlayer

    /**
     * BaseActivity falls back to setLayout because getLayoutId still returns 0.
     */
    override fun setLayout(): Int = R.layout.activity_ai_comic_create

    override fun initView() {
        initTitleBar(at(R.id.title_layout))
        setTitleText("创作漫画")
        // Every edit asks for the points of the whole script text, so each change sends a request
        // unless the script is blank.
        at<EditText>(R.id.et_script).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = askPoints(s.toString())
        })
        click(R.id.tv_style_more) {
            // Passes the current style so the style screen can mark it; the pick comes back in
            // onActivityResult under REQUEST_STYLE.
            startActivityForResult(
                Intent(this, AiComicStyleMoreActivity::class.java)
                    .putExtra(AiComicStyleMoreActivity.EXTRA_SELECTED_STYLE_NAME, style), REQUEST_STYLE
            )
        }
        click(R.id.btn_create) {
            // Uses send's default listener, so the returned comic moves the screen to its step and
            // a refusal is toasted.
            send("13202", mapOf("title" to text(R.id.et_title), "script" to text(R.id.et_script), "style" to style))
        }
        click(R.id.btn_role_library) { AiComicRoleLibraryActivity.open(this) }
        click(R.id.btn_scene_library) { AiComicSceneLibraryActivity.open(this) }
        click(R.id.btn_generate_assets) { generateAssets() }
        click(R.id.btn_assets_next) {
            // Sends only the ids of the assets that NotFailedAssetFilter keeps.
            send("13203", mapOf("id" to storyboardId, "assetIds" to assets.filter(NotFailedAssetFilter).map { it.id }))
        }
        // The panel texts go out in their on-screen order, read from the EditTexts that
        // applyPanels created.
        click(R.id.btn_storyboards) { send("13207", mapOf("id" to storyboardId, "panels" to readPanels())) }
        click(R.id.btn_scenes) { send("13209", mapOf("id" to storyboardId)) }
        // A merge refusal goes to the merge status line instead of a toast.
        click(R.id.btn_merge) { send("13211", mapOf("id" to storyboardId), step { showMergeError(it.orEmpty()) }) }
        click(R.id.btn_play) { AiComicVideoPreviewActivity.start(this, resultUrl, text(R.id.et_title)) }

        // Type "1" is labelled a role and any other type a scene; an empty or null name shows 未命名.
        // Statuses 1, 2 and 4 have their own text, and any other status reads as not generated.
        assetAdapter = rows(assets, R.id.rv_assets) { view, asset, _ ->
            view.at<TextView>(R.id.tv_name).text =
                (if (asset.type == "1") "角色：" else "场景：") + asset.name.orEmpty().ifEmpty { "未命名" }
            view.at<TextView>(R.id.tv_status).text = when (asset.status) {
                1 -> "生成中"
                2 -> "已生成"
                4 -> "生成失败：" + asset.reason
                else -> "未生成"
            }
            view.at<View>(R.id.ll_actions).visibility = View.VISIBLE
            view.at<View>(R.id.btn_regenerate).setOnClickListener { regenerate(asset) }
            view.at<View>(R.id.btn_delete).setOnClickListener {
                DialogHelper.showConfirmDialog(this, "删除素材", "确定删除「${asset.name}」吗？", "删除", "取消", true) {
                    // The index is looked up when the user confirms, not when the row was bound.
                    DeleteAssetAction(asset, assets, assets.indexOf(asset), this)()
                }
            }
        }
        // Storyboards are numbered from their position plus one; for example, position 0 shows
        // 分镜1.
        storyboardAdapter = rows(storyboards, R.id.rv_storyboards) { view, storyboard, position ->
            view.at<TextView>(R.id.tv_name).text = "分镜${position + 1}"
            view.at<TextView>(R.id.tv_status).text = storyboard.description
        }
        sceneAdapter = rows(scenes, R.id.rv_scenes) { view, scene, _ ->
            view.at<TextView>(R.id.tv_name).text = scene.name
            // Unlike the asset rows, a scene with status 2 reads as generating and any other
            // status as done.
            view.at<TextView>(R.id.tv_status).text = if (scene.status == 2) "生成中" else "已完成"
        }
        storyboardPollRunnable = Runnable { send("13208", mapOf("id" to storyboardId), StoryboardPollCallback(this)) }
        pollRunnable = Runnable { send("13210", mapOf("id" to storyboardId), ScenePollCallback(this)) }
        mergePollRunnable = Runnable { send("13219", mapOf("id" to storyboardId), MergeStatusCallback(this)) }

        player = ExoPlayer.Builder(this).build()
        player.setVideoSurfaceView(at(R.id.sv_tutorial))
        val cover = at<View>(R.id.tv_tutorial_cover)
        player.addListener(TutorialPlaybackListener(cover, player))
        // The tutorial loads only on a tap, and each tap sets the media item again from the base
        // URL.
        cover.setOnClickListener {
            player.setMediaItem(MediaItem.fromUri(ApiRequester.getBaseUrl() + "files/tutorial.mp4"))
            player.prepare()
            player.play()
        }

        // A blank script shows 0 points without sending a request.
        askPoints("")
        refreshView()
        // A non-empty scriptId reopens that comic: the id is set first so later requests use it,
        // and the data object from request 13219, if present, goes with its status to
        // ResultHandler; without data nothing changes.
        val scriptId = intent.getStringExtra("scriptId").orEmpty()
        if (scriptId.isNotEmpty()) {
            storyboardId = scriptId
            ApiRequester.post(this, "13219", mapOf("id" to scriptId), object : BizCallBackListener {
                override fun onSuccess(result: String?) {
                    val comic = JSONObject(result.orEmpty()).optJSONObject("data") ?: return
                    ResultHandler(comic.optInt("status"), this@AiComicCreateActivity, comic)()
                }

                override fun onFailed(errMsg: String?) = Toaster.show(errMsg)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Posting to the decor view runs the queue after the pending layout pass; the state is
        // checked again because onPause may have come first.
        window.decorView.post {
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@post
            ready = true
            // The queue is copied and cleared before running, so each queued block runs once.
            val queued = readyQueue.toList()
            readyQueue.clear()
            queued.forEach { it() }
        }
    }

    override fun onPause() {
        // ready drops before super.onPause, so blocks that arrive from now on wait for the next
        // resume.
        ready = false
        player.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // Removing everything from pollHandler stops pending poll retries and the delayed scene
        // poll before the player is released.
        pollHandler.removeCallbacksAndMessages(null)
        player.release()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_STYLE && resultCode == RESULT_OK) {
            // A missing extra keeps the current style.
            style = data?.getStringExtra(AiComicStyleMoreActivity.EXTRA_SELECTED_STYLE_NAME) ?: style
            refreshView()
        }
    }

    /** Runs the block now if the screen is resumed and laid out, otherwise once it is. */
    fun runWhenReady(block: () -> Unit) {
        if (ready) block() else readyQueue.add(block)
    }

    fun deferUntilReady(block: () -> Unit) = runWhenReady(block)

    /** Puts the screen on the step the comic's status names, with the comic's data. */
    fun handleResult(code: Int, json: JSONObject) {
        // optString with a fallback keeps the current id, result and style when the comic lacks
        // them.
        storyboardId = json.optString("id", storyboardId)
        resultUrl = json.optString("result", resultUrl)
        style = json.optString("style", style)
        for ((id, key) in listOf(R.id.et_title to "title", R.id.et_script to "script")) {
            // optString without a fallback gives an empty string for a missing key, so a comic
            // without a title clears that field. setText runs only on a change, which keeps the
            // script watcher from sending another points request for the same text.
            val value = json.optString(key)
            if (text(id) != value) at<EditText>(id).setText(value)
        }
        // Each list is refilled in place; a missing array becomes an empty list through
        // parse(null).
        for ((list, key) in listOf(assets to "assets", storyboards to "storyboards", scenes to "scenes")) {
            list.clear()
            list.addAll(parse(json.optJSONArray(key)))
        }
        assetAdapter?.notifyDataSetChanged()
        storyboardAdapter?.notifyDataSetChanged()
        sceneAdapter?.notifyDataSetChanged()
        // Missing panels leave the panel container empty.
        applyPanels(json.optJSONArray("panels")?.let { panels -> List(panels.length()) { panels.optString(it) } }.orEmpty())
        // Status 0 or 1 becomes the phase directly, 2 or 11 shows the panels, and 3 or 4 shows the
        // storyboards. Any other status shows the scenes step: 5 polls the scenes, 7 polls the
        // merge, 8 finishes it and 12 shows the failure, while 9, for example, only shows the
        // step.
        when (code) {
            0, 1 -> setPhase(code)
            2, 11 -> {
                // subPhase is set before phase, so the final refreshView sees both.
                setSubPhase(2)
                setPhase(2)
            }
            3, 4 -> {
                setSubPhase(3)
                setPhase(2)
                if (code == 3) {
                    showLoading("分镜生成中…")
                    // run() sends the first poll now instead of after a delay.
                    storyboardPollRunnable?.run()
                }
            }
            else -> {
                setPhase(3)
                when (code) {
                    5 -> pollRunnable?.run()
                    7 -> {
                        setMergeStatus(7)
                        showProgress("视频合成中…")
                        mergePollRunnable?.run()
                    }
                    8 -> {
                        setMergeStatus(8)
                        onMergeDone()
                    }
                    12 -> {
                        setMergeStatus(12)
                        // The description overwrites setMergeStatus's text; resetMerge then
                        // re-enables the merge button and hides the play button.
                        showMergeError(json.optString("statusDesc", "合并失败"))
                        resetMerge()
                    }
                }
            }
        }
    }

    /**
     * Expects {"data":{"list":[...]}}; a null or malformed result or a missing key gives an empty
     * list. The asset and scene polls read their answers through it too.
     */
    fun parseStoryboards(data: String?): List<ComicAsset> =
        runCatching { parse(JSONObject(data!!).getJSONObject("data").getJSONArray("list")) }.getOrDefault(emptyList())

    /**
     * Replaces the storyboards with the list from request 13208 and shows the storyboards step; a
     * failure is only toasted.
     */
    fun loadStoryboards() {
        send("13208", mapOf("id" to storyboardId), object : BizCallBackListener {
            override fun onSuccess(result: String?) {
                storyboards.clear()
                storyboards.addAll(parseStoryboards(result))
                storyboardAdapter?.notifyDataSetChanged()
                setSubPhase(3)
                setPhase(2)
            }

            override fun onFailed(errMsg: String?) = Toaster.show(errMsg)
        })
    }

    fun readPanels(): List<String> {
        val panels = at<LinearLayout>(R.id.ll_panels)
        // Every child must be an EditText, as applyPanels creates them, or the cast fails.
        return List(panels.childCount) { (panels.getChildAt(it) as EditText).text.toString() }
    }

    fun applyPanels(panels: List<String>) {
        val container = at<LinearLayout>(R.id.ll_panels)
        // Removes the old fields first, so the container holds exactly the given panels.
        container.removeAllViews()
        panels.forEach { container.addView(EditText(this).apply { setText(it) }) }
    }

    fun setPhase(phase: Int) {
        this.phase = phase
        refreshView()
    }

    fun setSubPhase(subPhase: Int) {
        this.subPhase = subPhase
        refreshView()
    }

    fun setMergeStatus(status: Int) {
        mergeStatus = status
        // Any status other than 7, 8 or 12 blanks the status line.
        at<TextView>(R.id.tv_merge_status).text = when (status) {
            7 -> "视频合成中"
            8 -> "合成完成，可以播放了"
            12 -> "合成失败"
            else -> ""
        }
        refreshView()
    }

    fun onMergeDone() {
        // Hides the progress line; the play button follows from mergeStatus 8 in refreshView.
        clearProgress()
        refreshView()
    }

    fun showMergeError(message: String) {
        // Changes only the text; mergeStatus stays as it was.
        at<TextView>(R.id.tv_merge_status).text = "合成失败：$message"
    }

    fun resetMerge() {
        mergeStatus = 0
        refreshView()
    }

    fun clearProgress() {
        at<View>(R.id.tv_progress).visibility = View.GONE
    }

    /** Shows the step of the current phase and the state of its buttons. */
    fun refreshView() {
        // Only one step layout is visible at a time; for example, phase 2 with subPhase 3 shows
        // only the storyboards.
        show(R.id.layout_script, phase == 0)
        show(R.id.layout_assets, phase == 1)
        show(R.id.layout_panels, phase == 2 && subPhase == 2)
        show(R.id.layout_storyboards, phase == 2 && subPhase == 3)
        show(R.id.layout_scenes, phase == 3)
        show(R.id.btn_play, mergeStatus == 8)
        at<View>(R.id.btn_merge).isEnabled = mergeStatus != 7 && mergeStatus != 8
        at<TextView>(R.id.tv_style).text = "风格：$style"
        val generate = at<TextView>(R.id.btn_generate_assets)
        // While a batch runs, the button is disabled and shows the remaining count; for example,
        // state 1 with counter 3 gives 生成中（剩余3个）.
        generate.isEnabled = state != 1
        generate.text = if (state == 1) "生成中（剩余${counter}个）" else "生成图片"
        updateAssetList()
    }

    /** The assets' summary line. */
    fun updateAssetList() {
        // Counts status 4 as failed, matching the failure text in the asset rows.
        at<TextView>(R.id.tv_asset_summary).text =
            "共${assets.size}个素材，${assets.count { it.status == 4 }}个生成失败"
    }

    private fun askPoints(script: String) {
        // The request id is taken before the blank check, so a blank script also gets a new one.
        val listener = TotalPointsListener(++currentRequestId, this) {
            at<TextView>(R.id.tv_points).text = "预计消耗${it}积分"
        }
        if (script.isBlank()) {
            listener(0)
            return
        }
        send("13201", mapOf("script" to script), object : BizCallBackListener {
            // The points come from data.points, or 0 when it is absent; a refused request leaves
            // the last shown value.
            override fun onSuccess(result: String?) = listener(JSONObject(result.orEmpty()).getJSONObject("data").optInt("points"))
            override fun onFailed(errMsg: String?) = Unit
        })
    }

    /** Generates the image of every asset not yet generated, one request each, then polls. */
    private fun generateAssets() {
        // Only assets with status 0 or 4 are sent; when there are none, nothing happens.
        val batch = assets.filter { it.status == 0 || it.status == 4 }
        if (batch.isEmpty()) return
        state = 1
        // counter starts at the batch size and later shows how many assets still generate.
        counter = batch.size
        val results = ArrayList<AssetResult>()
        // Once every asset of the batch has added its result, polling starts; for example, if 2 of
        // 3 results are successes, it starts with 2 counted as generating.
        val collect: (AssetResult) -> Unit = {
            results.add(it)
            if (results.size == batch.size) pollAssets(batch, results)
        }
        for (asset in batch) {
            // Each asset is marked generating and its row refreshed before its request goes out.
            asset.status = 1
            notifyAssetChanged(this, asset, assets)
            send("13204", mapOf("id" to storyboardId, "assetId" to asset.id),
                OnceFailureCallback(AssetFailureHandler(asset, this, assets, collect)) { collect(AssetResult(asset, true, null, null)) })
        }
        refreshView()
    }

    private fun regenerate(asset: ComicAsset) {
        // Unlike a batch, the asset is marked generating and polled alone only after the server
        // accepts the request.
        send("13204", mapOf("id" to storyboardId, "assetId" to asset.id), OnceFailureCallback(AssetFailureToastHandler(asset, this, assets)) {
            asset.status = 1
            state = 1
            notifyAssetChanged(this, asset, assets)
            pollAssets(listOf(asset), listOf(AssetResult(asset, true, null, null)))
        })
    }

    private fun pollAssets(batch: List<ComicAsset>, results: List<AssetResult>) {
        // Polling starts with the number of accepted requests as the generating count, a retry
        // count of 0 and a fresh finished flag for this sequence.
        val generating = Ref.IntRef().apply { element = results.count { it.success } }
        RetryPollAction(Ref.IntRef(), generating, batch, this, results, storyboardId, AtomicBoolean())()
    }

    /** Posts a step's request; by default its answer (the comic) puts the screen on its step. */
    private fun send(code: String, params: Map<String, Any>, listener: BizCallBackListener = step { Toaster.show(it) }) =
        ApiRequester.post(this, code, params, listener)

    /** A step's answer (the comic) puts the screen on its step; a refusal goes to fail. */
    private fun step(fail: (String?) -> Unit) = object : BizCallBackListener {
        override fun onSuccess(result: String?) {
            // The answer must hold a data object, or getJSONObject throws JSONException; an empty
            // result fails to parse as well.
            val comic = JSONObject(result.orEmpty()).getJSONObject("data")
            handleResult(comic.optInt("status"), comic)
        }

        override fun onFailed(errMsg: String?) = fail(errMsg)
    }

    /**
     * A null array becomes an empty list.
     */
    private fun parse(array: JSONArray?): List<ComicAsset> =
        GsonUtils.jsonToBean((array ?: JSONArray()).toString(), Array<ComicAsset>::class.java).toList()

    private fun rows(list: List<ComicAsset>, id: Int, bind: (View, ComicAsset, Int) -> Unit): RecyclerView.Adapter<*> {
        // The adapter reads the list live, so the caller's in-place changes appear after a notify
        // call; all three lists share one row layout.
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = list.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
                RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_ai_comic_create_row, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                bind(holder.itemView, list[position], position)
        }
        val recyclerView = at<RecyclerView>(id)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        return adapter
    }

    private fun showProgress(message: String) {
        val progress = at<TextView>(R.id.tv_progress)
        progress.text = message
        progress.visibility = View.VISIBLE
    }

    /**
     * Throws NullPointerException when the id is not in the current layout.
     */
    private fun <T : View> at(id: Int): T = findViewById<T>(id)!!

    private fun <T : View> View.at(id: Int): T = findViewById<T>(id)!!

    private fun text(id: Int) = at<TextView>(id).text.toString()

    private fun show(id: Int, visible: Boolean) {
        at<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun click(id: Int, action: () -> Unit) = at<View>(id).setOnClickListener { action() }

    companion object {
        private const val REQUEST_STYLE = 1

        /** Puts the asset into the list in place of the entry with its id, and updates the summary. */
        fun updateAssetList(activity: AiComicCreateActivity, list: List<ComicAsset>, asset: ComicAsset) {
            // Matches the same object, or an entry with the same non-empty id. For example, a
            // polled asset with id a7 replaces the local a7 entry, while an asset with an empty id
            // matches only itself; a list that is not mutable is left as it is.
            val index = list.indexOfFirst { it === asset || it.id.isNotEmpty() && it.id == asset.id }
            if (index >= 0 && list is MutableList) list[index] = asset
            activity.updateAssetList()
        }

        fun notifyAssetChanged(activity: AiComicCreateActivity, asset: ComicAsset, list: List<ComicAsset>) {
            // indexOf compares with equals; an asset that is not in the list refreshes no row.
            val index = list.indexOf(asset)
            if (index >= 0) activity.assetAdapter?.notifyItemChanged(index)
        }

        /**
         * Builds a refused result that carries the server's code and message.
         */
        fun buildFailureResult(activity: AiComicCreateActivity, asset: ComicAsset, errCode: String?, errMsg: String?) =
            AssetResult(asset, false, errCode, errMsg)

        /**
         * This setter and setCounter let code outside the class change the private batch state;
         * neither refreshes the view.
         */
        fun setState(activity: AiComicCreateActivity, state: Int) {
            activity.state = state
        }

        fun refreshUi(activity: AiComicCreateActivity) = activity.refreshView()

        fun setCounter(activity: AiComicCreateActivity, counter: Int) {
            activity.counter = counter
        }

        /**
         * Polls the batch's assets (requestTag is the comic's id): those the server has started or
         * finished take the server's state. While some still generate, RetryPollAction polls again
         * after 2 s (at most 30 times); then the failures are reported once and ResetStateAction
         * ends the batch.
         */
        fun retryPoll(
            pollCounter: Ref.IntRef, list: List<ComicAsset>, activity: AiComicCreateActivity, retryCounter: Ref.IntRef,
            results: List<AssetResult>, requestTag: String, finished: AtomicBoolean
        ) {
            // Once this sequence has finished, late calls do nothing.
            if (finished.get()) return
            activity.send("13205", mapOf("id" to requestTag), object : BizCallBackListener {
                override fun onSuccess(result: String?) {
                    // Only batch assets that have ids are taken from the answer, and only entries
                    // the server reports with a status above 0, so status 0 leaves the local state
                    // as it is.
                    val ids = list.map { it.id }.filter { it.isNotEmpty() }
                    val polled = activity.parseStoryboards(result).filter { it.id in ids && it.status > 0 }
                    for (asset in polled) {
                        updateAssetList(activity, activity.assets, asset)
                        notifyAssetChanged(activity, asset, activity.assets)
                    }
                    // The number still at status 1 decides whether to poll again; an asset missing
                    // from the answer isn't counted, so answers with statuses 1, 2 and 4 leave 1.
                    pollCounter.element = polled.count { it.status == 1 }
                    next()
                }

                // A failed poll keeps the last count, so polling continues while assets were still
                // generating.
                override fun onFailed(errMsg: String?) = next()

                fun next() {
                    setCounter(activity, pollCounter.element)
                    refreshUi(activity)
                    if (pollCounter.element > 0 && retryCounter.element < 30) {
                        activity.pollHandler.postDelayed({
                            RetryPollAction(retryCounter, pollCounter, list, activity, results, requestTag, finished)()
                        }, 2000)
                    } else if (finished.compareAndSet(false, true)) {
                        // Failures are counted from the original requests' results, not from this
                        // poll.
                        val failed = results.count { !it.success }
                        if (failed > 0) Toaster.show("${failed}个素材生成失败")
                        ResetStateAction(activity)()
                    }
                }
            })
        }

        fun parseScenes(activity: AiComicCreateActivity, data: String?) = activity.parseStoryboards(data)

        /**
         * These accessors expose private state to code outside the class.
         */
        fun sceneList(activity: AiComicCreateActivity) = activity.scenes

        fun sceneAdapter(activity: AiComicCreateActivity) = activity.sceneAdapter

        fun comicId(activity: AiComicCreateActivity) = activity.storyboardId

        fun pollRunnable(activity: AiComicCreateActivity) = activity.pollRunnable

        fun pollHandler(activity: AiComicCreateActivity) = activity.pollHandler

        /** Ends this scene poll: the next one runs in 5 s. */
        fun finishPolling(activity: AiComicCreateActivity) {
            // Schedules the next scene poll on pollHandler after 5 s; nothing happens while
            // pollRunnable is null.
            activity.pollRunnable?.let { activity.pollHandler.postDelayed(it, 5000) }
        }
    }
}
