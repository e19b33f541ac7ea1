/*
 * Drives the About screen. initView fills the title, status bar and version label, and
 * onViewClicked routes each bound tap to a web page, another screen, a toast or finish. Three taps
 * on the logo within one second are tracked in a sliding window of timestamps and toast the app
 * channel. A separate chain picks an installed app store, either by channel label or by a fixed
 * probe order, and opens this app's store page through a market intent. The static helpers
 * isAppInstalled and launchMarket take a plain Context and touch no activity state.
 */
package com.ixvavik.mgmj.aiui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavik.app.AppConstants;
import com.ixvavik.app.R;
import com.ixvavik.mgmj.aiui.activity.BaseActivity;
import com.ixvavik.mgmj.aiui.activity.LogActivity;
import com.ixvavik.mgmj.aiui.activity.personal.PersonalActivity;
import com.ixvavik.mgmj.utils.Utils;
import com.ixvavik.baseutils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_version_num_tv)
    TextView mVersionNumTv;
    @BindView(R.id.m_version_ll)
    LinearLayout mVersionLl;
    @BindView(R.id.m_log_ll)
    LinearLayout mLogLl;

    /**
     * clickTimes is a sliding window holding the uptime of the latest SAMPLE_COUNT logo taps,
     * oldest first; a zero slot means no tap has been recorded there yet.
     */
    final int SAMPLE_COUNT = 3;
    long[] clickTimes = new long[SAMPLE_COUNT];

    // 在指定时间内连续点击指定次数后显示渠道
    private void checkRapidClicks(int eventCount, long timeMillis) {
        // Shifts every stamp one slot toward the front, dropping the oldest, then stores this tap
        // in the last slot.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // Fires when the oldest kept tap is no older than timeMillis. Example: taps at uptime
        // 50000, 50300 and 50800 give 50000 >= 49800, so the toast shows; had the first tap been
        // at 49700, nothing would happen.
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - timeMillis)) {
            // Resetting to zeros means the next two taps cannot fire again, since a zero stamp
            // lies outside the window. The new length is eventCount, and the only caller passes
            // SAMPLE_COUNT, so the length stays three.
            clickTimes = new long[eventCount];
            Toast.makeText(this, Utils.getAppChannel(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens this app's page in the store matching AppConstants.channel, which must not be
     * null since equals is called on it. If that store is not installed, or the label is unknown
     * and none of its four stores is present, the wider fallback list is tried.
     */
    private void openAppMarket() {

        // The same fixed package id is opened in every branch; only the channel label decides
        // which store is tried first.
        String appId = "com.ixvavik.mgmj"; // 你的应用包名
        if (AppConstants.channel.equals("baidu")) { // 百度
            if (isAppInstalled(this, "com.baidu.appsearch")) {
                String marketPkg = "com.baidu.appsearch"; // 市场包名
                launchMarket(this, appId, marketPkg);
            } else {
                // 市场未安装，尝试其他市场
                openFallbackMarket();
            }
        } else if (AppConstants.channel.equals("huawei")) { // 华为
            if (isAppInstalled(this, "com.huawei.appmarket")) {
                String marketPkg = "com.huawei.appmarket"; // 华为应用市场包名
                launchMarket(this, appId, marketPkg);
            } else {
                // 市场未安装，尝试其他市场
                openFallbackMarket();
            }
        } else if (AppConstants.channel.equals("oppo")) { // OPPO
            if (isAppInstalled(this, "com.oppo.market")) {
                String marketPkg = "com.oppo.market"; // OPPO应用市场包名
                launchMarket(this, appId, marketPkg);
            } else {
                // 市场未安装，尝试其他市场
                openFallbackMarket();
            }
        } else if (AppConstants.channel.equals("vivo")) { // vivo
            if (isAppInstalled(this, "com.bbk.appstore")) {
                String marketPkg = "com.bbk.appstore"; // vivo应用市场包名
                launchMarket(this, appId, marketPkg);
            } else {
                // 市场未安装，尝试其他市场
                openFallbackMarket();
            }

        } else if (AppConstants.channel.equals("xiaomi")) { // 小米
            if (isAppInstalled(this, "com.xiaomi.market")) {
                String marketPkg = "com.xiaomi.market"; // 小米应用市场包名
                launchMarket(this, appId, marketPkg);
            } else {
                // 市场未安装，尝试其他市场
                openFallbackMarket();
            }
        } else if (AppConstants.channel.equals("sanxing")) { // 三星
            if (isAppInstalled(this, "com.sec.android.app.samsungapps")) {
                String marketPkg = "com.sec.android.app.samsungapps"; // 应用市场包名
                launchMarket(this, appId, marketPkg);
            } else {
                // 市场未安装，尝试其他市场
                openFallbackMarket();
            }
        } else if (AppConstants.channel.equals("s360")) { // 360
            if (isAppInstalled(this, "com.qihoo.appstore")) {
                String marketPkg = "com.qihoo.appstore"; // 应用市场包名
                launchMarket(this, appId, marketPkg);
            } else {
                // 市场未安装，尝试其他市场
                openFallbackMarket();
            }
        } else if (AppConstants.channel.equals("yingyongbao")) { // 腾讯
            if (isAppInstalled(this, "com.tencent.android.qqdownloader")) {
                String marketPkg = "com.tencent.android.qqdownloader"; // 应用市场包名
                launchMarket(this, appId, marketPkg);
            } else {
                // 市场未安装，尝试其他市场
                openFallbackMarket();
            }
        } else { // 不是此应用市场就依次检测

            // A label that matches none of the names above probes four further stores in this
            // order and opens the first one found. The wider fallback list runs only when none of
            // the four is installed.
            if (isAppInstalled(this, "com.wandoujia.phoenix2")) {
                String marketPkg = "com.wandoujia.phoenix2"; // 豌豆荚
                launchMarket(this, appId, marketPkg);
            } else if (isAppInstalled(this, "com.taobao.appcenter")) {
                String marketPkg = "com.taobao.appcenter"; // 淘宝
                launchMarket(this, appId, marketPkg);
            } else if (isAppInstalled(this, "com.hiapk.marketpho")) {
                String marketPkg = "com.hiapk.marketpho";
                launchMarket(this, appId, marketPkg);
            } else if (isAppInstalled(this, "cn.goapk.market")) {
                String marketPkg = "cn.goapk.market";
                launchMarket(this, appId, marketPkg);
            } else {
                // 以上市场均未安装，尝试其他市场
                openFallbackMarket();
            }
        }
    }

    /**
     * Probes twelve store packages in a fixed order and opens this app's page in the first one
     * installed; if none is installed, it returns with no feedback. Stores already checked in
     * openAppMarket are checked again here, so this order decides which store opens when the
     * channel's own store is missing.
     */
    private void openFallbackMarket() {

        String appId = "com.ixvavik.mgmj"; // 你的应用包名

        if (isAppInstalled(this, "com.tencent.android.qqdownloader")) {
            String marketPkg = "com.tencent.android.qqdownloader"; // 应用市场包名
            launchMarket(this, appId, marketPkg);
        } else if (isAppInstalled(this, "com.huawei.appmarket")) {
            String marketPkg = "com.huawei.appmarket"; // 华为应用市场包名
            launchMarket(this, appId, marketPkg);
        } else if (isAppInstalled(this, "com.bbk.appstore")) {
            String marketPkg = "com.bbk.appstore"; // vivo应用市场包名
            launchMarket(this, appId, marketPkg);
        } else if (isAppInstalled(this, "com.oppo.market")) {
            String marketPkg = "com.oppo.market"; // OPPO应用市场包名
            launchMarket(this, appId, marketPkg);
        } else if (isAppInstalled(this, "com.sec.android.app.samsungapps")) {
            String marketPkg = "com.sec.android.app.samsungapps"; // 三星
            launchMarket(this, appId, marketPkg);
        } else if (isAppInstalled(this, "com.xiaomi.market")) {
            String marketPkg = "com.xiaomi.market"; // 小米
            launchMarket(this, appId, marketPkg);
        } else if (isAppInstalled(this, "com.qihoo.appstore")) {
            String marketPkg = "com.qihoo.appstore"; // 应用市场包名
            launchMarket(this, appId, marketPkg);
        } else if (isAppInstalled(this, "com.wandoujia.phoenix2")) {
            String marketPkg = "com.wandoujia.phoenix2"; // 豌豆荚
            launchMarket(this, appId, marketPkg);
        } else if (isAppInstalled(this, "com.taobao.appcenter")) {
            String marketPkg = "com.taobao.appcenter"; // 淘宝
            launchMarket(this, appId, marketPkg);
        } else if (isAppInstalled(this, "com.hiapk.marketpho")) {
            String marketPkg = "com.hiapk.marketpho";
            launchMarket(this, appId, marketPkg);
        } else if (isAppInstalled(this, "cn.goapk.market")) {
            String marketPkg = "cn.goapk.market";
            launchMarket(this, appId, marketPkg);
        } else if (isAppInstalled(this, "com.baidu.appsearch")) {
            String marketPkg = "com.baidu.appsearch"; // 百度
            launchMarket(this, appId, marketPkg);
        }

    }

    // 检测应用是否已安装
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 requests only basic package info. The full installed list is fetched again on
        // every call, so each probe in the market chains repeats this query.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }

        // Uses an exact, case-sensitive match on the package name. A null list from the manager
        // leaves pName empty, so the result is then false.
        return pName.contains(packageName);// 判断应用市场是否存在
    }

    // 启动市场进行评论
    public static void launchMarket(Context context, String appId, String marketPackage) {
        try {
            // Builds the market scheme's details link, which store apps answer; appId is appended
            // as is, without encoding.
            Uri uri = Uri.parse("market://details?id=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With no store package the intent stays implicit and the system picks any app that
            // handles market links. With one, the intent can only go to that store.
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            // NEW_TASK is needed because the caller passes a plain Context, which may not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {

        mTitleTv.setText("关于");
        Utils.setStatusBar(this, mRootLl);

        // The label is the fixed prefix followed by whatever Utils.getVersionName returns.
        mVersionNumTv.setText("版本号：" + Utils.getVersionName());

    }

    @OnClick({R.id.logo, R.id.m_back_iv, R.id.m_contact_ll, R.id.m_eva_ll, R.id.m_privacy_ll, R.id.m_user_statement_ll, R.id.m_personal_ll, R.id.icp_tv, R.id.m_log_ll, R.id.m_version_ll, R.id.m_publicity_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The ICP, privacy and user-terms rows open HelpActivity with a page title and a URL;
            // the privacy title is the app name plus a suffix.
            case R.id.icp_tv:
                // https://beian.miit.gov.cn/#
                HelpActivity.start(AboutActivity.this, "ICP备案", "https://beian.miit.gov.cn/#");

                break;
            case R.id.m_privacy_ll:
                HelpActivity.start(AboutActivity.this, getString(R.string.app_name) + "隐私政策", Utils.getPricacyUrl());
                break;
            case R.id.m_user_statement_ll:
                HelpActivity.start(AboutActivity.this, "用户服务条款", Utils.getUserStatementUrl());
                break;
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_version_ll:

                // Only shows a fixed up-to-date toast; no version check is made here.
                ToastUtil.show(this, "已是最新版!");
                break;
            case R.id.m_contact_ll:
                startActivity(new Intent(AboutActivity.this, ContactActivity.class));
                break;
            case R.id.m_eva_ll:
                startActivity(new Intent(AboutActivity.this, EvaActivity.class));
                break;
            case R.id.m_personal_ll:
                startActivity(new Intent(AboutActivity.this, PersonalActivity.class));
                break;
            case R.id.m_publicity_ll:
                startActivity(new Intent(AboutActivity.this, PublicityActivity.class));

                break;
            case R.id.m_log_ll:
                startActivity(new Intent(AboutActivity.this, LogActivity.class));
                break;
            case R.id.logo:

                // Three logo taps within 1000 ms toast the channel through the sliding window in
                // checkRapidClicks.
                checkRapidClicks(SAMPLE_COUNT, 1000);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout resource for this screen. It must contain every id bound above, since the view
        // binding requires each one and fails otherwise.
        return R.layout.activity_about;
    }
}
