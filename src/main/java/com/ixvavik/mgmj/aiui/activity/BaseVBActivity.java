package com.ixvavik.mgmj.aiui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvavik.app.R;

import java.lang.reflect.ParameterizedType;

/**
 * A page whose layout is a view binding class VB, inflated through its static inflate method.
 */
public abstract class BaseVBActivity<VB> extends BaseActivity {
    private VB binding;

    public VB getBinding() {
        return binding;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void setContentLayout() {
        Class<?> cls = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            binding = (VB) cls.getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
            setContentView((View) cls.getMethod("getRoot").invoke(binding));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't inflate " + cls, e);
        }
    }

    /**
     * Makes the shared title bar's back button close the page.
     */
    protected void initTitleBar() {
        View back = findViewById(R.id.m_back_iv);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    protected void setTitleText(String title) {
        TextView titleView = findViewById(R.id.m_title_tv);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
