/*
 * Connects AboutActivity to its layout. The constructor looks up five views into the activity's
 * fields and attaches a click listener to eleven views, each of which forwards to onViewClicked.
 * The click views are also kept here so unbind can detach them and drop every reference; a second
 * unbind then throws. Lookups use the required variants, so a missing or mistyped view fails at
 * bind time rather than later.
 */
package com.ixvavik.mgmj.aiui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.Unbinder;

import com.ixvavik.app.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private AboutActivity target;

    /**
     * Each click-target view is held here so unbind can remove its listener. The listeners capture
     * the activity, so leaving them set would keep the activity reachable from the views.
     */
    private View viewVersion;
    private View viewLog;
    private View viewLogo;
    private View viewBack;
    private View viewContact;
    private View viewEva;
    private View viewPrivacy;
    private View viewUserStatement;
    private View viewIcp;
    private View viewPersonal;
    private View viewPublicity;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the window's decor view as the search root, so this form only finds the views once
        // the activity's content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is absent or the
        // view has another type.
        target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
        target.mVersionNumTv = Utils.findRequiredViewAsType(source, R.id.m_version_num_tv, "field 'mVersionNumTv'", TextView.class);
        View view;
        // A view that is both a field and a click target is looked up once. It is then cast for
        // the field and given a listener, so the field and the listener refer to the same view.
        view = Utils.findRequiredView(source, R.id.m_version_ll, "field 'mVersionLl' and method 'onViewClicked'");
        target.mVersionLl = Utils.castView(view, R.id.m_version_ll, "field 'mVersionLl'", LinearLayout.class);
        viewVersion = view;
        // The debouncing listener uses one shared enabled flag that is reset by a posted task. A
        // tap on any such view that arrives before the previous tap's reset runs is dropped, and
        // this includes logo taps meant for the rapid-click count.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_log_ll, "field 'mLogLl' and method 'onViewClicked'");
        target.mLogLl = Utils.castView(view, R.id.m_log_ll, "field 'mLogLl'", LinearLayout.class);
        viewLog = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The remaining nine views are click targets only and have no field in the activity.
        view = Utils.findRequiredView(source, R.id.logo, "method 'onViewClicked'");
        viewLogo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_contact_ll, "method 'onViewClicked'");
        viewContact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_eva_ll, "method 'onViewClicked'");
        viewEva = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_privacy_ll, "method 'onViewClicked'");
        viewPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_user_statement_ll, "method 'onViewClicked'");
        viewUserStatement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icp_tv, "method 'onViewClicked'");
        viewIcp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_personal_ll, "method 'onViewClicked'");
        viewPersonal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_publicity_ll, "method 'onViewClicked'");
        viewPublicity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // Because the field is nulled just below, a repeated call finds null here and throws
        // instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields stops it from pointing at views of a released layout.
        target.mRootLl = null;
        target.mTitleTv = null;
        target.mVersionNumTv = null;
        target.mVersionLl = null;
        target.mLogLl = null;

        // Each listener is removed before its reference is dropped, because after that the view is
        // no longer reachable from here.
        viewVersion.setOnClickListener(null);
        viewVersion = null;
        viewLog.setOnClickListener(null);
        viewLog = null;
        viewLogo.setOnClickListener(null);
        viewLogo = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewContact.setOnClickListener(null);
        viewContact = null;
        viewEva.setOnClickListener(null);
        viewEva = null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy = null;
        viewUserStatement.setOnClickListener(null);
        viewUserStatement = null;
        viewIcp.setOnClickListener(null);
        viewIcp = null;
        viewPersonal.setOnClickListener(null);
        viewPersonal = null;
        viewPublicity.setOnClickListener(null);
        viewPublicity = null;
    }
}
