/*
 * Hides the given view whenever the playing flag changes, whatever its value; on STATE_ENDED it
 * hides the view again and seeks the player back to position 0.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

class TutorialPlaybackListener(private val view: View, private val player: ExoPlayer) :
    Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        view.visibility = View.GONE
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            view.visibility = View.GONE
            player.seekTo(0)
        }
    }
}
