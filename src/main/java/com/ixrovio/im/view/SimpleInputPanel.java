/*
 * Chat input bar that hosts a text field with send, image, gift and keyboard-toggle controls and
 * reports user actions to one OnActionListener. The constructor inflates the bar layout into this
 * RelativeLayout and wires its controls; addView then pins that first child to the bottom and
 * places one further child just above it, overlapping it. The keyboardShown flag and the toggle
 * icon move together: the toggle flips them, while focus gain, outside touches and resetInputState
 * put them back to keyboard mode. A touch-down outside the bar, or a keyboard-hidden report from
 * attachKeyboardListener, clears focus and can tell the listener the input has gone.
 */
package com.ixrovio.im.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.velvatra.android.keyboard.IPanelStatusListener;
import com.velvatra.android.keyboard.util.KeyboardUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.utils.LuxScreenUtil;

public class SimpleInputPanel extends RelativeLayout {

    protected AppCompatEditText editText;
    protected TextView keyboardToggleButton;
    protected TextView sendImageButton;
    protected TextView sendGiftButton;
    protected TextView sendButton;

    /**
     * Starts true to match the emoticons icon set in initViews; false means the user toggled away
     * from the keyboard.
     */
    private boolean keyboardShown = true;
    private OnActionListener actionListener;

    //当only有inputView的时候，需要有id，能够保持 inputView 能够定位在底部
    //当有多个子view的时候，inputView作为底部的布局，要固定在底部
    private static final int AUTO_LAYOUT_ID = R.id.id_autolayout;
    /**
     * First child added, which is the inflated bar because the constructor inflates before any XML
     * children arrive; isOutsideTouch measures touches against its bounds, so it must be set
     * before the first touch reaches the panel.
     */
    protected View inputView;

    public SimpleInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(42153);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating must precede initViews, which finds every control by id in this layout and
        // sets listeners on them directly.
        inflater.inflate(getInputLayoutId(), this);

        initViews();
        AppMethodBeat.o(42153);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (PatchDispatcher.dispatch(new Object[]{child, new Integer(index), params}, this, false, 1414, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(42155);
        // The count is read before the add, so 0 makes the child the input bar, 1 makes it the
        // content placed above, and a further child throws.
        int childCount = getChildCount();
        if (childCount > 1) {
            //can host only one direct child in layout
            IllegalStateException exception = new IllegalStateException("can host only one direct child");
            AppMethodBeat.o(42155);
            throw exception;
        }
        super.addView(child, index, params);

        if (childCount == 0) {
            // A negative id means the child has none (View.NO_ID is -1); it then gets
            // AUTO_LAYOUT_ID so the next child's ABOVE rule can point at it.
            if (child.getId() < 0) {
                child.setId(AUTO_LAYOUT_ID);
            }
            this.inputView = child;

            // Read after super.addView, which converts foreign params into RelativeLayout params
            // for this parent, so the cast holds.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            child.setLayoutParams(layoutParams);
        } else if (childCount == 1) {
            //子view紧贴着输入框上面，给个负的margin把子view隐藏在输入框的下面
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, AUTO_LAYOUT_ID);
            // If dp2px(40) yields 120px, the margin is -120 and the lower 120px of this child
            // overlap the top of the input bar.
            layoutParams.bottomMargin = -LuxScreenUtil.dp2px(40.0F);
            child.setLayoutParams(layoutParams);
        }
        AppMethodBeat.o(42155);
    }

    /**
     * Called from the constructor before subclass field initializers run, so an override must
     * return a fixed layout id, and that layout must contain the ids initViews looks up.
     */
    public int getInputLayoutId() {
        return R.layout.im_layout_input_panel;
    }

    private void initViews() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1414, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(42159);
        editText = findViewById(R.id.et_chat);
        sendImageButton = findViewById(R.id.btnSendImage);
        sendGiftButton = findViewById(R.id.btnSendGift);
        sendButton = findViewById(R.id.btnSend);
        keyboardToggleButton = findViewById(R.id.tvChangeKeyboard);

        // true selects the emoticons glyph, matching keyboardShown's initial true.
        updateToggleIcon(true);
        IconFontUtils.setIconFont(sendImageButton);
        IconFontUtils.setIconFont(sendGiftButton);

        keyboardToggleButton.setOnClickListener(this::onToggleKeyboardClicked);
        sendImageButton.setOnClickListener(this::onSendImageClicked);
        sendGiftButton.setOnClickListener(this::onSendGiftClicked);
        editText.setOnTouchListener(this::onEditTouch);
        editText.setOnFocusChangeListener(this::onEditFocusChanged);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher passes itself, not the panel, as the dispatch target.
                if (PatchDispatcher.dispatch(new Object[]{s}, this, false, 1412, 0).isSupported) {
                    return;
                }

                AppMethodBeat.i(42021);
                // The send button is visible only while the field holds at least one character;
                // deleting the last one hides it again.
                if (s.length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
                AppMethodBeat.o(42021);
            }
        });
        sendButton.setOnClickListener(this::onSendClicked);
        AppMethodBeat.o(42159);
    }

    private void onToggleKeyboardClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 1414, 15).isSupported) {
            return;
        }

        AppMethodBeat.i(42177);
        if (actionListener != null) {
            // The listener is told true before the flip, even when this click switches away from
            // the keyboard.
            actionListener.onInputPanelVisibilityChanged(true);
        }
        keyboardShown = !keyboardShown;
        updateToggleIcon(keyboardShown);

        // Keyboard mode restores focusability and raises the soft keyboard; the other mode drops
        // the keyboard and clears focus, so a later focus gain flips the state back to keyboard
        // mode.
        if (keyboardShown) {
            showKeyboard();
            KeyboardUtil.showKeyboard(editText);
        } else {
            KeyboardUtil.hideKeyboard(editText);
            clearEditFocus();
        }
        AppMethodBeat.o(42177);
    }

    private void onSendImageClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 1414, 14).isSupported) {
            return;
        }

        AppMethodBeat.i(42174);
        if (actionListener != null) {
            actionListener.onSendImage();
        }
        AppMethodBeat.o(42174);
    }

    private void onSendGiftClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 1414, 13).isSupported) {
            return;
        }

        AppMethodBeat.i(42172);
        if (actionListener != null) {
            actionListener.onSendGift();
        }
        AppMethodBeat.o(42172);
    }

    private boolean onEditTouch(View view, MotionEvent event) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{view, event}, this, false, 1414, 12);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        AppMethodBeat.i(42171);
        // Restores focusability before the field handles the touch; a true result from
        // performClick, which happens only when a click listener is registered on the field, would
        // consume the touch before the field's own handling.
        showKeyboard();
        boolean performClick = view.performClick();
        AppMethodBeat.o(42171);
        return performClick;
    }

    private void onEditFocusChanged(View view, boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{view, new Boolean(hasFocus)}, this, false, 1414, 11).isSupported) {
            return;
        }

        AppMethodBeat.i(42170);
        // State is synced only when a listener is set; gaining focus forces keyboard mode back on
        // and reports the input as visible, while losing focus only forwards the flag.
        if (actionListener != null) {
            actionListener.onEditFocusChanged(hasFocus);
            if (hasFocus) {
                keyboardShown = true;
                updateToggleIcon(keyboardShown);
                actionListener.onInputPanelVisibilityChanged(true);
            }
        }

        AppMethodBeat.o(42170);
    }

    private void onSendClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 1414, 10).isSupported) {
            return;
        }

        AppMethodBeat.i(42169);
        // Empty text sends nothing and stays; with no listener the text also stays, because the
        // field is cleared only after onSendText returns.
        if (editText.getText() == null) {
            AppMethodBeat.o(42169);
            return;
        }
        String text = editText.getText().toString();
        if (!TextUtils.isEmpty(text) && actionListener != null) {
            actionListener.onSendText(text);
            editText.setText("");
        }
        AppMethodBeat.o(42169);
    }

    private void showKeyboard() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1414, 2).isSupported) {
            return;
        }

        AppMethodBeat.i(42160);
        // Only restores focusability; it does not request focus or open the keyboard.
        if (!editText.isFocused()) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
        }
        AppMethodBeat.o(42160);
    }

    /**
     * The parameter means keyboard mode: true shows the emoticons glyph, false the keyboard glyph.
     */
    private void updateToggleIcon(boolean init) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(init)}, this, false, 1414, 3).isSupported) {
            return;
        }

        AppMethodBeat.i(42161);
        IconFontUtils.applyIconFont(keyboardToggleButton, init ? R.string.im_icon_emoticons : R.string.im_icon_keyboard);
        AppMethodBeat.o(42161);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 1414, 4);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        AppMethodBeat.i(42162);
        // Checked only on ACTION_DOWN, so one gesture triggers at most one hide, and the event is
        // still dispatched to children afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isOutsideTouch(this.inputView, ev)) {
            hideKeyboardOnOutsideTouch();
        }
        boolean dispatchEvent;
        // An IndexOutOfBoundsException thrown while children handle the event is swallowed, and
        // the event is reported as not handled.
        try {
            dispatchEvent = super.dispatchTouchEvent(ev);
        } catch (IndexOutOfBoundsException ignore) {
            AppMethodBeat.o(42162);
            return false;
        }
        AppMethodBeat.o(42162);
        return dispatchEvent;
    }

    private void hideKeyboardOnOutsideTouch() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1414, 5).isSupported) {
            return;
        }

        AppMethodBeat.i(42163);
        if (actionListener != null) {
            // The listener hears false before the state reset and the keyboard hide.
            actionListener.onInputPanelVisibilityChanged(false);
        }
        resetInputState();
        KeyboardUtil.hideKeyboard(editText);
        AppMethodBeat.o(42163);
    }

    /**
     * Returns the bar to keyboard mode with no focus; unlike hideKeyboardOnOutsideTouch it neither
     * hides the keyboard nor notifies the listener.
     */
    public void resetInputState() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1414, 6).isSupported) {
            return;
        }

        AppMethodBeat.i(42165);
        clearEditFocus();
        updateToggleIcon(true);
        keyboardShown = true;
        AppMethodBeat.o(42165);
    }

    private void clearEditFocus() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1414, 7).isSupported) {
            return;
        }

        AppMethodBeat.i(42166);
        if (editText != null) {
            editText.clearFocus();
        }
        AppMethodBeat.o(42166);
    }

    private boolean isOutsideTouch(View view, MotionEvent event) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{view, event}, this, false, 1414, 8);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        AppMethodBeat.i(42167);
        // getLeft and getTop are relative to this panel, the same frame as the event coordinates
        // this panel receives in dispatchTouchEvent.
        int left = view.getLeft();
        int top = view.getTop();
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        // Strict comparisons put the edges outside: with top 1600 and height 160, a touch at y
        // 1700 is inside, but y 1600 or 1760 counts as outside.
        boolean downInPanel = (event.getX() > left && event.getX() < right)
                && (event.getY() > top && event.getY() < bottom);

        //判断是否touch到除了当前界面的地方，用在自动隐藏键盘
        boolean bOutsideTouch = !downInPanel;
        AppMethodBeat.o(42167);
        return bOutsideTouch;
    }

    public void attachKeyboardListener(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, this, false, 1414, 9).isSupported) {
            return;
        }

        AppMethodBeat.i(42168);
        // A null or finishing activity is ignored, so no keyboard listener is registered.
        if (activity == null || activity.isFinishing()) {
            AppMethodBeat.o(42168);
            return;
        }
        KeyboardUtil.attach(activity, new IPanelStatusListener() {
            @Override
            public void onKeyboardStatusChanged(boolean visible) {
                if (PatchDispatcher.dispatch(new Object[]{new Boolean(visible)}, this, false, 1413, 0).isSupported) {
                    return;
                }

                AppMethodBeat.i(42059);
                // When the keyboard goes away, focus is cleared, and the listener hears false only
                // if keyboard mode is still on; after a toggle to the other mode keyboardShown is
                // false and the report is skipped.
                if (!visible) {
                    hideEmoticonPanel(SimpleInputPanel.this);
                    if (getActionListener(SimpleInputPanel.this) != null && isKeyboardShown(SimpleInputPanel.this)) {
                        getActionListener(SimpleInputPanel.this).onInputPanelVisibilityChanged(false);
                    }
                }
                AppMethodBeat.o(42059);
            }

            @Override
            public void onKeyboardHeightChanged(int height) {
            }

            // Reports 0 as the height; height changes are ignored.
            @Override
            public int getHeight() {
                return 0;
            }
        }, null);
        AppMethodBeat.o(42168);
    }

    /**
     * These static helpers give the anonymous keyboard listener access to private state;
     * hideEmoticonPanel only clears focus and leaves keyboardShown unchanged.
     */
    public static void hideEmoticonPanel(SimpleInputPanel simpleInputPanel) {
        AppMethodBeat.i(42178);
        simpleInputPanel.clearEditFocus();
        AppMethodBeat.o(42178);
    }

    public static OnActionListener getActionListener(SimpleInputPanel simpleInputPanel) {
        return simpleInputPanel.actionListener;
    }

    public static boolean isKeyboardShown(SimpleInputPanel simpleInputPanel) {
        return simpleInputPanel.keyboardShown;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null silences all callbacks.
     */
    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * 监听信息输入源的变化（键盘，表情）<br/>
     * 监听行为目标的变化（图片，礼物）<br/>
     */
    public interface OnActionListener {

        /**
         * input source changed.
         *
         * @param keyboardShown
         */
        void onInputPanelVisibilityChanged(boolean keyboardShown);

        void onEditFocusChanged(boolean focus);

        void onSendText(String content);

        void onSendImage();

        void onSendGift();
    }
}
