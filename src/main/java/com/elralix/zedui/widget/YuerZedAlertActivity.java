/*
 * Activity on the route "/zed/alert" that shows either a two-button alert or a toast. onCreate
 * first lets ARouter inject the fields from intent extras. If a URI string extra is present, its
 * query parameters then replace those fields, and showAlert runs. Tip type 1 builds a
 * ZedAlertDialog whose buttons may navigate to a route before finishing, while any other type
 * shows a toast and finishes at once. Every exit finishes without a transition animation, and
 * onDestroy dismisses a dialog that is still showing.
 */
package com.elralix.zedui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.widget.dialog.style.ZedAlertDialog;
import com.elralix.zedui.widget.dialog.style.ZedAlertDialogManager;

/**
 * 显示弹窗
 */

@Route(path = "/zed/alert")
public class YuerZedAlertActivity extends Activity {

   @Autowired
   public int tipType = 0;
   @Autowired
   public String message = "";
   @Autowired
   public String leftButtonText = "";
   @Autowired
   public String leftButtonScheme = "";
   @Autowired
   public String rightButtonText = "";
   @Autowired
   public String rightButtonScheme = "";

   /**
    * Handed over by the builder's dialog callback so that onDestroy can dismiss it.
    */
   public Dialog dialog;

   private void onLeftButtonClick(DialogInterface dialogInterface, int i) {
      AppMethodBeat.i(19791);
      // An empty scheme just closes the activity; otherwise the scheme is used as an ARouter path
      // before finishing.
      if (!TextUtils.isEmpty(leftButtonScheme)) {
         ARouter.getInstance().build(leftButtonScheme).navigation();
      }
      finish();
      overridePendingTransition(0, 0);
      AppMethodBeat.o(19791);
   }

   private void onRightButtonClick(DialogInterface dialogInterface, int i) {
      AppMethodBeat.i(19784);
      // Same as the left button, using the right scheme.
      if (!TextUtils.isEmpty(rightButtonScheme)) {
         ARouter.getInstance().build(rightButtonScheme).navigation();
      }
      finish();
      overridePendingTransition(0, 0);
      AppMethodBeat.o(19784);
   }

   /**
    * Cancelling the dialog without a button also finishes the activity.
    */
   private void onDialogCancel() {
      AppMethodBeat.i(19782);
      finish();
      overridePendingTransition(0, 0);
      AppMethodBeat.o(19782);
   }

   private void setDialog(Dialog dialog) {
      this.dialog = dialog;
   }

   public void showAlert() {
      AppMethodBeat.i(19777);
      // Only tip type 1 shows a dialog. 0, the default, and every other value fall back to a
      // toast.
      if (tipType == 1) {
         //带确定取消的提示弹窗
         ZedAlertDialog.Builder builder = ZedAlertDialogManager.Companion.getInstance().newBuilder(this);
         builder.setMessage(message);
         builder.setLeftButtonText(leftButtonText);
         builder.setRightButtonText(rightButtonText);
         builder.setLeftButtonListener((di, i) -> {
            onLeftButtonClick(di, i);
         });
         builder.setRightButtonListener((di, i) -> onRightButtonClick(di, i));
         builder.setCancelCallback(() -> onDialogCancel());
         builder.setDialogCallback((dialog) -> setDialog(dialog));
         builder.show();
      } else {
         //只提示消息的toast
         Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
         finish();
         overridePendingTransition(0, 0);
      }
      AppMethodBeat.o(19777);
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      AppMethodBeat.i(19776);
      // Injection runs first, so the URI parameters applied below take precedence over plain
      // extras.
      ARouter.getInstance().inject(this);
      super.onCreate(savedInstanceState);
      if (getIntent() != null && getIntent().hasExtra("NTeRQWvye18AkPd6G")) {
         Uri uri =
               Uri.parse(getIntent().getStringExtra("NTeRQWvye18AkPd6G"));
         try {
            // A missing or non-numeric tip throws here before any other field is touched, and the
            // catch keeps the injected values. With a valid tip, any missing parameter becomes
            // null.
            tipType = Integer.parseInt(uri.getQueryParameter("tip"));
            message = uri.getQueryParameter("msg");
            leftButtonText = uri.getQueryParameter("leftBtnMsg");
            leftButtonScheme = uri.getQueryParameter("leftBtnScheme");
            rightButtonText = uri.getQueryParameter("rightBtnMsg");
            // The right scheme is taken from the URI only when injection left it empty.
            if (TextUtils.isEmpty(rightButtonScheme)) {
               rightButtonScheme = uri.getQueryParameter("rightBtnScheme");
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      showAlert();
      AppMethodBeat.o(19776);
   }

   @Override
   public void onDestroy() {
      AppMethodBeat.i(19779);
      super.onDestroy();
      // Dismissed here so the dialog window does not outlive the finished activity.
      if (dialog != null && dialog.isShowing()) {
         dialog.dismiss();
         dialog = null;
      }
      AppMethodBeat.o(19779);
   }

   @Override
   public void onResume() {
      AppMethodBeat.i(19778);
      super.onResume();
      AppMethodBeat.o(19778);
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      AppMethodBeat.at(this, hasFocus);
   }
}
