package com.otaliastudios.cameraview.u4e28L;

/**
 * Adds one float-taking method and one float-returning method to ILIIu4e281u4e28_2.
 */
public interface u4e28lLlLI extends ILIIu4e281u4e28_2 {

    void ILII丨1丨(float value);

    float LliL();

}
