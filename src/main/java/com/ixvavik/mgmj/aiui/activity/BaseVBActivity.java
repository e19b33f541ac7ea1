/*
 * Skips BaseActivity's layout ids: setContentLayout finds VB's class from the subclass's generic
 * superclass, calls its static inflate(LayoutInflater), keeps the result for getBinding and shows
 * the view that its getRoot() returns.
 */
package com.ixvavik.mgmj.aiui.activity;

import android.view.LayoutInflater;
import android.view.View;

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
        // Works only in a direct subclass that names a concrete type argument; otherwise the cast
        // to ParameterizedType fails.
        Class<?> cls = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            binding = (VB) cls.getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
            setContentView((View) cls.getMethod("getRoot").invoke(binding));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't inflate " + cls, e);
        }
    }
}
