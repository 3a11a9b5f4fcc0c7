/*
 * Callbacks the hosting activity implements to hear of full-screen changes and failed photo loads.
 */
package com.fenratix.pasteasy;

public interface PhotoFragment$OnFragmentInteractionListener {
    void onPhotoFullScreen(boolean fullScreen);
    void onPhotoLoadFailed();
}
