/*
 * Persists per-script subtitle drafts through SPUtils key-value storage: a proofread subtitle list
 * stored as Gson JSON, and an integer font position. Each key is a fixed prefix plus the
 * normalized script id, so all null or blank ids share one slot. Reads never throw to callers:
 * missing, blank or unparsable data gives an empty list or the default position.
 */
package com.ixvavik.mgmj.aiui.aicomic.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvavik.mgmj.network.bean.SubTitlesText
import com.ixvavik.mgmj.utils.SPUtils

object AiComicSubtitleDraftStore {

    private const val DEFAULT_KEY = "draft"
    private const val KEY_PROOFREAD_PREFIX = "ai_comic_subtitle_proofread_"
    private const val KEY_FONT_POSITION_PREFIX = "ai_comic_subtitle_font_position_"
    private const val DEFAULT_FONT_POSITION = 25

    private val gson = Gson()

    @JvmStatic
    fun saveProofreadSubTitles(scriptId: String?, subTitles: List<SubTitlesText>) {
        // An empty list removes the key instead of storing "[]", so a later read returns the same
        // empty result through the blank-JSON path.
        if (subTitles.isEmpty()) {
            clearProofreadSubTitles(scriptId)
            return
        }
        SPUtils.put("$KEY_PROOFREAD_PREFIX${normalizeKey(scriptId)}", gson.toJson(subTitles))
    }

    @JvmStatic
    fun getProofreadSubTitles(scriptId: String?): ArrayList<SubTitlesText> {
        // The safe cast turns a non-string value stored under this key into "", which then reads
        // as no draft.
        val json = SPUtils.get("$KEY_PROOFREAD_PREFIX${normalizeKey(scriptId)}", "") as? String ?: ""
        if (json.isBlank()) return arrayListOf()
        return try {
            val type = object : TypeToken<ArrayList<SubTitlesText>>() {}.type
            // Malformed JSON throws and is caught below; a null parse result also falls back to an
            // empty list.
            gson.fromJson<ArrayList<SubTitlesText>>(json, type) ?: arrayListOf()
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    @JvmStatic
    fun clearProofreadSubTitles(scriptId: String?) {
        SPUtils.remove("$KEY_PROOFREAD_PREFIX${normalizeKey(scriptId)}")
    }

    @JvmStatic
    fun saveFontPosition(scriptId: String?, position: Int) {
        // Clamped to 0..100 before storing, so 130 is saved as 100 and -5 as 0.
        SPUtils.put("$KEY_FONT_POSITION_PREFIX${normalizeKey(scriptId)}", position.coerceIn(0, 100))
    }

    @JvmStatic
    fun getFontPosition(scriptId: String?): Int {
        return try {
            // A value of another type under this key makes the cast throw, which falls back to 25.
            SPUtils.get("$KEY_FONT_POSITION_PREFIX${normalizeKey(scriptId)}", DEFAULT_FONT_POSITION) as Int
        } catch (e: Exception) {
            DEFAULT_FONT_POSITION
        }
    }

    @JvmStatic
    fun clear(scriptId: String?) {
        SPUtils.remove("$KEY_FONT_POSITION_PREFIX${normalizeKey(scriptId)}")
        clearProofreadSubTitles(scriptId)
    }

    private fun normalizeKey(key: String?): String {
        // Trimming means " abc " and "abc" map to the same keys.
        return key?.trim()?.takeIf { it.isNotEmpty() } ?: DEFAULT_KEY
    }
}
