/*
 * Draws a string as a QR code in an image view for Doric's "QRCodeImage" node. blend() stores the
 * "qrString" prop. build() creates the image view and adds a one-shot global layout listener.
 * After the first layout, that listener encodes qrString through createImage at a size taken from
 * the view, or from the screen width when the view has a zero side, and sets the bitmap.
 * createImage can also be called on its own. It returns null for empty text or when encoding
 * fails.
 */
package com.velvatra.briralio.common;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ImageNode;
import pub.doric.utils.DoricUtils;

@DoricPlugin(name = "QRCodeImage")
public class BriralioYppQRCodeImageNode extends ImageNode {

    /**
     * Read only once, in the first layout callback. A value set after that layout is never drawn,
     * because the listener removes itself.
     */
    private String qrString;

    public BriralioYppQRCodeImageNode(DoricContext context) {
        super(context);
    }

    /**
     * Maps the w-by-h BitMatrix into a row-major pixel array. For w=3 and h=2, module (x=2, y=1)
     * goes to index 1*3+2=5. Null or empty text returns null before any encoding.
     */
    public static Bitmap createImage(String txt, int w, int h) {
        AppMethodBeat.i(33319);
        Bitmap mBitmap = null;
        if (TextUtils.isEmpty(txt)) {
            AppMethodBeat.o(33319);
            return mBitmap;
        }
        try {
            QRCodeWriter writer = new QRCodeWriter();

            //字符转码格式，支持中文
            Hashtable hst = new Hashtable();
            // UTF-8 lets non-ASCII text be encoded. Level H gives the highest error correction,
            // and a margin of 0 adds no quiet zone around the code.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.MARGIN, 0);

            // 生成二维矩阵,编码时指定大小
            BitMatrix matrix = writer.encode(txt, BarcodeFormat.QR_CODE,
                    w, h, hst);
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // A set module becomes opaque black; every other pixel becomes opaque white.
                    if (matrix.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片的格式,使用ARGB_8888
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // A stride of w matches the y*w+x layout used to fill the array.
            mBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        } catch (WriterException e) {
            // Only WriterException is caught, and the method then returns null. Setting a null
            // bitmap on the view clears the image.
            e.printStackTrace();
        }
        AppMethodBeat.o(33319);
        return mBitmap;
    }

    @Override
    public void blend(ImageView view, String prop, JSValue value) {
        AppMethodBeat.i(33318);
        switch (prop) {
            case "qrString":
                if (value.isString()) {
                    qrString = value.asString().value();
                }
                break;
            default:
                super.blend(view, prop, value);
                break;
        }
        AppMethodBeat.o(33318);
    }

    @Override
    public ImageView build() {
        AppMethodBeat.i(33317);
        final ImageView imageView = new AppCompatImageView(getContext());
        // With CENTER_CROP, a bitmap whose aspect ratio differs from the view's is cropped at its
        // edges.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AppMethodBeat.i(33315);
                // The listener is removed first, so the QR code is generated only once per view.
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int imageWidth = ((ImageView) mView).getWidth();
                int imageHeight = ((ImageView) mView).getHeight();

                // If either side is still 0, both sides are taken from the screen width, which
                // gives a square code.
                if (imageWidth == 0 || imageHeight == 0) {
                    imageView.setImageBitmap(createImage(qrString, (int) DoricUtils.px2dp(DoricUtils.getScreenWidth()), (int) DoricUtils.px2dp(DoricUtils.getScreenWidth())));
                } else {
                    // The measured pixel sizes are passed through px2dp before they become the
                    // bitmap's width and height.
                    imageView.setImageBitmap(createImage(qrString, (int) DoricUtils.px2dp(imageWidth), (int) DoricUtils.px2dp(imageHeight)));
                }
                AppMethodBeat.o(33315);
            }
        });
        AppMethodBeat.o(33317);
        return imageView;
    }

}
