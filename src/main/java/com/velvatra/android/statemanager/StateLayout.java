package com.velvatra.android.statemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velvatra.android.statemanager.loader.StateRepository;
import com.velvatra.android.statemanager.manager.StateEventListener;
import com.velvatra.android.statemanager.state.BaseState;
import com.velvatra.android.statemanager.state.CoreState;
import com.velvatra.android.statemanager.state.StateProperty;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A layout that shows one of its states at a time: the page's content ({@link CoreState}) or a
 * loading, empty or error state. A state is added by the page, or made from the one the app
 * registered under its name in {@link StateRepository} the first time it is shown.
 */
public class StateLayout extends FrameLayout {

    private final Map<String, BaseState> states = new LinkedHashMap<>();
    private StateEventListener eventListener;
    private String currentState;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds a state, in place of one of the same name. */
    public void addState(BaseState state) {
        removeState(state.getState());
        state.setEventListener(eventListener);
        states.put(state.getState(), state);
        View view = state.createView(getContext(), this);
        if (view != null && view.getParent() == null) {
            view.setVisibility(state.getState().equals(currentState) ? VISIBLE : GONE);
            addView(view);
        }
    }

    public void removeState(String name) {
        BaseState state = states.remove(name);
        if (state != null && state.getView() != null) {
            removeView(state.getView());
        }
    }

    public BaseState getState(String name) {
        return states.get(name);
    }

    public String getCurrentState() {
        return currentState;
    }

    /** Shows the state of that name; a name that no state has leaves the layout as it is. */
    public void showState(String name) {
        BaseState target = states.get(name);
        if (target == null && !CoreState.NAME.equals(name)) {
            target = StateRepository.getInstance().create(name);
            if (target == null) {
                return;
            }
            addState(target);
        }
        BaseState previous = currentState == null ? null : states.get(currentState);
        if (previous != null && previous != target && !name.equals(currentState)) {
            previous.onHide();
        }
        currentState = name;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String owner = ownerOf(child);
            child.setVisibility(name.equals(owner) ? VISIBLE : GONE);
        }
        if (target != null) {
            target.onShow();
        }
    }

    /** Shows the state that the property names and binds the property to it. */
    public void showState(StateProperty property) {
        showState(property.getState());
        BaseState state = states.get(property.getState());
        if (state != null) {
            state.bindProperty(property);
        }
    }

    public void setStateEventListener(StateEventListener listener) {
        eventListener = listener;
        for (BaseState state : states.values()) {
            state.setEventListener(listener);
        }
    }

    /** The name of the state a child shows in: the page's content for a child of no state. */
    private String ownerOf(View child) {
        for (Map.Entry<String, BaseState> entry : states.entrySet()) {
            if (entry.getValue().getView() == child) {
                return entry.getKey();
            }
        }
        return CoreState.NAME;
    }
}
