/*
 * Robolectric shadow for android.hardware.Camera that records into shared static fields, then
 * hands each call on to ShadowCamera. It keeps the flash mode of every setParameters call in order
 * and counts releases. reset() clears both.
 */
package com.zaldatec.whatsappblue.ui;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric's camera, keeping the flash mode of every setParameters call and the releases
 * that the code makes.
 */
@Implements(Camera.class)
public class RecordingCamera extends ShadowCamera {

    static final List<String> flashModes = Collections.synchronizedList(new ArrayList<String>());
    static volatile int releases;

    static void reset() {
        flashModes.clear();
        releases = 0;
    }

    @Override
    @Implementation
    protected void setParameters(Camera.Parameters parameters) {
        flashModes.add(parameters.getFlashMode());
        super.setParameters(parameters);
    }

    @Override
    @Implementation
    protected void release() {
        // Releases run on the JVM's finalizer thread are left out, so the count holds only
        // releases the code makes itself.
        if (!"Finalizer".equals(Thread.currentThread().getName())) { // not the GC's
            releases++;
        }
        super.release();
    }
}
