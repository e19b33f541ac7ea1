/*
 * Plays a video URL in an ExoPlayer bound to the layout's SurfaceView. start packs the URL and
 * title into an intent, and initView reads them back, builds the player and starts playback once
 * it is prepared. onDestroy releases the player.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import android.content.Context
import android.content.Intent
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.ixvavik.app.R
import com.ixvavik.mgmj.aiui.activity.BaseActivity

/**
 * Plays a comic's video, with its title in the title bar.
 */
class AiComicVideoPreviewActivity : BaseActivity() {
    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"

        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, AiComicVideoPreviewActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TITLE, title)
            context.startActivity(intent)
        }
    }

    /**
     * Readable from outside but set only in this class. It is null before initView and after
     * onDestroy.
     */
    var player: ExoPlayer? = null
        private set

    override fun getLayoutId(): Int = R.layout.activity_ai_comic_video_preview

    override fun initView() {
        initTitleBar(findViewById(R.id.title_bar))
        setTitleText(intent.getStringExtra(EXTRA_TITLE).orEmpty())
        player = ExoPlayer.Builder(this).build().also {
            it.setVideoSurfaceView(findViewById<SurfaceView>(R.id.video_view))
            // A missing URL extra becomes an empty URI string rather than null.
            it.setMediaItem(MediaItem.fromUri(intent.getStringExtra(EXTRA_URL).orEmpty()))
            it.playWhenReady = true
            it.prepare()
        }
    }

    override fun onDestroy() {
        // The player is released and the field cleared before super.onDestroy, so player never
        // refers to a released instance.
        player?.release()
        player = null
        super.onDestroy()
    }
}
