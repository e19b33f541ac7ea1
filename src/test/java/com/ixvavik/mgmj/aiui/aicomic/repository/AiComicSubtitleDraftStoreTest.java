/*
 * Robolectric tests of AiComicSubtitleDraftStore, which keeps per-script proofread subtitle lines
 * and a subtitle font position in SPUtils. Ids are trimmed, and null or blank ids share one slot.
 * Saving an empty list or finding unparsable JSON reads back as empty; the font position defaults
 * to 25, is held within 0 to 100, and clear brings back the default.
 */
package com.ixvavik.mgmj.aiui.aicomic.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvavik.mgmj.network.bean.SubTitlesText;
import com.ixvavik.mgmj.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AiComicSubtitleDraftStoreTest {

    @Test
    public void proofreadSubtitlesComeBackPerScript() {
        List<SubTitlesText> lines = List.of(new SubTitlesText("第一句"), new SubTitlesText("第二句"));
        AiComicSubtitleDraftStore.saveProofreadSubTitles("s1", lines);
        // " s1 " reads the draft saved for "s1" because ids are trimmed.
        assertEquals(lines, AiComicSubtitleDraftStore.getProofreadSubTitles(" s1 "));
        assertTrue(AiComicSubtitleDraftStore.getProofreadSubTitles("s2").isEmpty());

        AiComicSubtitleDraftStore.saveProofreadSubTitles("s1", Collections.emptyList());
        assertTrue(AiComicSubtitleDraftStore.getProofreadSubTitles("s1").isEmpty());

        // Writes bad JSON straight to the key the store uses for "s1"; reading it gives an empty
        // list instead of failing.
        SPUtils.put("ai_comic_subtitle_proofread_s1", "[{broken");
        assertTrue(AiComicSubtitleDraftStore.getProofreadSubTitles("s1").isEmpty());
    }

    @Test
    public void blankIdsShareOneDraftAndFontPositionStaysInRange() {
        AiComicSubtitleDraftStore.saveProofreadSubTitles(null, List.of(new SubTitlesText("草稿")));
        assertEquals(1, AiComicSubtitleDraftStore.getProofreadSubTitles("  ").size());

        assertEquals(25, AiComicSubtitleDraftStore.getFontPosition("s1"));
        // 150 reads back as 100, and below -5 reads back as 0.
        AiComicSubtitleDraftStore.saveFontPosition("s1", 150);
        assertEquals(100, AiComicSubtitleDraftStore.getFontPosition("s1"));
        // The "" save and the null read hit the same slot.
        AiComicSubtitleDraftStore.saveFontPosition("", -5);
        assertEquals(0, AiComicSubtitleDraftStore.getFontPosition(null));
        AiComicSubtitleDraftStore.clear("s1");
        assertEquals(25, AiComicSubtitleDraftStore.getFontPosition("s1"));
    }
}
