/*
 * Shared base for JS-driven LuxButton nodes; it is abstract, so concrete nodes build the view. The
 * per-prop blend applies simple props at once and skips the border, color and gradient props. The
 * group blend then applies those from the whole props object, because each one combines several
 * props, such as width with color or normal with pressed and disabled colors. Fields keep the last
 * border and gradient values between blends, so a later partial update merges with earlier ones.
 * Two bridge getters report the button's disabled and selected state back to JS.
 */
package com.velvatra.briralio_lux;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.github.pengfeizhou.jscore.JSArray;
import com.github.pengfeizhou.jscore.JSNumber;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.widget.button.LuxButton;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricUtils;

public abstract class BriralioLuxButtonNode extends ViewNode<LuxButton> {
    public BriralioLuxButtonNode(DoricContext context) {
        super(context);
    }

    @Override
    public void blend(LuxButton luxButton, String s,JSValue value) {
        switch (s) {
            case "text": {
                if(value.isString()){
                    luxButton.setText(value.asString().value());
                }
                break;
            }
            case "textSize":
                if(value.isNumber()){
                    // The size is applied in dip units, so a JS value of 16 means 16 dp.
                    luxButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value.asNumber().toFloat());
                }
                break;
            case "cornerRadius":
                if(value.isNumber()){
                    // The radius is passed unconverted, unlike borderWidth, which goes through
                    // dp2px.
                    luxButton.setCornerRadius(value.asNumber().toInt());
                }
                break;
            case "selected":
                if(value.isBoolean()){
                    luxButton.setSelected(value.asBoolean().value());
                }
                break;
            case "disable":
                if(value.isBoolean()){
                    // JS sends "disable", so the value is inverted before it becomes the view's
                    // enabled flag.
                    luxButton.setEnabled(!value.asBoolean().value());
                }
                break;
            // the following props are applied together in blend(JSObject)
            case "textColor":
                break;
            case "selectedColors":
                break;
            case "disabledColors":
                break;
            case "borderWidth":
                break;
            case "borderColor":
                break;
            case "gradientOrientation":
                break;
            case "normalColors":
                break;
            case "pressedColors":
                break;
            default:
            super.blend(luxButton, s, value);
        }
    }

    @Override
    public void blend(JSObject group) {
        // Base handling runs first; then border, gradient colors and text color are applied from
        // the same props object, in that order.
        super.blend(group);
        applyBorder(group);
        applyColors(group);
        applyTextColor(group);
    }

    /**
     * These fields keep their values across blends; each blend overwrites only the entries its
     * props carry.
     */
    public int borderWidth = 0;
    public ColorStateList borderColorList = null;
    public int[] normalColors = null;
    public int[] pressedColors = null;
    public int[] disabledColors = null;
    /**
     * Left-to-right is the default, matching the fallback in parseOrientation.
     */
    public GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;

    public final void applyColors(JSObject props) {
        JSValue selectedColors = props.getProperty("selectedColors");
        if (selectedColors.isArray()) {
            // Selected colors go straight to the view and are not stored, unlike the other color
            // arrays.
            mView.setSelectedColors(parseColors(selectedColors.asArray()));
        }
        JSValue normalColors = props.getProperty("normalColors");
        if (normalColors.isArray()) {
            this.normalColors = parseColors(normalColors.asArray());
        }
        JSValue pressedColors = props.getProperty("pressedColors");
        if (pressedColors.isArray()) {
            this.pressedColors = parseColors(pressedColors.asArray());
        }
        JSValue disabledColors = props.getProperty("disabledColors");
        if (disabledColors.isArray()) {
            this.disabledColors = parseColors(disabledColors.asArray());
        }

        JSValue gradientOrientation = props.getProperty("gradientOrientation");
        if (gradientOrientation.isNumber()) {
            this.gradientOrientation = parseOrientation(gradientOrientation.asNumber());
        }

        // Pressed and disabled default to the normal colors, so a single normalColors array looks
        // the same in every state. The fallback is not stored in the fields, so a later blend that
        // changes only normalColors also changes pressed and disabled when they were never set.
        if (this.normalColors != null) {
            // For example, normalColors [A, B] with pressed and disabled never set gives the view
            // [A, B] for all three states.
            int[] pressedList = this.pressedColors != null ? this.pressedColors : this.normalColors;
            int[] disabledList = this.disabledColors != null ? this.disabledColors : this.normalColors;
            mView.setGradientColors(
                    this.normalColors,
                    pressedList,
                    disabledList,
                    this.gradientOrientation
            );
        }
    }

    public final void applyBorder(JSObject props) {
        JSValue borderWidth = props.getProperty("borderWidth");
        JSValue borderColor = props.getProperty("borderColor");
        // Runs when either value is present; the missing one keeps its stored value. For example,
        // a later blend that sends only borderColor reuses the border width from earlier.
        if (!borderWidth.isNull() || !borderColor.isNull()) {
            if (borderWidth.isNumber()) {
                this.borderWidth = DoricUtils.dp2px(borderWidth.asNumber().toFloat());
            }
            if (borderColor.isNumber()) {
                this.borderColorList = ColorStateList.valueOf(borderColor.asNumber().toInt());
            } else if (borderColor.isObject()) {
                // ColorStateList uses the first spec that matches, so disabled wins over selected,
                // selected wins over pressed, and the empty spec covers every other state.
                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_selected},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                };
                JSValue normal = borderColor.asObject().getProperty("normal");
                JSValue disabled = borderColor.asObject().getProperty("disabled");
                // A state without a numeric color falls back to normal, so {normal: N, pressed: P}
                // gives the colors [N, N, P, N].
                if (!disabled.isNumber()) {
                    disabled = normal;
                }
                JSValue selected = borderColor.asObject().getProperty("selected");
                if (!selected.isNumber()) {
                    selected = normal;
                }
                JSValue pressed = borderColor.asObject().getProperty("pressed");
                if (!pressed.isNumber()) {
                    pressed = normal;
                }

                int[] colors = new int[]{disabled.asNumber().toInt(),
                        selected.asNumber().toInt(),
                        pressed.asNumber().toInt(),
                        normal.asNumber().toInt()};
                this.borderColorList = new ColorStateList(states, colors);
            }
                // Called whenever either border prop is present, with the stored width and color
                // list; the list stays null until a color has been given.
                mView.setBorder(this.borderWidth, this.borderColorList);

        }
    }

    /**
     * Each step from 0 to 7 turns the gradient direction 45 degrees clockwise, starting from
     * top-to-bottom; any other number gives left-to-right.
     */
    public final GradientDrawable.Orientation parseOrientation(JSNumber orientation) {
        switch (orientation.toInt()) {
            case 0:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 1:
                return GradientDrawable.Orientation.TR_BL;
            case 2:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 3:
                return GradientDrawable.Orientation.BR_TL;
            case 4:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 5:
                return GradientDrawable.Orientation.BL_TR;
            case 6:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 7:
                return GradientDrawable.Orientation.TL_BR;
        }
        return GradientDrawable.Orientation.LEFT_RIGHT;
    }

    /**
     * Produces one int per element, in array order; an empty JS array gives an empty int array.
     */
    public final int[] parseColors(JSArray colors) {
        int[] parsedColor = new int[colors.size()];
        for (int i = 0; i < colors.size(); i++) {
            parsedColor[i] = colors.get(i).asNumber().toInt();
        }
        return parsedColor;
    }

    /**
     * A number sets one color for every state; an object uses the same state order and normal
     * fallback as the border color.
     */
    public final void applyTextColor(JSObject props) {
        JSValue textColor = props.getProperty("textColor");
        if (textColor.isNumber()) {
            mView.setTextColor(textColor.asNumber().toInt());
        } else if (textColor.isObject()) {
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_selected},
                    new int[]{android.R.attr.state_pressed},
                    new int[]{}
            };
            JSValue normal = textColor.asObject().getProperty("normal");
            JSValue disabled = textColor.asObject().getProperty("disabled");
            if (!disabled.isNumber()) {
                disabled = normal;
            }
            JSValue selected = textColor.asObject().getProperty("selected");
            if (!selected.isNumber()) {
                selected = normal;
            }
            JSValue pressed = textColor.asObject().getProperty("pressed");
            if (!pressed.isNumber()) {
                pressed = normal;
            }

            int[] colors = new int[]{disabled.asNumber().toInt(),
                    selected.asNumber().toInt(),
                    pressed.asNumber().toInt(),
                    normal.asNumber().toInt()};
            ColorStateList colorList = new ColorStateList(states, colors);
            mView.setTextColor(colorList);
        }
    }

    @DoricMethod
    public boolean getDisabled() {
        return !getView().isEnabled();
    }

    @DoricMethod
    public boolean getSelected() {
        return getView().isSelected();
    }
}
