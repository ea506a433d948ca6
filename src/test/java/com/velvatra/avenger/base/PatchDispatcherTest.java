/*
 * Loads a hot-fix patch into PatchDispatcher for MainBoard. It checks that getValue calls for the
 * key title answer from the patch while other keys keep their stored value. The patch's isSupport
 * decides per call from the method index and the arguments. accessDispatch then supplies the value
 * and is given the receiving object.
 */
package com.velvatra.avenger.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.velvatra.brick.util.MainBoard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Patch dispatch: a loaded patch takes the methods it supports; the others run as written. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatchDispatcherTest {

    /** MainBoard's class index in its dispatch calls, and that of its getValue method. */
    private static final int MAIN_BOARD = 9605;
    private static final int GET_VALUE = 5;

    /**
     * Receiver of each patched call, in order; its size counts how often the patch answered.
     */
    private final List<Object> receivers = new ArrayList<>();
    private boolean patchLoaded = true;

    @After
    public void unloadPatch() {
        // The patch is added through a static method and is not removed here, so clearing the flag
        // makes its isSupport refuse every later call.
        patchLoaded = false;
    }

    @Test
    public void aPatchedMethodAnswersFromThePatchAndOthersRunAsWritten() {
        MainBoard board = new MainBoard();
        board.setBundle(null);
        board.putSerializable("title", "written");
        assertEquals("written", board.observe("title").blockingFirst());

        PatchDispatcher.addPatch(Collections.singletonMap(MAIN_BOARD, new HotfixQuickRedirect() {
            @Override
            public boolean isSupport(int methodIndex, Object[] args) {
                return patchLoaded && methodIndex == GET_VALUE && "title".equals(args[0]);
            }

            @Override
            public Object accessDispatch(int methodIndex, Object[] args, Object receiver) {
                receivers.add(receiver);
                return "patched";
            }
        }));

        assertEquals("patched", board.observe("title").blockingFirst());
        // The count is recorded rather than assumed to be 1, since one observe call may reach
        // getValue more than once.
        int patchedCalls = receivers.size();
        assertSame(board, receivers.get(0));
        board.putSerializable("other", "kept");
        assertEquals("kept", board.observe("other").blockingFirst());
        // A non-matching key runs getValue as written and adds no receiver.
        assertEquals(patchedCalls, receivers.size());
    }
}
