/*
 * A chat input bar: a text field with a send area that slides open while it holds text, fixed
 * voice, emotion and image buttons, and a row of up to six tabs built from a list of items. Each
 * text change restarts a 100 ms check that animates the send area's width between 0 and
 * maxPanelWidth. Sending hands the text to OnInputListener, which clears the field by returning
 * true. Button and tab clicks first go to OnInputItemListener.onItemPreClick, which can swallow
 * them, then to onItemClick, whose result sets currentItemVo and the action text and icon colours.
 * Keyboard callbacks store visibility and height, clear the selection on show and show or hide
 * panelView, which must be supplied first through setPanelView or setInputItems.
 */
package com.bx.im.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.bxui.common.IconfontTextView;
import com.bx.im.R;
import com.velvatra.android.keyboard.IKeyboardListener;
import com.velvatra.android.keyboard.util.ConflictUtil;
import com.velvatra.android.keyboard.view.PanelFrameLayout;
import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.button.LuxButton;

import java.util.List;

public class InputView extends FrameLayout implements IKeyboardListener {

    /**
     * Holds itemContainer; both are hidden when setInputItems gets a null or empty list.
     */
    public LinearLayout tabLayout;
    public LinearLayout itemContainer;

    public EditText editText;
    public FrameLayout voiceButton;
    public FrameLayout emotionButton;
    public FrameLayout imageButton;
    public FrameLayout expandLayout;

    public IconfontTextView leftIcon;
    public IconfontTextView actionText;
    public IconfontTextView rightIcon;

    public LuxButton sendButton;
    public BadgeView badgeView;

    /**
     * The item whose onItemClick returned true, or null. It is cleared when the keyboard shows,
     * and a non-null value keeps panelView visible when the keyboard hides.
     */
    public InputItemVo currentItemVo;
    /**
     * Built once in initView; emotion clicks pass it to the listeners with position -1 because it
     * is not a tab.
     */
    public InputItemVo emotionItemVo;
    /**
     * The full list from setInputItems, which may be longer than the six tabs shown; selectItem
     * searches it by type.
     */
    public List<InputItemVo> items;

    /**
     * Static, so every InputView shares these; each initView writes the same values, 76dp for the
     * open width and 54dp for buttonThreshold.
     */
    public static int maxPanelWidth;
    public static int buttonThreshold;

    /**
     * Set only from onKeyboardShowing and onKeyboardHeightChanged.
     */
    public boolean keyboardVisible;
    public int keyboardHeight;

    public PanelFrameLayout panelView;

    public OnInputItemListener itemListener;
    public OnInputListener inputListener;
    public OnTextChangeListener textChangeListener;
    public KeyboardActionListener keyboardActionListener;

    /**
     * Every constructor inflates and wires the children through initView.
     */
    public InputView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public InputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public InputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    // Expands or collapses the send area depending on whether there is text
    public Runnable textCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (editText == null) {
                return;
            }
            // A non-empty field opens the send area to maxPanelWidth and an empty one closes it to
            // 0.
            animateExpand(editText.length() != 0);
        }
    };

    private void onSendClick(View v) {
        submitEditorText();
    }

    private void onEmotionClick(View v) {
        // The badge is hidden only when the click is not intercepted.
        if (!interceptItemClick(-1, v, emotionItemVo)) {
            badgeView.hide();
            onItemSelected(-1, v, emotionItemVo);
        }
    }

    private void onItemTabClick(int position, InputItemVo vo, CheckableRedLayout tabView, View view) {
        if (!interceptItemClick(position, view, vo)) {
            onItemSelected(position, view, vo);
            // Only tabs whose item has a badgeId drop their badge once clicked.
            if (!TextUtils.isEmpty(vo.badgeId)) {
                tabView.hideBadge();
            }
        }
    }

    /**
     * Clamps the animated width to 0..maxPanelWidth. With a 76dp maximum, 60dp is above the 54dp
     * threshold, so the send button shows and alpha is 60/76 ≈ 0.79; at 62dp the ratio 0.816
     * passes 0.8 and alpha snaps to 1.
     */
    private void onExpandAnimationUpdate(ValueAnimator valueAnimator) {
        if (expandLayout == null) {
            return;
        }
        int value = (int) valueAnimator.getAnimatedValue();
        if (value < 0) {
            value = 0;
        } else if (value > maxPanelWidth) {
            value = maxPanelWidth;
        }
        if (value > buttonThreshold) {
            sendButton.setVisibility(VISIBLE);
        } else {
            sendButton.setVisibility(GONE);
        }
        float ratio = value * 1f / maxPanelWidth;
        if (ratio > 0.8F) {
            ratio = 1.0f;
        }
        // animateExpand reads this width back as the start of the next animation, so it must
        // reflect the last frame.
        expandLayout.getLayoutParams().width = value;
        expandLayout.setAlpha(ratio);
        expandLayout.requestLayout();
    }

    public void initView(Context context) {
        // Attaching to this view is what lets the findViewById calls below find the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.N1, this, true);

        maxPanelWidth = LuxScreenUtil.dp2px(76f);
        buttonThreshold = LuxScreenUtil.dp2px((float) 54.0f);

        editText = findViewById(R.id.u1);
        sendButton = findViewById(R.id.w4);
        // The send button and the whole expand area both submit the field's text.
        sendButton.setOnClickListener(v -> submitEditorText());
        expandLayout = findViewById(R.id.L1);
        leftIcon = findViewById(R.id.F2);
        actionText = findViewById(R.id.B2);
        rightIcon = findViewById(R.id.C2);

        voiceButton = findViewById(R.id.P1);
        emotionButton = findViewById(R.id.D1);
        imageButton = findViewById(R.id.E1);
        badgeView = findViewById(R.id.X5);

        tabLayout = findViewById(R.id.C5);
        itemContainer = findViewById(R.id.J4);

        // onTextChanged records where the latest change started and how many characters it added;
        // afterTextChanged forwards those values.
        editText.addTextChangedListener(new TextWatcher() {

            int start;
            int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removing before posting means only the last edit in a burst runs the check:
                // three keystrokes 50 ms apart trigger one check, 100 ms after the last.
                removeCallbacks(textCheckRunnable);
                postDelayed(textCheckRunnable, 100);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged2(getContext(), editable, start, count);
                }
            }
        });

        expandLayout.setOnClickListener((v) -> onSendClick(v));
        // Emotion clicks are wired separately from bindItemButton because they also hide
        // badgeView.
        emotionItemVo = new InputItemVo("emotion_action", IconStyle.EMOJI);
        emotionButton.setOnClickListener((v) -> onEmotionClick(v));

        bindItemButton(voiceButton, new InputItemVo("voice_action", IconStyle.VOICE));
        bindItemButton(imageButton, new InputItemVo("image_action", IconStyle.IMAGE));
    }

    /**
     * With no listener this is false, so the click goes on to onItemSelected.
     */
    public final boolean interceptItemClick(int position, View v, InputItemVo vo) {
        return itemListener != null && itemListener.onItemPreClick(position, v, vo);
    }

    private void handleItemClick(InputItemVo vo, View view) {
        if (!interceptItemClick(-1, view, vo)) {
            onItemSelected(-1, view, vo);
        }
    }

    public final void bindItemButton(FrameLayout fl, InputItemVo vo) {
        fl.setOnClickListener((v) -> {
            handleItemClick(vo, v);
        });
    }

    /**
     * Animates over 200 ms from the current width to 0 or maxPanelWidth. It returns early when the
     * width already equals the target, so repeated checks with unchanged text start no animation.
     */
    public final void animateExpand(boolean expand) {
        FrameLayout fl = expandLayout;
        if (fl == null || fl.getLayoutParams() == null) {
            return;
        }
        int targetWidth = 0;
        if (expand) {
            targetWidth = maxPanelWidth;
        }
        int width = fl.getLayoutParams().width;
        if (targetWidth == width) {
            return;
        }

        ValueAnimator va = ValueAnimator.ofInt(width, targetWidth);
        va.setDuration(200);
        va.addUpdateListener((value) -> onExpandAnimationUpdate(value));
        va.start();
    }

    /**
     * Does nothing without an itemListener, leaving currentItemVo as it was. The view passed in
     * chooses which labels and colours change.
     */
    public final void onItemSelected(int index, View view, InputItemVo vo) {
        if (itemListener != null) {
            boolean b = itemListener.onItemClick(index, view, vo);
            if (b) {
                currentItemVo = vo;
            } else {
                currentItemVo = null;
            }

            // For emotion, a true result shows one action string and a false result shows the
            // other and brings the keyboard back; both icons return to colour I.
            if (emotionButton == view) {
                actionText.setText(b ? R.string.K0 : R.string.D0);
                if (!b) {
                    ConflictUtil.showKeyboard(panelView, editText);
                }
                leftIcon.setTextColor(LuxResourcesKt.getResColor(R.color.I));
                rightIcon.setTextColor(LuxResourcesKt.getResColor(R.color.I));
            } else {
                // Voice and image highlight one icon with colour i and reset the other; tab views
                // match neither, so only the action text changes.
                actionText.setText(R.string.D0);

                if (voiceButton == view) {
                    rightIcon.setTextColor(LuxResourcesKt.getResColor(R.color.I));
                    leftIcon.setTextColor(LuxResourcesKt.getResColor(R.color.i));
                } else if (imageButton == view) {
                    leftIcon.setTextColor(LuxResourcesKt.getResColor(R.color.I));
                    rightIcon.setTextColor(LuxResourcesKt.getResColor(R.color.i));
                }
            }
        }
    }

    public final void submitEditorText() {
        dispatchInput(editText.getText().toString());
    }

    public void submitInput(String content) {
        dispatchInput(content);
    }

    /**
     * The field is cleared only when the listener accepts the text, even when the text came from
     * submitInput. With no listener, nothing happens.
     */
    public final void dispatchInput(String content) {
        if (inputListener != null) {
            if (inputListener.onInputSubmit(content)) {
                editText.setText("");
            }
        }
    }

    public void setPanelView(PanelFrameLayout view) {
        this.panelView = view;
    }

    public void setOnInputListener(OnInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setOnInputItemListener(OnInputItemListener listener) {
        itemListener = listener;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public EditText getInputView() {
        return editText;
    }

    /**
     * panelView is stored even for an empty list. The empty case returns before removeAllViews and
     * leaves the old tabs and items untouched.
     */
    public void setInputItems(PanelFrameLayout panelView, List<InputItemVo> items) {
        this.panelView = panelView;
        if (items == null || items.size() == 0) {
            itemContainer.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            return;
        }
        itemContainer.removeAllViews();
        this.items = items;
        // Caps the tabs at six.
        final int size = Math.min(items.size(), 6);
        final int tabWidth = LuxScreenUtil.dp2px(31f);
        final int tabHeight = LuxScreenUtil.dp2px(38f);
        // Even gaps across the screen minus 33dp of insets. On a 1080px screen at 3x density with
        // six tabs: (1080 − 6·93 − 99) / 5 = 423 / 5 = 84px. A single tab gets 0, which also
        // avoids dividing by zero.
        final int space = size > 1
                ? (LuxScreenUtil.getScreenWidth() - (tabWidth * size) - LuxScreenUtil.dp2px(33f)) / (size - 1)
                : 0;
        // All tabs after the first share this params object with its start margin; the first gets
        // fresh params with no margin, so gaps fall only between tabs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tabWidth, tabHeight);
        lp.setMarginStart(space);
        for (int i = 0; i < size; i++) {
            // The sixth slot always shows the last item
            int index = i == 5 ? items.size() - 1 : i;
            LinearLayout.LayoutParams lp2 = lp;
            if (i == 0) {
                lp2 = new LinearLayout.LayoutParams(tabWidth, tabHeight);
            }
            // With eight items, slots 0–4 show items 0–4 and slot 5 shows item 7, so items 5 and 6
            // get no tab.
            final InputItemVo vo = this.items.get(index);
            CheckableRedLayout tabView = new CheckableRedLayout(getContext());
            tabView.setDuplicateParentStateEnabled(true);
            tabView.setCheckableResource(vo);
            // The tag is the slot number, not the list index; selectItem matches on it.
            tabView.setTag(i);
            final int position = i;
            tabView.setOnClickListener((view) -> onItemTabClick(position, vo, tabView, view));
            itemContainer.addView(tabView, lp2);
        }
        tabLayout.setVisibility(View.VISIBLE);
        itemContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Recolours each tab from its checked state; refreshItemStates below reapplies the theme
     * colour instead.
     */
    public void toggleItemStates() {
        int count = itemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof CheckableRedLayout) {
                CheckableRedLayout tab = (CheckableRedLayout) child;
                if (tab.isChecked()) {
                    tab.applySelectColor();
                } else {
                    tab.applyDefaultColor();
                }
            }
        }
    }

    public void refreshItemStates() {
        int count = itemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof CheckableRedLayout) {
                CheckableRedLayout tab = (CheckableRedLayout) child;
                tab.applyThemeColor();
            }
        }
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void setKeyboardActionListener(KeyboardActionListener keyboardActionListener) {
        this.keyboardActionListener = keyboardActionListener;
    }

    /**
     * Show events are ignored while this view lacks focus; hide events always pass. The listener
     * gets the height last stored by onKeyboardHeightChanged.
     */
    @Override
    public void onKeyboardShowing(boolean visible) {
        if (!hasFocus() && visible) {
            return;
        }
        this.keyboardVisible = visible;
        if (keyboardActionListener != null) {
            keyboardActionListener.onKeyboardVisibilityChanged(keyboardHeight, visible);
        }
        // Showing puts the panel in INVISIBLE rather than GONE, so it keeps its space. Hiding
        // removes the panel only when no item is selected.
        if (visible) {
            resetSelection();
            if (inputListener != null) {
                inputListener.onInputFocus();
            }
            if (panelView != null) {
                panelView.setVisibility(INVISIBLE);
            }
        } else {
            if (currentItemVo == null && panelView != null) {
                panelView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    /**
     * Unchecks every tab and restores the default action text and icon colours. The null checks
     * let it run before initView has found those views.
     */
    public void resetSelection() {
        currentItemVo = null;
        int count = itemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof CheckableRedLayout) {
                CheckableRedLayout icon = (CheckableRedLayout) child;
                icon.setChecked(false);
            }
        }
        if (actionText != null) {
            actionText.setText(R.string.D0);
        }
        if (leftIcon != null) {
            leftIcon.setTextColor(LuxResourcesKt.getResColor(R.color.I));
        }

        if (rightIcon != null) {
            rightIcon.setTextColor(LuxResourcesKt.getResColor(R.color.I));
        }
    }

    /**
     * itemIndex is matched against the child position, which equals the slot number. A count of
     * zero or less hides the tip, and an index with no tab changes nothing.
     */
    public void setItemBadge(int itemIndex, int count) {
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof CheckableRedLayout) {
                CheckableRedLayout icon = (CheckableRedLayout) child;
                if (itemIndex == i) {
                    if (count > 0) {
                        icon.showTipText(String.valueOf(count));
                    } else {
                        icon.hideTipText();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Finds the first item of the given type, maps it to its slot and clicks that tab, so the
     * normal intercept and select path runs. items is read directly, so a non-empty setInputItems
     * call must come first.
     */
    public void selectItem(String type) {
        int size = items.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            InputItemVo vo = items.get(i);
            if (vo != null) {
                if (TextUtils.equals(type, vo.type)) {
                    index = i;
                    break;
                }
            }
        }
        if (index < 0) {
            return;
        }
        // Beyond six items, only the last item has a tab (slot 5). With eight items, a match at
        // index 7 becomes slot 5 and a match at index 6 is ignored.
        if (size > 6 && index >= 5) {
            if (index != size - 1) {
                return;
            }
            index = 5;
        }

        int count = itemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = itemContainer.getChildAt(i);
            if (view != null) {
                Integer num = (Integer) view.getTag();
                if (index == num) {
                    view.performClick();
                    break;
                }
            }
        }
    }

    /**
     * Width of the last tab; this is 0 before layout or when there are no tabs.
     */
    public int getChildTabWidth() {
        int childCount = itemContainer.getChildCount();
        if (childCount == 0) {
            return 0;
        }
        return itemContainer.getChildAt(childCount - 1).getWidth();
    }

    public InputItemVo getCurrentItemVo() {
        return currentItemVo;
    }

    public interface KeyboardActionListener {
        void onKeyboardVisibilityChanged(int keyboardHeight, boolean visible);
    }

    /**
     * onItemPreClick returns true to swallow a click; onItemClick returns true to make the item
     * current.
     */
    public interface OnInputItemListener {
        boolean onItemPreClick(int index, View v, InputItemVo itemVo);

        boolean onItemClick(int index, View v, InputItemVo itemVo);
    }

    /**
     * onInputFocus fires when the keyboard shows while this view has focus; onInputSubmit returns
     * true to clear the field.
     */
    public interface OnInputListener {
        void onInputFocus();

        boolean onInputSubmit(String text);
    }

    /**
     * start and count come from the latest onTextChanged call.
     */
    public interface OnTextChangeListener {
        void onTextChanged2(Context ctx, Editable editable, int start, int count);
    }
}
