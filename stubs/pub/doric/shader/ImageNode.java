/* Stand-in for Doric (pub.doric): the image view node (images are not fetched by the stand-in). */
package pub.doric.shader;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import pub.doric.DoricContext;

public class ImageNode extends ViewNode<ImageView> {
    public ImageNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    public ImageView build() {
        return new AppCompatImageView(getContext());
    }
}
