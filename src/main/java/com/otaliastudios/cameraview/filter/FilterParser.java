package com.otaliastudios.cameraview.filter;

import android.content.res.TypedArray;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.R;

/**
 * Builds the filter from the class name in the cameraFilter attribute. The class needs a public
 * no-argument constructor and must be a Filter.
 */
public class FilterParser {
    private Filter filter = null;
    public FilterParser(@NonNull TypedArray t) {
        String className = t.getString(R.styleable.CameraView_cameraFilter);
        try {
            Class filterClass = Class.forName(className);
            filter = (Filter) filterClass.newInstance();
        }catch (Exception e){
            filter = new NoFilter();
        }
    }
    @NonNull
    public Filter getFilter() {
        return filter;
    }
}
