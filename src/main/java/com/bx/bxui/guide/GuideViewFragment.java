/*
 * Shows a full-screen dialog that plays a queue of guide steps one after another. onCreateView
 * inflates the root FrameLayout, and onStart then makes the window full-screen and transparent
 * and, only on the first start, pulls the first step. showNextBundle hides the current GuideView,
 * removes bundles from the front of pendingBundles until one has nextStepEnabled, and builds and
 * adds a view for it; click listeners call back into it to move on. When the queue runs out the
 * dialog dismisses itself, clearing the views and resetting the start flag. showBundle shows a
 * given bundle without touching the queue or currentBundle.
 */
package com.bx.bxui.guide;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxNotchHelper;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import java.util.ArrayList;
import java.util.List;

public class GuideViewFragment extends DialogFragment {
    /**
     * Inflated in onCreateView and used by both show methods. It is null until then, so showing a
     * step before onCreateView throws NullPointerException.
     */
    public FrameLayout layout;
    /**
     * Bundles are removed from index 0, so they appear in list order. If the list is empty on the
     * first start, the dialog dismisses at once.
     */
    public List<GuideViewBundle> pendingBundles;
    /**
     * The listeners created in showNextBundle read this field when a click happens, so they always
     * act on the most recently queued step.
     */
    public GuideViewBundle currentBundle;
    public GuideView currentView;
    /**
     * Set in onStart and cleared in dismiss. A later onStart, for example after the app returns
     * from the background, therefore does not skip a step.
     */
    public boolean started;

    public static class Builder {

        public Builder() {
            AppMethodBeat.i(33283);
            new ArrayList<>();
            AppMethodBeat.o(33283);
        }
    }

    /**
     * The queue exists from construction, so items can be added before the fragment is shown.
     */
    public GuideViewFragment() {
        AppMethodBeat.i(33291);
        pendingBundles = new ArrayList<>();
        AppMethodBeat.o(33291);
    }

    /**
     * Shared entry point that every click listener here calls to move forward.
     */
    public void showNextStep() {
        AppMethodBeat.i(33299);
        showNextBundle();
        AppMethodBeat.o(33299);
    }

    /**
     * Shows a bundle that a step view asks for. Its target and step listeners check skipEnabled on
     * this bundle, while attachDismissClick checks currentBundle instead.
     */
    public final void showBundle(final GuideViewBundle bundle) {
        AppMethodBeat.i(33304);
        GuideView guideView = new GuideView(getActivity(), bundle);
        attachDismissClick(guideView);
        guideView.setTargetViewClickListener(new GuideView.TargetViewClickListener() {
            @Override
            public void onTargetViewClick() {
                AppMethodBeat.i(33269);
                if (bundle != null && bundle.isSkipEnabled()) {
                    showNextStep();
                }
                AppMethodBeat.o(33269);
            }
        });
        guideView.setStepViewClickListener(new GuideView.StepViewClickListener() {
            @Override
            public void onShowStep(GuideViewBundle bundle) {
                // A step view can ask for another bundle, which is shown through this same method.
                AppMethodBeat.i(33275);
                showBundle(bundle);
                AppMethodBeat.o(33275);
            }

            @Override
            public void onStepViewClick() {
                AppMethodBeat.i(33273);
                if (bundle != null && bundle.isSkipEnabled()) {
                    showNextStep();
                }
                AppMethodBeat.o(33273);
            }
        });
        guideView.show();
        // bundle must be non-null here, or this call throws.
        layout.setBackgroundColor(bundle.getBackgroundColor());
        layout.addView(guideView);
        currentView = guideView;
        AppMethodBeat.o(33304);
    }

    /**
     * Moves forward through the queue. For example, the queue [A (nextStepEnabled false), B
     * (true)] discards A and shows B. The queue [A (false)] ends with currentBundle null and
     * dismisses the dialog.
     */
    public final void showNextBundle() {
        AppMethodBeat.i(33303);
        // Only a view that is still showing is hidden. It stays a child of layout until dismiss
        // removes all views.
        if (currentView != null && currentView.showing) {
            currentView.hide();
        }

        do {
            currentBundle = pendingBundles != null && !pendingBundles.isEmpty() ? pendingBundles.remove(0) : null;
        } while (currentBundle != null && !currentBundle.isNextStepEnabled());

        if (currentBundle == null) {
            //如果没找到案例，则直接关闭
            dismiss();
            AppMethodBeat.o(33303);
            return;
        }

        // The bundle has already been removed from the queue at this point, so if the activity is
        // gone this step is lost and is not shown again.
        if (getActivity() == null) {
            AppMethodBeat.o(33303);
            return;
        }
        GuideView guideView = new GuideView(getActivity(), currentBundle);

        attachDismissClick(guideView);
        guideView.setTargetViewClickListener(new GuideView.TargetViewClickListener() {
            @Override
            public void onTargetViewClick() {
                AppMethodBeat.i(33257);
                if (currentBundle != null && currentBundle.isSkipEnabled()) {
                    showNextStep();
                }
                AppMethodBeat.o(33257);
            }
        });
        guideView.setStepViewClickListener(new GuideView.StepViewClickListener() {
            @Override
            public void onShowStep(GuideViewBundle bundle) {
                AppMethodBeat.i(33264);
                showBundle(bundle);
                AppMethodBeat.o(33264);
            }

            @Override
            public void onStepViewClick() {
                AppMethodBeat.i(33263);
                if (currentBundle != null && currentBundle.isSkipEnabled()) {
                    showNextStep();
                }
                AppMethodBeat.o(33263);
            }
        });
        guideView.show();
        layout.setBackgroundColor(currentBundle.getBackgroundColor());
        layout.addView(guideView);
        currentView = guideView;
        AppMethodBeat.o(33303);
    }

    /**
     * Only when the current bundle's dismissOnClick is true does this put a click listener on the
     * whole guide view, so that any click on it moves to the next step.
     */
    public final void attachDismissClick(View view) {
        AppMethodBeat.i(33306);
        if (currentBundle != null && currentBundle.isDismissOnClick()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @TrackerDataInstrumented
                public void onClick(View v) {
                    AppMethodBeat.i(33279);
                    showNextStep();
                    AutoTrackerHelper.onViewLongClick(v);
                    AppMethodBeat.o(33279);
                }
            });
        }
        AppMethodBeat.o(33306);
    }

    /**
     * Does anything only while the host is a non-finishing Activity and the dialog is showing.
     * Otherwise it does nothing and started stays true. Any exception it raises is swallowed.
     */
    @Override
    public void dismiss() {
        AppMethodBeat.i(33308);
        try {
            if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing() && getDialog() != null && getDialog().isShowing()) {
                // The views and step state are cleared before super.dismiss, so the same fragment
                // can start again with whatever remains in the queue.
                if (layout != null) {
                    layout.removeAllViews();
                    currentBundle = null;
                    currentView = null;
                }
                started = false;
                super.dismiss();
            }
        } catch (Exception ignored) {
        }
        AppMethodBeat.o(33308);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(33293);
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.GuideViewDialog);
        AppMethodBeat.o(33293);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(33295);
        // The layout's root must be a FrameLayout, or the cast throws ClassCastException. Passing
        // false for attachToRoot leaves attaching the view to DialogFragment.
        layout = (FrameLayout) inflater.inflate(R.layout.fragment_guide_view, container, false);
        AppMethodBeat.o(33295);
        return layout;
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(33296);
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        // Without a window the method returns before showing any step, and started stays false.
        if (window == null) {
            AppMethodBeat.o(33296);
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent window background lets the color of the root layout, taken from each
        // bundle, be the only backdrop.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Notched screens get the translucent-status flag. Other screens use LuxStatusBarHelper
        // instead.
        if (LuxNotchHelper.isNotchScreen(getActivity())) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            LuxStatusBarHelper.INSTANCE.translucent(window);
        }
        if(!started){
            started = true;
            showNextBundle();
        }
        AppMethodBeat.o(33296);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        AppMethodBeat.i(33311);
        // A fragment that is already added is not shown again. Exceptions from super.show, such as
        // the FragmentManager rejecting the transaction, are printed instead of being thrown.
        if(isAdded()){
            AppMethodBeat.o(33311);
            return;
        }
        try {
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
        AppMethodBeat.o(33311);
    }
}
