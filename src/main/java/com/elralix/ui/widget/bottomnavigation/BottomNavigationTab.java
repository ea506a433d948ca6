/*
 * Holds the state and behaviour shared by every bottom navigation tab. Subclasses inflate a layout
 * in initView and fill the view fields. This class then switches the title text, the title colour,
 * the icon's selected flag and the badge when the selection changes. Icon art can be an SVGA
 * animation, decoded either from asset names or from local files through parseSvgaFile. Each
 * decoded drawable is cached in selectedDrawable or unselectedDrawable, so later calls reuse it.
 * svgaMode and checkedEnabled decide which drawable is shown and whether it is stepped to a frame
 * or played in full.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import org.jetbrains.annotations.NotNull;

/**
 * Supports icons, active text colors and badges
 */
public class BottomNavigationTab extends FrameLayout {

    /**
     * These views are not set here. Each subclass's initView fills them from its inflated layout,
     * and the state and load methods dereference titleView and iconView, so they must be set
     * before any of those methods run.
     */
    public View contentView;
    public TextView titleView;
    public SVGAImageView iconView;
    public TextView hintView;
    public FrameLayout badgeContainer;

    public FrameLayout iconFrame;

    /**
     * Target widths for the resize animation in ShiftingBottomNavigationTab; this class never
     * reads them.
     */
    public int selectedWidth;
    public int unselectedWidth;

    /**
     * Cached decoded drawables. Once one is non-null, the load methods reuse it instead of
     * decoding again, so changing the source file or asset name later has no effect while the
     * cache holds a value.
     */
    public Drawable selectedDrawable;
    public Drawable unselectedDrawable;
    public File selectedSvgaFile;
    public File unselectedSvgaFile;
    public String selectedSvgaUrl, unselectedSvgaUrl;

    /**
     * svgaMode selects checkedText as the selected title and enables the unselected-asset branches
     * of the load methods. checkedEnabled, combined with svgaMode, chooses frame stepping over
     * full playback and checkedText as the unselected title.
     */
    public boolean svgaMode = false;
    public boolean checkedEnabled = false;
    /**
     * defaultText is the selected title when svgaMode is off. normalText, declared below, is the
     * unselected title unless svgaMode and checkedEnabled are both true.
     */
    public String defaultText;
    public String checkedText;

    /**
     * selectedTextColor is applied only when setSelectedState gets animate true; with false,
     * defaultTextColor is used.
     */
    public int selectedTextColor;
    public int unselectedTextColor;

    /**
     * Set by subclass initView methods and used as padding animation targets by
     * FixedBottomNavigationTab.
     */
    public int selectedPaddingTop;
    public int unselectedPaddingTop;

    /**
     * Optional badge. It is told true on select and false on unselect.
     */
    public IBadgeItem badgeItem;
    public String normalText;
    public int defaultTextColor;

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    /**
     * Must be assigned by the owner. parseSvgaFile and loadSvgaUrlsForState return early while it
     * is null.
     */
    public SVGAParser svgaParser;

    public BottomNavigationTab(Context context) {
        super(context);
        initView();
    }

    public BottomNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public BottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Called from every constructor. Overrides inflate their layout and then call this to make the
     * tab wrap its width and fill its parent's height. Because it runs inside the superclass
     * constructor, a subclass's own field initializers have not run yet when an override executes.
     */
    public void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Opens the file and hands the stream to svgaParser for asynchronous decoding, keyed by the
     * MD5 hex of the absolute path. It returns without calling callback when the parser is
     * missing, the file is null or absent, or the stream cannot be opened.
     */
    public void parseSvgaFile(File file, SVGAParser.ParseCompletion callback) {
        if (svgaParser == null
                || file == null || !file.exists()) {
            return;
        }
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
        } catch (Exception exception) {
            Log.e("showSvgaLocalFile", "showSvgaLocalFile file:" + file.toString() + "  is fail");
        }
        if (fin == null) {
            return;
        }
        svgaParser.decodeFromInputStream(fin, md5Hex(file.getAbsolutePath()), callback, true);
    }

    public void setSelectedState(boolean animate, int duration) {
        titleView.setText(svgaMode?checkedText:defaultText);
        // Marking the icon selected before any drawable loads lets load callbacks that complete
        // later see the tab as selected and pick frame 1.
        iconView.setSelected(true);
        // An animated select uses selectedTextColor; a non-animated select uses defaultTextColor,
        // which may differ.
        if (animate) {
            titleView.setTextColor(selectedTextColor);
        } else {
            titleView.setTextColor(defaultTextColor);
        }
        if (badgeItem != null) {
            badgeItem.onSelectedChanged(true);
        }
    }

    /**
     * On first use, decodes the asset named by selectedSvgaUrl and caches it; later calls reuse
     * the cache and ignore the argument. A selected icon goes to frame 1, an unselected one to
     * frame 0. A decode error changes nothing, so the previous image stays.
     */
    public void loadSelectedSvgaUrl(String selectedSvgaUrl) {
        if (selectedDrawable == null) {
            svgaParser.decodeFromAssets(selectedSvgaUrl, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    selectedDrawable = new SVGADrawable(videoItem);
                    iconView.setImageDrawable(selectedDrawable);
                    if (iconView.isSelected()) {
                        iconView.stepToFrame(1, true);
                    } else {
                        iconView.stepToFrame(0, false);
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            iconView.setImageDrawable(selectedDrawable);
            if (iconView.isSelected()) {
                iconView.stepToFrame(1, true);
            } else {
                iconView.stepToFrame(0, false);
            }
        }
    }

    /**
     * With svgaMode on and a non-empty unselected asset name, shows the unselected asset. With
     * checkedEnabled it is stepped to frame 1 or 0 by selection; without it, it plays in full.
     * Every other case falls back to loadSelectedSvgaUrl. For example, svgaMode true,
     * checkedEnabled false and a non-empty name decodes that asset once and then starts the
     * animation on each call.
     */
    public void loadSvgaUrlsForState(String selectedSvgaUrl, String unselectedSvgaUrl) {
        if (svgaParser == null) {
            return;
        }
        if (svgaMode && !TextUtils.isEmpty(unselectedSvgaUrl)) {
            if (checkedEnabled) {
                if (unselectedDrawable == null) {
                    svgaParser.decodeFromAssets(unselectedSvgaUrl, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            unselectedDrawable = new SVGADrawable(videoItem);
                            iconView.setImageDrawable(unselectedDrawable);
                            if (iconView.isSelected()) {
                                iconView.stepToFrame(1, true);
                            } else {
                                iconView.stepToFrame(0, false);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    iconView.setImageDrawable(unselectedDrawable);
                    if (iconView.isSelected()) {
                        iconView.stepToFrame(1, true);
                    } else {
                        iconView.stepToFrame(0, false);
                    }
                }
            } else {
                // Without checkedEnabled, the selected flag is ignored and the whole animation
                // plays.
                if (unselectedDrawable == null) {
                    svgaParser.decodeFromAssets(unselectedSvgaUrl, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            unselectedDrawable = new SVGADrawable(videoItem);
                            iconView.setImageDrawable(unselectedDrawable);
                            iconView.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    iconView.setImageDrawable(unselectedDrawable);
                    iconView.startAnimation();
                }
            }
        } else {
            loadSelectedSvgaUrl(selectedSvgaUrl);
        }
    }

    /**
     * File counterpart of loadSelectedSvgaUrl. Because decoding goes through parseSvgaFile,
     * nothing is shown on first use when the file is missing or svgaParser is null. The frame is
     * set to 1 before the drawable is displayed.
     */
    public void loadSelectedSvgaFile(File selectedSvgaFile) {
        if (selectedDrawable == null) {
            parseSvgaFile(selectedSvgaFile, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    selectedDrawable = new SVGADrawable(videoItem);
                    ((SVGADrawable) selectedDrawable).setCurrentFrame(1);
                    iconView.setImageDrawable(selectedDrawable);
                    if (iconView.isSelected()) {
                        iconView.stepToFrame(1, true);
                    } else {
                        iconView.stepToFrame(0, false);
                    }

                }

                @Override
                public void onError() {

                }
            });
        } else {
            // selectedDrawable is a public plain Drawable field, so the frame is forced only when
            // the cached value is an SVGADrawable.
            if (selectedDrawable instanceof SVGADrawable) {
                ((SVGADrawable) selectedDrawable).setCurrentFrame(1);

            }
            iconView.setImageDrawable(selectedDrawable);
            if (iconView.isSelected()) {
                iconView.stepToFrame(1, true);
            } else {
                iconView.stepToFrame(0, false);
            }
        }
    }

    /**
     * Same decision as loadSvgaUrlsForState but for files. A null unselected file, or svgaMode
     * off, falls back to the selected file. Here the parser check happens only inside
     * parseSvgaFile, so the cached branches still work without a parser.
     */
    public void loadSvgaFilesForState(File selectedSvgaFile, File unselectedSvgaFile) {
        if (svgaMode) {
            if (unselectedSvgaFile == null) {
                loadSelectedSvgaFile(selectedSvgaFile);
            } else {
                if (checkedEnabled) {
                    if (unselectedDrawable == null) {
                        parseSvgaFile(unselectedSvgaFile, new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                unselectedDrawable = new SVGADrawable(videoItem);
                                iconView.setImageDrawable(unselectedDrawable);
                                if (iconView.isSelected()) {
                                    iconView.stepToFrame(1, true);
                                } else {
                                    iconView.stepToFrame(0, false);
                                }

                            }

                            @Override
                            public void onError() {

                            }
                        });
                    } else {
                        iconView.setImageDrawable(unselectedDrawable);
                        if (iconView.isSelected()) {
                            iconView.stepToFrame(1, true);
                        } else {
                            iconView.stepToFrame(0, false);
                        }
                    }
                } else {
                    if (unselectedDrawable == null) {
                        parseSvgaFile(unselectedSvgaFile, new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                unselectedDrawable = new SVGADrawable(videoItem);
                                iconView.setImageDrawable(unselectedDrawable);
                                iconView.startAnimation();

                            }

                            @Override
                            public void onError() {

                            }
                        });
                    } else {
                        iconView.setImageDrawable(unselectedDrawable);
                        iconView.startAnimation();
                    }
                }
            }
        } else {
            loadSelectedSvgaFile(selectedSvgaFile);
        }
    }

    /**
     * Mirrors setSelectedState. unselectedTextColor is always used whatever animate is, and the
     * title is checkedText only when svgaMode and checkedEnabled are both true, otherwise
     * normalText.
     */
    public void setUnselectedState(boolean animate, int duration) {
        titleView.setText(svgaMode&& checkedEnabled?checkedText:normalText);
        titleView.setTextColor(unselectedTextColor);
        iconView.setSelected(false);
        if (badgeItem != null) {
            badgeItem.onSelectedChanged(false);
        }
    }

    /**
     * Converts the given path into an MD5 hex cache key, falling back to the raw path on failure.
     */
    public final String md5Hex(String keyString) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(keyString.getBytes("UTF-8"));
            byte[] encryption = md.digest();
            // %02x gives two lowercase hex digits per byte, and a byte is widened unsigned, so -1
            // becomes "ff". The 16-byte MD5 digest yields a 32-character key.
            for (byte aEncryption : encryption) {
                sb.append(String.format("%02x", aEncryption));
            }
        } catch (Exception e) {
            // Only getInstance or getBytes can throw, and both come before the loop, so the
            // builder is still empty and the key is exactly the raw path.
            sb.append(keyString);
            Log.e("buildCacheKey", "path:" + keyString + " covert key is fail");
        }
        return sb.toString();
    }
}
