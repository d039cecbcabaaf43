/*
 * Stand-in for com.theartofdev.edmodo:android-image-cropper, which no registry serves: own code
 * written from this app's calls. Only the options that the app asks for.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }

    public enum CropShape {
        OVAL
    }
}
