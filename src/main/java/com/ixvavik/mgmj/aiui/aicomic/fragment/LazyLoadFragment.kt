package com.ixvavik.mgmj.aiui.aicomic.fragment

import androidx.fragment.app.Fragment

/**
 * A fragment that loads its data once, when it is first shown.
 */
abstract class LazyLoadFragment : Fragment() {
    private var loaded = false

    abstract fun onLazyLoad()

    override fun onResume() {
        super.onResume()
        loadIfShown()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        loadIfShown()
    }

    private fun loadIfShown() {
        if (!loaded && isResumed && !isHidden) {
            loaded = true
            onLazyLoad()
        }
    }
}
