/*
 * Shows camera frames in a GLSurfaceView with a processing step between capture and display.
 * onSurfaceCreated opens the camera source, whose frame listener asks the view to redraw. Each
 * onDrawFrame then turns the newest frame into an upright 2D texture, passes it to
 * RenderCallback.processTexture and draws the returned texture onto the surface, sized by what
 * onSurfaceChanged recorded. release frees the ImageUtil and closes the camera source.
 */
package com.velvatra.sonalive.imgsrc

import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.opengl.GLSurfaceView

import com.bytedance.labcv.common.model.ProcessInput
import com.bytedance.labcv.common.model.ProcessOutput
import com.bytedance.labcv.core.util.ImageUtil
import com.bytedance.labcv.core.util.OrientationSensor
import com.bytedance.labcv.effectsdk.BytedEffectConstants
import com.ixrovio.beauty.plugin.MixVideoPlugin
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sonalive.imgsrc.camera.CameraSourceImpl
import com.velvatra.util.log.LogUtil

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * With a null callback, processTexture yields texture 0, which drawOutput rejects, so nothing is
 * drawn; previewView is the view redrawn on each camera frame.
 */
class SelfCaptureRenderer(
    callback: RenderCallback?,
    private val previewView: GLSurfaceView?,
    private val videoConfig: VideoConfig?
) : GLSurfaceView.Renderer {
    private var renderCallback: RenderCallback?
    private var imageUtil: ImageUtil?
    private lateinit var imageSourceProvider: ImageSourceProvider<Int>
    /**
     * Only nonzero sizes from onSurfaceChanged are stored, and drawOutput uses both as the drawing
     * target and crop destination.
     */
    private var surfaceWidth = 0//用于显示的GLSurfaceView的宽高
    private var surfaceHeight = 0
    fun getPreviewView(): GLSurfaceView? {
        return previewView
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        (imageSourceProvider as CameraSourceImpl).setPreferredSize(1280, 720)
        // Each new camera frame requests a render, which is what brings onDrawFrame to pick the
        // frame up.
        imageSourceProvider.open(videoConfig?.cameraId, object : SurfaceTexture.OnFrameAvailableListener {
            override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
                getPreviewView()?.requestRender()
            }
        })
        renderCallback?.onSurfaceReady()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        if (width != 0 && height != 0) {
            LogUtil.e("onSurfaceChanged $width, $height")
            surfaceWidth = width
            surfaceHeight = height
        }
        // The callback is still told about zero sizes, even though they are not stored.
        renderCallback?.onSurfaceSizeChanged(width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        // Nothing is cleared or drawn until the source reports ready, and nothing is drawn while
        // imageUtil is null.
        if (imageSourceProvider.isReady()) {
            if (imageUtil == null) {
                return
            }
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            imageSourceProvider.update()
            val input = buildProcessInput()
            val output = ProcessOutput()
            // Output is given the input's size, so drawOutput crops the returned texture as if
            // processTexture kept the dimensions.
            output.texture = renderCallback?.processTexture(input.texture, input.width, input.height) ?: 0
            output.width = input.width
            output.height = input.height
            drawOutput(output)
        }
    }

    fun release() {
        if (imageUtil != null) {
            imageUtil!!.release()
        }
        imageSourceProvider.close()
    }

    /**
     * Builds the texture handed to processing. An upright Texure2D source is passed through as is;
     * anything else is rotated by the source orientation, mirrored for the front camera and copied
     * into a new 2D texture.
     */
    private fun buildProcessInput(): ProcessInput {
        val output = ProcessInput()
        var imageWidth = imageSourceProvider.getWidth()
        var imageHeight = imageSourceProvider.getHeight()
        output.texture = imageSourceProvider.getTexture()
        output.sensorRotation = OrientationSensor.getOrientation()
        // An upright 2D texture is used as it is
        if (imageSourceProvider.getOrientation() % 180 != 90 &&
            imageSourceProvider.getTextureFormat() == BytedEffectConstants.TextureFormat.Texure2D
        ) {
            output.width = imageWidth
            output.height = imageHeight
            return output
        }
        // For 90 or 270 degrees the sides swap: a 1280x720 source at 270 (270 % 180 = 90) reports
        // 720x1280.
        if (imageSourceProvider.getOrientation() % 180 == 90) {
            imageWidth = imageSourceProvider.getHeight()
            imageHeight = imageSourceProvider.getWidth()
        }
        //纹理图像旋转済
        val transition = ImageUtil.Transition()
            .rotate(imageSourceProvider.getOrientation().toFloat())
            .flip(false, imageSourceProvider.isFront())
        //目的纹理id
        val texture = imageUtil!!.transferTextureToTexture(
            imageSourceProvider.getTexture(), imageSourceProvider.getTextureFormat(),
            BytedEffectConstants.TextureFormat.Texure2D, imageSourceProvider.getWidth(),
            imageSourceProvider.getHeight(), transition
        )
        output.texture = texture
        output.width = imageWidth
        output.height = imageHeight
        return output
    }

    private fun drawOutput(output: ProcessOutput?) {
        if (output == null) {
            return
        }
        // Texture 0 from a null callback fails this check, so that frame is logged and skipped.
        if (!GLES20.glIsTexture(output.texture)) {
            LogUtil.e("output texture not a valid texture")
            return
        }
        var outputWidth = output.width
        var outputHeight = output.height
        // When surfaceHeight equals surfaceWidth * 3 / 4 in integer division, e.g. 1280x960, the
        // crop uses MixVideoPlugin's frame size instead of the processed size.
        if (surfaceHeight == surfaceWidth * 3 / 4) {
            outputWidth = MixVideoPlugin.frameWidth
            outputHeight = MixVideoPlugin.frameHeight
        }
        val transition = ImageUtil.Transition()
            .crop(imageSourceProvider.getScaleType(), 0, outputWidth, outputHeight, surfaceWidth, surfaceHeight)
        imageUtil!!.drawFrameOnScreen(output.texture, BytedEffectConstants.TextureFormat.Texure2D, surfaceWidth, surfaceHeight, transition.getMatrix())
    }

    interface RenderCallback {
        fun onSurfaceReady()
        fun onSurfaceSizeChanged(width: Int, height: Int)
        fun processTexture(texture: Int, texWidth: Int, texHeight: Int): Int
    }

    /**
     * The constructor finishes before any renderer method can run, so renderCallback, imageUtil
     * and the lateinit source are all set before GLSurfaceView calls in.
     */
    init {
        renderCallback = callback
        imageUtil = ImageUtil()
        imageSourceProvider = CameraSourceImpl(EnvironmentService.getInstance().context, previewView) as ImageSourceProvider<Int>
    }
}
