package com.otaliastudios.cameraview.u4e28L;

import android.content.res.TypedArray;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.R;

/**
 * Builds the filter from the class name in the cameraFilter attribute. The class needs a public
 * no-argument constructor and must be a LliL_2.
 */
public class lu4e28_2 {
    private LliL_2 filter = null;
    public lu4e28_2(@NonNull TypedArray t) {
        String className = t.getString(R.styleable.CameraView_cameraFilter);
        try {
            Class filterClass = Class.forName(className);
            Object filterObject = filterClass.newInstance();
            filter = (LliL_2) filterObject;
        }catch (Exception e){
            filter = new ILiL_2();
        }
    }
    @NonNull
    public LliL_2 getFilter() {
        return filter;
    }
}
