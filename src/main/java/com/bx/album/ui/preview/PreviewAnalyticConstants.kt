/*
 * Nests empty EVENT and ELEMENTID holder classes under PagePreview; none of them declares any
 * members yet.
 */
package com.bx.album.ui.preview

class PreviewAnalyticConstants {

    class PagePreview {

        class EVENT {
        }


        class ELEMENTID {
        }


    }

}
