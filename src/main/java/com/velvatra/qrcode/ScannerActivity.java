/*
 * Full-screen camera activity that decodes a code and returns its text to the caller. onResume
 * opens the camera at once if the preview surface already exists. Otherwise it registers as the
 * surface callback and waits for surfaceCreated. Both paths go through initCamera, which opens the
 * shared CameraManager driver and creates a ScanHandler. onPause stops the handler and closes the
 * driver, so each resume and pause pair opens and releases the camera. A non-empty decode reported
 * to handleDecodeResult is returned with RESULT_CODE and the activity finishes.
 */
package com.velvatra.qrcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velvatra.qrcode.camera.CameraManager;
import com.velvatra.qrcode.decode.InactivityTimer;
import com.velvatra.qrcode.decode.ScanHandler;
import com.velvatra.qrcode.decode.ScanView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

public class ScannerActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    
    public static int RESULT_CODE = 7;
    /**
     * Key under which the decoded text is put in the result intent. The caller must read the same
     * key.
     */
    public static String RESULT_EXTRA_KEY;
    
    public InactivityTimer inactivityTimer;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed so onResume knows whether it can open
     * the camera right away.
     */
    public boolean hasSurface;
    public Vector<BarcodeFormat> decodeFormats;
    public String characterSet;
    public ScanView scanView;
    public ScanHandler scanHandler;
    public ImageView backButton;
    
    /**
     * CameraManager.init must run here, from onCreate, before onResume and onPause call
     * CameraManager.get().
     */
    public final void init(){
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }
    
    public void restartScanner(){
        scanView.drawViewfinder();
    }
    
    public Handler getScanHandler() {
        return scanHandler;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
        setContentView(R.layout.a);
        scanView = findViewById(R.id.k);
        backButton = findViewById(R.id.e);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        init();
        // On API 23+ camera access is requested with request code 1. Until it is granted,
        // openDriver fails in initCamera and only a toast is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }
    
    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (scanHandler != null) {
            // Decoding is stopped before the driver is closed below. Nulling the field lets
            // initCamera build a fresh handler on the next resume.
            scanHandler.quitSynchronously();
            scanHandler = null;
        }
        CameraManager.get().closeDriver();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        SurfaceView surfaceView = findViewById(R.id.g);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Runs after the immediate initCamera call, so only a ScanHandler created later in
        // surfaceCreated receives these nulls.
        decodeFormats = null;
        characterSet = null;
    }
    
    public ScanView getScanView(){
        return scanView;
    }
    
    public void handleDecodeResult(Result rawResult) {
        // Resets the inactivity timer on every decode, including an empty one.
        inactivityTimer.onActivity();
        String decodeResult = rawResult.getText();
        // On empty text the activity stays open and only a toast is shown.
        if (TextUtils.isEmpty(decodeResult)) {
            Toast.makeText(this, "扫描结果返回为空", Toast.LENGTH_SHORT).show();
        }
        else{
            Intent resultIntent = new Intent();
            resultIntent.putExtra(RESULT_EXTRA_KEY, decodeResult);
            setResult(RESULT_CODE, resultIntent);
            finish();
        }
    }
    
    public final void initCamera(SurfaceHolder surfaceHolder) {
        // On either failure scanHandler stays unset, so nothing decodes until a later resume opens
        // the camera.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeps an existing handler rather than starting a second decode loop.
        if (scanHandler == null) {
            scanHandler = new ScanHandler(this, decodeFormats, characterSet);
        }
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Guards against opening the driver twice if the callback fires again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(surfaceHolder);
        }
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    
    }
}
