// Stand-in for the app's server-driven scene popups (the popup a page's scene, SCENE, may show on
// entry). No file of the tree names the service or endpoint that serves them, so no scene has a
// popup and nothing is shown.
package com.bx.basecontainer.dialog;

public final class BxDialogManager {

    private BxDialogManager() {
    }

    public static void showSceneDialog(SCENE scene) {
    }
}
