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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A page area that shows one state at a time: its own content ("CoreState": the children the page
 * put in it, or a registered {@link CoreState}) or one of its states (loading, empty, error, ...).
 * It starts with one instance of each state the app registered in {@link StateRepository}; a page
 * adds its own states over them, by name.
 */
public class StateLayout extends FrameLayout {

    private final Map<String, BaseState> states = new LinkedHashMap<>();
    private final List<View> stateViews = new ArrayList<>();
    private StateEventListener eventListener;
    private BaseState currentState;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (Map.Entry<String, Class<? extends BaseState>> entry : StateRepository.getStates().entrySet()) {
            try {
                BaseState state = entry.getValue().newInstance();
                states.put(entry.getKey(), state);
            } catch (Exception e) {
                throw new IllegalStateException("State " + entry.getKey() + " can't be made", e);
            }
        }
    }

    /** Adds a state, replacing the one of the same name. */
    public void addState(BaseState state) {
        removeState(state.getState());
        state.setEventListener(eventListener);
        states.put(state.getState(), state);
    }

    public void removeState(String name) {
        BaseState state = states.remove(name);
        if (state == null) {
            return;
        }
        if (state.contentView != null && stateViews.remove(state.contentView)) {
            removeView(state.contentView);
        }
        if (state == currentState) {
            showState(CoreState.NAME);
        }
    }

    public void setEmptyState(BaseState state) {
        addState(state);
    }

    public BaseState getState(String name) {
        return states.get(name);
    }

    /** The name of the state shown, "CoreState" for the page's own content. */
    public String getCurrentState() {
        return currentState == null ? CoreState.NAME : currentState.getState();
    }

    public void setStateEventListener(StateEventListener listener) {
        eventListener = listener;
        for (BaseState state : states.values()) {
            state.setEventListener(listener);
        }
    }

    /** Shows the state of that name; an unknown name changes nothing. */
    public void showState(String name) {
        BaseState state = states.get(name);
        if (state == null && !CoreState.NAME.equals(name)) {
            return;
        }
        View target = null;
        if (state != null) {
            target = state.obtainView(getContext(), this);
            if (target.getParent() == null) {
                addView(target);
            }
            if (!stateViews.contains(target)) {
                stateViews.add(target);
            }
        }
        boolean core = CoreState.NAME.equals(name);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = child == target || (core && !stateViews.contains(child));
            child.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        if (currentState != null && currentState != state) {
            currentState.onHide();
        }
        currentState = state;
        if (state != null) {
            state.onShow();
        }
    }

    /** Shows the state the property names and binds the property to it. */
    public void showState(StateProperty property) {
        showState(property.getState());
        BaseState state = states.get(property.getState());
        if (state != null) {
            state.bindProperty(property);
        }
    }

    public void setState(StateProperty property) {
        showState(property);
    }

    public void setStateByName(String name) {
        showState(name);
    }

    public void showEmpty(StateProperty property) {
        showState(property);
    }
}
