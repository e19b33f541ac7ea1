/*
 * Drives AiComicCreateActivity step by step against the local backend. It covers script entry with
 * live point estimates and style choice, asset generation with failures, retries and deletes,
 * panel text and storyboards, scene images polled until done, merging and playback, reopening a
 * saved comic by scriptId, and the tutorial video. Helpers build the activity with an optional
 * scriptId and advance the main looper clock while waiting. They read the screen as the bar-joined
 * texts of shown TextViews, so assertions can match runs like "label|status".
 */
package com.ixvavik.mgmj.aiui.aicomic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.ixvavik.app.R;
import com.ixvavik.mgmj.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AiComicCreateActivityTest extends BackendTest {

    private ActivityController<AiComicCreateActivity> build(String scriptId) {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiComicCreateActivity.class);
        // A null scriptId starts an empty creation; otherwise the intent carries the id of a saved
        // comic to open.
        return Robolectric.buildActivity(AiComicCreateActivity.class, scriptId == null ? intent : intent.putExtra("scriptId", scriptId));
    }

    private AiComicCreateActivity open(String scriptId) {
        return build(scriptId).setup().get();
    }

    /** Runs the main looper, a second of its clock at a time, until the condition holds. */
    private static void until(BooleanSupplier condition) {
        await(() -> {
            // Moving the clock a second per pass lets delayed main-thread work run, such as
            // debounced requests and polling. await sleeps between passes so replies from
            // background threads can land.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return condition.getAsBoolean();
        });
    }

    /** The texts the screen shows. */
    private static String shown(View view) {
        // isShown is false if this view or any ancestor is not visible, so text in a hidden panel
        // is left out.
        if (!view.isShown()) return "";
        // EditTexts and buttons are TextViews too, so each adds its text and a bar. A view group
        // adds its children's output in child order; for example, a row holding a name view and a
        // status view yields "name|status|".
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static boolean shows(Activity a, String text) {
        return shown(a.getWindow().getDecorView()).contains(text);
    }

    private static void clickRow(Activity a, int position, int button) {
        RecyclerView rows = a.findViewById(R.id.rv_assets);
        // Throws NullPointerException if that row is not laid out, so callers wait for the list to
        // show first.
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private AiComicCreateActivity create(String script) {
        AiComicCreateActivity a = open(null);
        ((EditText) a.findViewById(R.id.et_script)).setText(script);
        a.findViewById(R.id.btn_create).performClick();
        // Waits for the asset count text, which begins with 共.
        until(() -> shows(a, "共"));
        return a;
    }

    @Test
    public void scriptStyleAndLatestPoints() throws Exception {
        AiComicCreateActivity a = open(null);
        EditText script = a.findViewById(R.id.et_script);
        script.setText("甲。乙。");
        // Two sentence endings give an estimate of 20 points.
        until(() -> shows(a, "预计消耗20积分"));
        script.setText("甲。乙。丙。");
        script.setText("");
        // Only one more request follows the two quick edits, and the estimate ends at 0, matching
        // the last, empty text.
        await(() -> backend.requestCount("13201") == 2);
        // The sleep lets a late reply from the backend thread arrive before the looper is drained
        // once more, so a stale estimate would show.
        Thread.sleep(300);
        until(() -> true);
        assertTrue(shows(a, "预计消耗0积分"));

        a.findViewById(R.id.tv_style_more).performClick();
        // The style picker is started for a result and is passed the current style, 通用, as the
        // selected one.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("通用", pick.getStringExtra(AiComicStyleMoreActivity.EXTRA_SELECTED_STYLE_NAME));
        // The picker's answer is delivered directly, without running that activity.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AiComicStyleMoreActivity.EXTRA_SELECTED_STYLE_NAME, "悬疑推理"));
        script.setText("【少年】走进「古城」。");
        a.findViewById(R.id.btn_create).performClick();
        // The 【】 and 「」 marks in the script become a role row and a scene row.
        until(() -> shows(a, "角色：少年|未生成") && shows(a, "场景：古城"));
        assertEquals("风格：悬疑推理", ((TextView) a.findViewById(R.id.tv_style)).getText().toString());
    }

    @Test
    public void assetsGenerateFailRetryDeleteAndGoOn() {
        // Rows appear in script order: 0 少年, 1 违规者, 2 古城, 3 敏感人物, 4 the empty name. The row
        // indices used below rely on that order.
        AiComicCreateActivity a = create("【少年】遇见【违规者】。「古城」里【敏感人物】和【】。");
        a.findViewById(R.id.btn_generate_assets).performClick();
        until(() -> shows(a, "生成图片"));
        assertTrue(shows(a, "角色：少年|已生成") && shows(a, "场景：古城|已生成"));
        assertTrue(shows(a, "违规者|生成失败：内容违规，请修改后重试") && shows(a, "敏感人物|生成失败：生成失败，请稍后重试"));
        // A single toast counts all three failures, the unnamed row included.
        assertTrue(shows(a, "未命名|生成失败：未命名的素材无法生成"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("3个素材生成失败", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requestCount("13205") >= 2);

        // Regenerating row 1 fails again and raises a second toast carrying only the reason.
        clickRow(a, 1, R.id.btn_regenerate);
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("内容违规，请修改后重试", ShadowToast.getTextOfLatestToast());

        // Deleting the unnamed row shrinks the list to four without any request under 13206.
        clickRow(a, 4, R.id.btn_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> shows(a, "共4个素材"));
        assertEquals(0, backend.requestCount("13206"));
        for (int row : new int[]{2, 3}) { // both confirmed before either answer arrives
            clickRow(a, row, R.id.btn_delete);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Both rows go, with one delete request each.
        until(() -> shows(a, "共2个素材"));
        assertEquals(2, backend.requestCount("13206"));
        assertTrue(shows(a, "角色：少年") && shows(a, "违规者") && !shows(a, "古城") && !shows(a, "敏感人物"));

        a.findViewById(R.id.btn_role_library).performClick();
        assertEquals(AiComicRoleLibraryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btn_scene_library).performClick();
        assertEquals(AiComicSceneLibraryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.btn_assets_next).performClick();
        until(() -> a.findViewById(R.id.layout_panels).isShown());
        assertEquals(1, a.getAssetAdapter().getItemCount());
    }

    @Test
    public void storyboardsFailBackToPanelsThenFinish() {
        AiComicCreateActivity a = open("w3");
        until(() -> shows(a, "他撞见了违规交易"));
        a.findViewById(R.id.btn_storyboards).performClick();
        until(() -> "分镜失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // Right after the failure toast the panels are hidden. Once the looper clock moves 2 s,
        // they reappear with the storyboard button.
        assertFalse(a.findViewById(R.id.layout_panels).isShown());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(shows(a, "少年走进古城|他撞见了违规交易|生成分镜"));

        ((EditText) ((ViewGroup) a.findViewById(R.id.ll_panels)).getChildAt(1)).setText("他拔出了剑");
        a.findViewById(R.id.btn_storyboards).performClick();
        // Success means the latest dialog has closed and the storyboard section is shown.
        until(() -> !ShadowDialog.getLatestDialog().isShowing() && a.findViewById(R.id.layout_storyboards).isShown());
        assertTrue(shows(a, "分镜1|少年走进古城|分镜2|他拔出了剑|生成场景图"));
    }

    @Test
    public void sceneImagesPolledUntilNoneGeneratingAndMergeWaitsForThem() {
        AiComicCreateActivity a = open("w9");
        until(() -> shows(a, "生成场景图"));
        // Merge is pressed while scene images are still generating, so it must refuse with the
        // not-yet-generated reason.
        a.findViewById(R.id.btn_scenes).performClick();
        a.findViewById(R.id.btn_merge).performClick();
        until(() -> shows(a, "合成失败：场景图尚未全部生成，请稍后再合成"));
        until(() -> shows(a, "场景2|已完成") && !shows(a, "生成中"));
        // Once no row shows 生成中, polling must stop: 30 s more of looper time adds no request under
        // 13210.
        int polls = backend.requestCount("13210");
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(polls, backend.requestCount("13210"));
    }

    @Test
    public void mergePlaysOrShowsTheReason() {
        AiComicCreateActivity a = open("w4");
        until(() -> shows(a, "合成视频"));
        a.findViewById(R.id.btn_merge).performClick();
        until(() -> shows(a, "合成完成，可以播放了"));
        a.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        // The preview is built from the intent the play button started, and its player must reach
        // the end of the 2000 ms merged video.
        ExoPlayer preview = Robolectric.buildActivity(AiComicVideoPreviewActivity.class, play).setup().get().getPlayer();
        until(() -> preview.getPlaybackState() == Player.STATE_ENDED);
        assertEquals(2000, preview.getDuration());

        AiComicCreateActivity failing = open("w11");
        until(() -> shows(failing, "合成视频"));
        failing.findViewById(R.id.btn_merge).performClick();
        until(() -> shows(failing, "合成失败：内容违规，请修改后重试"));
        // A failed merge leaves the merge button enabled for another try and keeps the play button
        // hidden.
        assertTrue(failing.findViewById(R.id.btn_merge).isEnabled());
        assertFalse(failing.findViewById(R.id.btn_play).isShown());
    }

    @Test
    public void reopenedComicGoesToItsStep() {
        // Neither activity is resumed at first. The w3 one loads and shows its panels, and two
        // requests under 13219 get counted. The w4 one stays on the script layout until resumed,
        // after which it shows its finished scenes.
        ActivityController<AiComicCreateActivity> scenesDone = build("w4").create().start();
        AiComicCreateActivity storyboardsFailed = build("w3").create().start().get();
        until(() -> storyboardsFailed.findViewById(R.id.layout_panels).getVisibility() == View.VISIBLE);
        until(() -> backend.requestCount("13219") == 2);
        assertEquals(View.VISIBLE, scenesDone.get().findViewById(R.id.layout_script).getVisibility());
        scenesDone.resume().visible();
        until(() -> shows(scenesDone.get(), "场景2|已完成"));
    }

    @Test
    public void tutorialCoverHidesOnPlayAndVideoRewinds() throws Exception {
        AiComicCreateActivity a = open(null);
        View cover = a.findViewById(R.id.tv_tutorial_cover);
        // The player is read by reflection from the activity's private field.
        ExoPlayer player = (ExoPlayer) field(a, "player");
        long[] endedAt = {-1};
        Boolean[] hiddenWhenPlaying = {null}; // read as playback starts: the 3 s video may end within one step
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // The cover's visibility is captured at the first moment playback starts; later
                // callbacks leave it unchanged.
                if (isPlaying && hiddenWhenPlaying[0] == null) hiddenWhenPlaying[0] = cover.getVisibility() == View.GONE;
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                // The position is recorded when playback ends. The test expects 0, meaning the
                // player has rewound to the start when the video finishes.
                if (state == Player.STATE_ENDED) endedAt[0] = player.getCurrentPosition();
            }
        });
        cover.performClick();
        until(() -> hiddenWhenPlaying[0] != null);
        assertTrue(hiddenWhenPlaying[0]);
        until(() -> endedAt[0] >= 0);
        assertEquals(0, endedAt[0]);
    }
}
