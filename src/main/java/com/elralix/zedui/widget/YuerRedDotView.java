/*
 * A single-line text badge that mirrors a red-dot record kept by the shared RedDotManager.
 * Attributes read at construction set the badge type, id, text, text size, stroke width and
 * optional colors, and init then applies text settings, type and text in that order. While
 * attached with a non-empty id and not forced hidden, the view is registered as a listener. Each
 * record from onRedDotChanged goes through setRedDotInfo, which rebinds the id, switches the type,
 * sets the text and toggles visibility. The type number chooses the measured size, background,
 * default colors, padding and whether onDraw strokes a rounded border.
 */
package com.elralix.zedui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.RedDotListener;
import com.velvatra.lib.reddot.RedDotManager;
import com.velvatra.lib.reddot.view.BubbleDrawable;
import com.velvatra.lux.utils.LuxScreenUtil;

/**
 * 红点
 *
 */
public class YuerRedDotView extends AppCompatTextView implements RedDotListener {

	/**
	 * Key of the record this view follows. Empty or null means no registration, and setRedDotInfo
	 * resets it to empty when it is given a null record.
	 */
	public String badgeId;
	/**
	 * Chooses the rendering. 0 hides the view, and 1 and 3 get a stroked border with swapped
	 * default colors. 2 and 4 pick a background by text length, 4 also measures to a fixed 16dp
	 * square with no text, and 5 uses a bubble drawable.
	 */
	@RedDotInfo.Type
	public int badgeType;
	public String badgeText;
	public int badgeTextSize;
	public int strokeWidth;

	/**
	 * When set, a shown record arriving in onRedDotChanged is marked not shown in the manager
	 * right away, and the re-read record is applied instead.
	 */
	public boolean autoReset;
	/**
	 * While true, this flag overrides everything: setVisibility forces GONE and onRedDotChanged
	 * ignores updates.
	 */
	public boolean alwaysGone;

	public OnBadgeChangeListener badgeChangeListener;//监听红点出现隐藏
	public OnVisibleChangeListener visibleChangeListener;

	/**
	 * Created by the first drawBorder call and reused for every later border.
	 */
	public Paint paint;
	/**
	 * Inset of the border rectangle from each edge, so the stroke stays inside the view bounds.
	 */
	public float borderInset;
	public PaintFlagsDrawFilter drawFilter;
	/**
	 * Zero means no color was configured, and readers then fall back to the defaults for the
	 * current badgeType.
	 */
	public int badgeBgColor = 0;
	public int badgeTextColor = 0;

	public interface OnBadgeChangeListener {
		void onBadgeChanged(RedDotInfo redDotInfo);
	}

	public interface OnVisibleChangeListener {
		void onVisibilityChanged(boolean visible);
	}

	public YuerRedDotView(Context context) {
		this(context, null);
	}

	public YuerRedDotView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YuerRedDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		AppMethodBeat.i(19728);
		init(context, attrs, defStyleAttr);
		AppMethodBeat.o(19728);
	}

	/**
	 * Attributes must be read before setupText uses badgeTextSize and before the type is applied.
	 * setBadgeText runs last because its background and layout depend on the type.
	 */
	public final void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		AppMethodBeat.i(19737);
		readAttributes(context, attrs, defStyleAttr);
		setupText();
		setBadgeType(badgeType);
		setBadgeText(badgeText);
		AppMethodBeat.o(19737);
	}

	@Override
	public void onAttachedToWindow() {
		AppMethodBeat.i(19733);
		super.onAttachedToWindow();
		// Registers only for a real id and when not forced hidden, then applies the current record
		// at once instead of waiting for the next change.
		if (!alwaysGone && !TextUtils.isEmpty(badgeId)) {
			final RedDotManager redDotManager = RedDotManager.getInstance();
			redDotManager.registerListener(badgeId, this);
			final RedDotInfo redDotInfo = redDotManager.getRedDotInfo(badgeId);
			setRedDotInfo(redDotInfo);
		}
		AppMethodBeat.o(19733);
	}

	@Override
	public void onDetachedFromWindow() {
		AppMethodBeat.i(19735);
		// Unregisters on every detach, pairing with registrations made in onAttachedToWindow or
		// bindBadgeId.
		RedDotManager.getInstance().unregisterListener(badgeId, this);
		super.onDetachedFromWindow();
		AppMethodBeat.o(19735);
	}

	@Override
	public void onDraw(Canvas canvas) {
		AppMethodBeat.i(19762);
		super.onDraw(canvas);
		// Only types 1 and 3 get the outlined border, drawn over the text after the normal draw.
		if (badgeType == 3 || badgeType == 1) {
			drawBorder(canvas);
		}
		AppMethodBeat.o(19762);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		AppMethodBeat.i(19761);
		// Type 4 ignores the parent's constraints and the text, and always measures to a 16dp
		// square.
		if (badgeType == 4) {
			int minMeasureSpec = LuxScreenUtil.dp2px(getContext(), 16f);
			setMeasuredDimension(minMeasureSpec, minMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		AppMethodBeat.o(19761);
	}

	public final void drawBorder(Canvas canvas) {
		AppMethodBeat.i(19763);
		// The first call sets up the stroke paint and the canvas draw filter. Later calls only
		// refresh the color and the width.
		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			canvas.setDrawFilter(drawFilter);
		}
		paint.setColor(getBadgeTextColor());
		paint.setStrokeWidth(strokeWidth);
		RectF rectF = new RectF(borderInset, borderInset, getWidth() - borderInset,
				getHeight() - borderInset);
		// A corner radius of half the height makes both ends fully round, giving a pill outline.
		float radius = getHeight() / 2F;
		canvas.drawRoundRect(rectF, radius, radius, paint);
		AppMethodBeat.o(19763);
	}

	public final void readAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		AppMethodBeat.i(19740);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.YuerRedDotView, defStyleAttr, 0);
		if (ta != null) {
			// The type defaults to 0, which makes setBadgeType in init leave the view GONE.
			badgeType = ta.getInt(R.styleable.YuerRedDotView_badgeType, 0);
			badgeId = ta.getString(R.styleable.YuerRedDotView_badgeId);
			badgeText = ta.getString(R.styleable.YuerRedDotView_badgeText);
			badgeTextSize = ta.getDimensionPixelSize(R.styleable.YuerRedDotView_badgeTextSize, LuxScreenUtil.dp2px(context, 10f));
			strokeWidth = ta.getDimensionPixelSize(R.styleable.YuerRedDotView_badgeStrokeWidth, LuxScreenUtil.dp2px(context, 1.5f));
			// strokeWidth / 2 is integer division: a 3px stroke contributes 1px, so with 1dp equal
			// to 3px the inset is 4px.
			borderInset = strokeWidth / 2 + LuxScreenUtil.dp2px(getContext(), 1f);
			// Colors are stored only when the attribute is present, leaving 0 otherwise so the
			// type-based defaults apply later. The fallback depends on badgeType, which was read
			// above.
			if (ta.hasValue(R.styleable.YuerRedDotView_badgeBgColor)) {
				badgeBgColor = ta.getColor(R.styleable.YuerRedDotView_badgeBgColor, getDefaultBadgeBgTextColor());
			}
			if (ta.hasValue(R.styleable.YuerRedDotView_badgeTextColor)) {
				badgeTextColor = ta.getColor(R.styleable.YuerRedDotView_badgeTextColor, getDefaultBadgeTextColor());
			}

			ta.recycle();
		}
		AppMethodBeat.o(19740);
	}

	/**
	 * 绑定badge
	 */
	public final void bindBadgeId(String badgeId) {
		AppMethodBeat.i(19734);
		// Empty ids are ignored, and any current binding is kept.
		if (TextUtils.isEmpty(badgeId)) {
			AppMethodBeat.o(19734);
			return;
		}
		// Registers on the first binding and swaps the registration when the id differs. The same
		// id does not register again.
		if (TextUtils.isEmpty(this.badgeId)) {
			RedDotManager.getInstance().registerListener(badgeId, this);
		} else if (!TextUtils.equals(this.badgeId, badgeId)) {
			RedDotManager.getInstance().unregisterListener(this.badgeId, this);
			RedDotManager.getInstance().registerListener(badgeId, this);
		}
		this.badgeId = badgeId;
		AppMethodBeat.o(19734);
	}


	public final void updateBackground() {
		AppMethodBeat.i(19750);
		//背景颜色
		int bgColor = badgeBgColor != 0 ? badgeBgColor : getDefaultBadgeBgTextColor();
		switch (badgeType) {
			case 2:
			case 4:
				// Types 2 and 4 pick one of four drawables: no text, one character, two
				// characters, or three or more. For example, "99" gets the two-character
				// background.
				if (TextUtils.isEmpty(badgeText)) {
					setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_red_dot, null));
				} else if (badgeText.length() == 1) {
					setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_red_dot_num_one, null));
				} else if (badgeText.length() == 2) {
					setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_red_dot_num_two, null));
				} else {
					setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_red_dot_num_more, null));
				}
				break;
			case 5: {
				// Bubble background with a 6dp by 3dp arrow, filled with the configured or default
				// background color.
				BubbleDrawable bubbleDrawable = new BubbleDrawable(1);
				bubbleDrawable.setArrowSize(LuxScreenUtil.dp2px(getContext(), 6F), LuxScreenUtil.dp2px(getContext(), 3F));
				bubbleDrawable.setBubbleColor(bgColor);
				setBackground(bubbleDrawable);
				break;
			}
			default:
				setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_red_dot, null));
				break;
		}
		AppMethodBeat.o(19750);
	}

	private int getDefaultBadgeTextColor() {
		// Types 1 and 3 default to red text on white; every other type defaults to white text on
		// red.
		return (badgeType == 3 || badgeType == 1 ? 0xFFFF5151 : 0xFFFFFFFF);
	}

	private int getDefaultBadgeBgTextColor() {
		return (badgeType == 3 || badgeType == 1 ? 0xFFFFFFFF : 0xFFFF5151);
	}

	public final void setupText() {
		AppMethodBeat.i(19743);
		// The size is given in raw pixels because badgeTextSize already came from a pixel
		// dimension.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize);
		setSingleLine();
		setMaxLines(1);
		AppMethodBeat.o(19743);
	}

	private int getBadgeTextColor() {
		AppMethodBeat.i(19759);
		int resultColor = (badgeTextColor != 0 ? badgeTextColor : getDefaultBadgeTextColor());
		AppMethodBeat.o(19759);
		return resultColor;
	}

	/**
	 * 是否一直隐藏
	 */
	public void setAlwaysGone(boolean alwaysGone) {
		AppMethodBeat.i(19768);
		this.alwaysGone = alwaysGone;
		if (alwaysGone) {
			setVisibility(GONE);
		} else {
			// Clearing the flag re-reads the current record, so the view reappears only if the
			// manager says it is shown.
			RedDotInfo redDotInfo = RedDotManager.getInstance().getRedDotInfo(badgeId);
			setRedDotInfo(redDotInfo);
		}
		AppMethodBeat.o(19768);
	}

	/**
	 * 设置badgeIds
	 */

	public void setBadgeId(String badgeId) {
		AppMethodBeat.i(19770);
		// Looks up the record for the given id. setRedDotInfo then binds to the record's own id,
		// or unbinds and hides when there is no record.
		RedDotInfo redDotInfo = RedDotManager.getInstance().getRedDotInfo(badgeId);
		setRedDotInfo(redDotInfo);
		AppMethodBeat.o(19770);
	}

	/**
	 * 设置红点展示文案
	 */

	public void setBadgeText(String mText) {
		AppMethodBeat.i(19754);
		badgeText = mText;
		// Type 4 never shows text and leaves visibility untouched. Other types hide themselves
		// when the text is empty.
		if (badgeType == 4) {
			setText("");
		} else if (TextUtils.isEmpty(badgeText)) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			setText(badgeText);
		}
		// Background and padding depend on both the type and the text length, so they are rebuilt
		// after every text change.
		updateBackground();
		updateLayout();
		AppMethodBeat.o(19754);
	}

	public void setBadgeTextColor(int badgeTextColor) {
		AppMethodBeat.i(19760);
		this.badgeTextColor = badgeTextColor;
		setTextColor(badgeTextColor);
		AppMethodBeat.o(19760);
	}

	/**
	 * 设置红点类型
	 */

	public void setBadgeType(@RedDotInfo.Type int type) {
		AppMethodBeat.i(19748);
		badgeType = type;
		// Type 0 hides the view immediately and skips the color update.
		if (badgeType == 0) {
			setVisibility(GONE);
			AppMethodBeat.o(19748);
			return;
		}
		// An explicitly set text color wins over the type default.
		int textColor = badgeTextColor != 0 ? badgeTextColor : getDefaultBadgeTextColor();
		setTextColor(textColor);
		AppMethodBeat.o(19748);
	}

	@Override
	public void onRedDotChanged(RedDotInfo redDotInfo) {
		AppMethodBeat.i(19772);
		if (alwaysGone) {
			AppMethodBeat.o(19772);
			return;
		}
		// Auto-reset path: marks the record not shown and applies the re-read record. The badge
		// listener below still receives the incoming record.
		if (autoReset && redDotInfo != null && redDotInfo.show) {
			RedDotManager.getInstance().setRedDotShow(badgeId, false);
			RedDotInfo rDotInfo = RedDotManager.getInstance().getRedDotInfo(badgeId);
			setRedDotInfo(rDotInfo);
		} else {
			setRedDotInfo(redDotInfo);
		}

		if (badgeChangeListener != null) {
			badgeChangeListener.onBadgeChanged(redDotInfo);
		}
		AppMethodBeat.o(19772);
	}

	public void setRedDotInfo(RedDotInfo redDotInfo) {
		AppMethodBeat.i(19764);
		// A missing record drops the registration and clears the id, so a later attach does not
		// register again, then hides the view.
		if (redDotInfo == null) {
			if (!TextUtils.isEmpty(badgeId)) {
				RedDotManager.getInstance().unregisterListener(badgeId, this);
				badgeId = "";
			}
			setVisibility(GONE);
			AppMethodBeat.o(19764);
			return;
		}
		// Binding comes before the type check, so a record can move this view to a new id.
		bindBadgeId(redDotInfo.id);
		if (redDotInfo.show) {
			setVisibility(VISIBLE);
			// A type change resets both type and text. With the same type, the text is refreshed
			// except for type 4, whose text always stays empty.
			if (badgeType != redDotInfo.type) {
				setBadgeType(redDotInfo.type);
				setBadgeText(redDotInfo.text);
			} else if (badgeType != 4) {
				setBadgeText(redDotInfo.text);
			}
		} else {
			setVisibility(GONE);
		}
		AppMethodBeat.o(19764);
	}

	@Override
	public void setVisibility(int visibility) {
		AppMethodBeat.i(19766);
		// alwaysGone wins over any requested visibility. The listener gets the effective state:
		// true only when not forced hidden and VISIBLE was requested.
		if (alwaysGone) {
			super.setVisibility(GONE);
		} else {
			super.setVisibility(visibility);
		}
		if (visibleChangeListener != null) {
			visibleChangeListener.onVisibilityChanged(!alwaysGone && visibility == VISIBLE);
		}
		AppMethodBeat.o(19766);
	}

	public String getBadgeId() {
		return badgeId;
	}

	public void setVisibleChangeListener(OnVisibleChangeListener visibleChangeListener) {
		this.visibleChangeListener = visibleChangeListener;
	}

	public void setBadgeChangeListener(OnBadgeChangeListener badgeChangeListener) {
		this.badgeChangeListener = badgeChangeListener;
	}

	public final void updateLayout() {
		AppMethodBeat.i(19751);
		// Type 4 drops the minimum width and gets 4dp start and bottom padding, and type 5 pads
		// for its bubble. Other types get a 16dp minimum width, no padding and centered text.
		setGravity(Gravity.START);
		if (badgeType != 4) {
			setMinWidth(LuxScreenUtil.dp2px(getContext(), 16f));
			if (badgeType == 5) {
				int pl = LuxScreenUtil.dp2px(getContext(), 6F);
				int pt = LuxScreenUtil.dp2px(getContext(), 3F);
				int pr = LuxScreenUtil.dp2px(getContext(), 7F);
				setPadding(pl, pt, pl, pr);
			} else {
				setPadding(0, 0, 0, 0);
				setGravity(Gravity.CENTER);
			}
		} else {
			setMinWidth(0);
			setPadding(LuxScreenUtil.dpToPx(4f), 0, 0, LuxScreenUtil.dpToPx(4f));
		}
		AppMethodBeat.o(19751);
	}

}
