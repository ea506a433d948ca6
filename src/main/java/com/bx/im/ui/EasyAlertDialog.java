/*
 * Configurable alert dialog that keeps its title, message, sub-message, close button and up to two
 * buttons in fields and applies them to views looked up by id. Setters may run before or after
 * onCreate: they store the value and update the view only if onCreate has already found it, and
 * onCreate copies each stored value onto the new layout. The colour sentinel -99999999 and size
 * sentinel -100000000 mark values never set, so the layout's styling stays. The window matches its
 * parent, and the alert box is narrowed to 85% of the shorter screen side.
 */
package com.bx.im.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.log.LogUtil;

public class EasyAlertDialog extends Dialog {

    public Context context;
    public boolean rightButtonVisible = true;  // true
    public boolean leftButtonVisible ;  //false
    public boolean titleVisible ;  //false
    public boolean messageVisible = true;  //true
    public boolean closeVisible;  //false

    /**
     * Stored text is held until onCreate; the empty defaults leave the views blank.
     */
    public CharSequence titleString="", messageString="", subMessageString="";
    public TextView titleText, messageText, subMessageText;
    public CharSequence rightButtonString = "", leftButtonString = "";
    public Button rightButton, leftButton;
    public View buttonDivider;
    public View.OnClickListener rightButtonListener, leftButtonListener;

    /**
     * -99999999 marks an unset colour, and onCreate applies only colours that differ from it.
     */
    public int titleColor = -99999999;
    public int messageColor = -99999999;
    public int rightButtonColor = -99999999;
    public int leftButtonColor = -99999999;

    /**
     * -100000000 marks an unset size, and onCreate applies only sizes that differ from it.
     */
    public float titleSize = -100000000;
    public float messageSize = -100000000;
    public float rightButtonSize = -100000000;
    public float leftButtonSize = -100000000;
    public ImageButton closeButton;

    /**
     * Layout passed to setContentView in onCreate. The one- and two-argument constructors set it
     * to R.layout.g2 after the chained constructor returns.
     */
    public int layoutId;

    /**
     * Chains through theme R.style.b to the three-argument constructor with layout -1, so no
     * content view is set while the dialog is being built.
     */
    public EasyAlertDialog(Context context) {
        this(context, R.style.b);
        layoutId = R.layout.g2;
    }

    public EasyAlertDialog(Context context, int layoutId, int theme) {
        super(context, theme);
        AppMethodBeat.i(44318);
        this.context = context;
        // -1 means no layout yet, and the content view is set later in onCreate from layoutId.
        if (-1 != layoutId) {
            setContentView(layoutId);
            this.layoutId = layoutId;
        }
        // Stretches the dialog window to its parent in both directions; the visible box is sized
        // in onCreate.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
        AppMethodBeat.o(44318);
    }

    public EasyAlertDialog(Context context, int themeResId) {
        this(context, -1, themeResId);
        layoutId = R.layout.g2;
    }

    @Override
    public void setTitle(CharSequence title) {
        AppMethodBeat.i(44319);
        // Null or empty text hides the title. Null leaves titleString unchanged, while an empty
        // string is stored.
        boolean visible = !TextUtils.isEmpty(title);
        setTitleVisible(visible);
        if (title != null) {
            this.titleString = title;
            if (this.titleText != null) {
                this.titleText.setText(title);
            }
        }
        AppMethodBeat.o(44319);
    }

    public void setTitleVisible(boolean titleVisible) {
        AppMethodBeat.i(44321);
        this.titleVisible = titleVisible;
        // titleLayout is found in onCreate; before that only the flag is kept, and onCreate
        // applies it.
        if (titleLayout != null) {
            titleLayout.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        }
        AppMethodBeat.o(44321);
    }

    /**
     * Container that setTitleVisible shows or hides; it stays null until onCreate finds R.id.m1.
     */
    public View titleLayout;

    public void setCloseVisible(boolean closeVisible) {
        AppMethodBeat.i(44323);
        this.closeVisible = closeVisible;
        if (closeButton != null) {
            closeButton.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        }
        AppMethodBeat.o(44323);
    }

    public void setMessageVisible(boolean messageVisible) {
        AppMethodBeat.i(44328);
        this.messageVisible = messageVisible;
        if (messageText != null) {
            messageText.setVisibility(messageVisible ? View.VISIBLE : View.GONE);
        }
        AppMethodBeat.o(44328);
    }

    public void setMessage(CharSequence message) {
        AppMethodBeat.i(44329);
        // Null is ignored, and the text never changes visibility; only setMessageVisible does.
        if (message != null) {
            this.messageString = message;
            if (messageText != null) {
                this.messageText.setText(message);
            }
        }
        AppMethodBeat.o(44329);
    }

    /**
     * Marks the right button visible and stores its text, colour, size and listener. On an
     * existing button, the colour and size are applied as given, without the sentinel checks that
     * onCreate makes.
     */
    public void setRightButton(CharSequence string, int color, float size, View.OnClickListener listener) {
        AppMethodBeat.i(44331);
        rightButtonVisible = true;
        // Empty or null text falls back to the string resource R.string.C1.
        if (TextUtils.isEmpty(string)) {
            string = context.getString(R.string.C1);
        }
        rightButtonString = string;
        rightButtonColor = color;
        rightButtonSize = size;
        rightButtonListener = listener;
        if (rightButton != null) {
            rightButton.setText(string);
            rightButton.setTextColor(rightButtonColor);
            rightButton.setTextSize(rightButtonSize);
            rightButton.setOnClickListener(listener);
        }
        AppMethodBeat.o(44331);
    }

    public void setLeftButton(CharSequence string, int color, float size, View.OnClickListener listener) {
        AppMethodBeat.i(44332);
        leftButtonVisible = true;
        // Empty or null text falls back to the string resource R.string.Z1.
        if (TextUtils.isEmpty(string)) {
            string = context.getString(R.string.Z1);
        }
        leftButtonString = string;
        leftButtonColor = color;
        leftButtonSize = size;
        leftButtonListener = listener;
        // After onCreate, this also reveals the left button and the divider between the buttons.
        if (leftButton != null) {
            leftButton.setVisibility(View.VISIBLE);
            if (buttonDivider != null) {
                buttonDivider.setVisibility(View.VISIBLE);
            }
            leftButton.setText(leftButtonString);
            leftButton.setTextColor(leftButtonColor);
            leftButton.setTextSize(leftButtonSize);
            leftButton.setOnClickListener(leftButtonListener);
        }
        AppMethodBeat.o(44332);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(44339);
        super.onCreate(savedInstanceState);
        // Sets the content from layoutId on every onCreate, even when the three-argument
        // constructor has already set it.
        this.setContentView(layoutId);

        // An exception in any lookup, cast or setter is caught and logged with LogUtil.d. The
        // remaining steps are then skipped, but the dialog still shows.
        try {
            //宽度设置
            ViewGroup alert = (ViewGroup) this.findViewById(R.id.e1);
            if (alert != null) {
                ViewGroup.LayoutParams lp = alert.getLayoutParams();
                // Width is 85% of the shorter screen side. Example: a 1080 x 2340 screen gives
                // 1080 * 0.85 = 918, in portrait or landscape alike.
                lp.width = (int) (Math.min(LuxScreenUtil.getScreenWidth(), LuxScreenUtil.getScreenHeight()) * 0.85f);
                alert.setLayoutParams(lp);
            }
            titleLayout = this.findViewById(R.id.m1);
            if (titleLayout != null) {
                // Replays the visibility flag that setTitle or setTitleVisible stored before the
                // view existed.
                setTitleVisible(titleVisible);
            }
            closeButton = this.findViewById(R.id.k1);
            if (closeButton != null) {
                setCloseVisible(closeVisible);
            }
            titleText = (TextView) this.findViewById(R.id.l1);
            if (titleText != null) {
                titleText.setText(titleString);
                if (-99999999 != titleColor) {
                    titleText.setTextColor(titleColor);
                }

                if (-100000000 != titleSize) {
                    titleText.setTextSize(titleSize);
                }
            }
            messageText = (TextView) this.findViewById(R.id.h1);
            if (messageText != null) {
                messageText.setText(messageString);
                setMessageVisible(messageVisible);
                if (-99999999 != messageColor) {
                    messageText.setTextColor(messageColor);
                }

                if (-100000000 != messageSize) {
                    messageText.setTextSize(messageSize);
                }
            }
            subMessageText = (TextView) this.findViewById(R.id.g1);
            // The sub-message is made visible only for non-empty text; otherwise its layout
            // visibility is left as is.
            if (subMessageText != null && !TextUtils.isEmpty(subMessageString)) {
                subMessageText.setVisibility(View.VISIBLE);
                subMessageText.setText(subMessageString);
            }
            rightButton = (Button) this.findViewById(R.id.j1);
            // The right button is visible by default, so it is set up even if setRightButton never
            // ran, with empty text and a null listener.
            if (rightButtonVisible && rightButton != null) {
                rightButton.setVisibility(View.VISIBLE);
                if (-99999999 != rightButtonColor) {
                    rightButton.setTextColor(rightButtonColor);
                }
                if (-100000000 != rightButtonSize) {
                    rightButton.setTextSize(rightButtonSize);
                }

                rightButton.setText(rightButtonString);
                rightButton.setOnClickListener(rightButtonListener);
            }

            leftButton = (Button) this.findViewById(R.id.i1);
            buttonDivider = this.findViewById(R.id.f1);
            // The left button and divider keep the layout's visibility unless setLeftButton ran
            // before onCreate.
            if (leftButtonVisible) {
                leftButton.setVisibility(View.VISIBLE);
                buttonDivider.setVisibility(View.VISIBLE);
                if (-99999999 != leftButtonColor) {
                    leftButton.setTextColor(leftButtonColor);
                }
                if (-100000000 != leftButtonSize) {
                    leftButton.setTextSize(leftButtonSize);
                }
                leftButton.setText(leftButtonString);
                leftButton.setOnClickListener(leftButtonListener);
            }
        } catch (Exception e) {
            LogUtil.d("EasyAlertDialog onCreate error " + e.getMessage());
        }
        AppMethodBeat.o(44339);
    }
}
