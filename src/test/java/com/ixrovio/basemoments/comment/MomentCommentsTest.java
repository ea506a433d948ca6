/*
 * Exercises commenting on a moment from the personal page's moments list against a stub backend.
 * setUp starts the server, signs in two users, maps a session token to uid 3801, logs in as 3801
 * and seeds one moment owned by 4101 with funId fun-walk. Each test opens the comments through
 * openComments, then polls both the UI and the stub's comments map, whose key is "FUN/" plus the
 * funId. The helpers return a child fragment only once its view exists, count the rows that hold
 * comment text, and read the comment count from the row's comment button. tearDown logs out, stops
 * the server and clears the API host setting.
 */
package com.ixrovio.basemoments.comment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixrovio.basemoments.R;
import com.ixrovio.lego.iconfont.IconFontDrawableView;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.personal.fragment.UserMomentsListFragment;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.widget.dialog.LuxActionSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * A moment's comments, opened from its row on the personal page's moments tab: a comment written
 * in the box lands at the backend and in the list, and one's own comment is deleted from its menu;
 * the row's comment count follows both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MomentCommentsTest {

    private StubServer server;
    /**
     * Assigned by openComments; commentButton and commentCount read from it, so they can only be
     * used after openComments has run.
     */
    private UserMomentsListFragment moments;

    @Before
    public void setUp() throws Exception {
        server = UniverseRoutesFixture.startWithBackend(RuntimeEnvironment.getApplication());
        // Ann (3801) is the viewer and Bo (4101) owns the moment; the session token maps to 3801,
        // and the sent comment's uid is checked against that value.
        server.unibase.signIn("3801", "Ann");
        server.unibase.signIn("4101", "Bo");
        server.unibase.sessions.put("token-3801", "3801");
        AccountService.getInstance().login("3801", LoginType.Login);
        JsonObject moment = new JsonObject();
        moment.addProperty("funId", "fun-walk");
        moment.addProperty("uid", "4101");
        moment.addProperty("type", 1);
        moment.addProperty("description", "a walk");
        server.uniapp.moments.add(moment);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aCommentWrittenInTheBoxLandsAtTheBackendAndInTheList() {
        CommentContentDialogFragement list = openComments();
        // The comment box is a child fragment of the list dialog, and child returns it only once
        // its view exists, so requireView below cannot throw.
        TestEnvironment.waitFor(() -> child(list, CommentDialogFragment.class) != null);
        View box = child(list, CommentDialogFragment.class).requireView();
        ((EditText) box.findViewById(R.id.etContent)).setText("nice walk");
        box.findViewById(R.id.tvSendComment).performClick();

        // The key is "FUN/" followed by the moment's funId, so fun-walk gives "FUN/fun-walk"; the
        // entry appears once the send request has arrived.
        TestEnvironment.waitFor(() -> server.uniapp.comments.containsKey("FUN/fun-walk"));
        JsonObject sent = server.uniapp.comments.get("FUN/fun-walk").get(0);
        assertEquals("3801", sent.get("uid").getAsString());
        assertEquals("nice walk", sent.get("content").getAsString());
        // shownComments counts only rows that contain a comment text view, so other row kinds in
        // the list are not counted.
        TestEnvironment.waitFor(() -> shownComments(list) == 1);
        assertEquals("nice walk", ((TextView) rows(list).getChildAt(0).findViewById(R.id.tvCommentContent)).getText().toString());
        // getContentText returns a CharSequence, hence contentEquals; the count shown on the row's
        // button must become "1".
        TestEnvironment.waitFor(() -> "1".contentEquals(commentCount()));
    }

    @Test
    public void ownCommentIsDeletedFromItsMenu() {
        // A mutable list is wrapped around List.of because the delete removes from it, and List.of
        // alone cannot change.
        server.uniapp.comments.put("FUN/fun-walk", new CopyOnWriteArrayList<>(List.of(
                comment("1", "4101", "come along"), comment("2", "3801", "next time"))));
        CommentContentDialogFragement list = openComments();
        TestEnvironment.waitFor(() -> shownComments(list) == 2);

        // Row 1 holds "next time", the viewer's own comment, which the later assertion confirms by
        // expecting only "come along" to remain.
        rows(list).getChildAt(1).performClick();
        TestEnvironment.waitFor(() -> child(list, LuxActionSheet.class) != null);
        RecyclerView menu = child(list, LuxActionSheet.class).requireView()
                .findViewById(com.velvatra.lux.R.id.lux_action_sheet_list);
        // For this row the menu holds a single action; clicking it must remove the comment at the
        // backend.
        TestEnvironment.waitFor(() -> menu.getChildCount() == 1);
        menu.getChildAt(0).performClick();

        TestEnvironment.waitFor(() -> server.uniapp.comments.get("FUN/fun-walk").size() == 1);
        assertEquals("come along", server.uniapp.comments.get("FUN/fun-walk").get(0).get("content").getAsString());
        TestEnvironment.waitFor(() -> shownComments(list) == 1);
        // The button's count follows the deletion, going from two comments to one.
        TestEnvironment.waitFor(() -> "1".contentEquals(commentCount()));
    }

    /** Opens Bo's moments tab and taps the comment button of the moment's row. */
    private CommentContentDialogFragement openComments() {
        // A fresh activity is built on each call, and the moments fragment is added to its content
        // view for Bo's uid.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        moments = UserMomentsListFragment.newInstance("4101", "user_moments_type");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, moments).commitNow();
        TestEnvironment.waitFor(() -> commentButton() != null);
        commentButton().performClick();
        // The comments dialog is a child fragment of the moments fragment, not of the activity.
        TestEnvironment.waitFor(() -> child(moments, CommentContentDialogFragement.class) != null);
        return child(moments, CommentContentDialogFragement.class);
    }

    private IconFontDrawableView commentButton() {
        return moments.requireView().findViewById(R.id.ifComment);
    }

    private CharSequence commentCount() {
        return commentButton().getContentText();
    }

    private static RecyclerView rows(Fragment list) {
        return list.requireView().findViewById(R.id.recyclerView);
    }

    /**
     * Only rows that are currently laid out are counted, which is why callers poll with waitFor
     * instead of asserting once.
     */
    private static int shownComments(Fragment list) {
        int count = 0;
        ViewGroup rows = rows(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.tvCommentContent) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the first child fragment of the given type whose view already exists, or null
     * otherwise, so waitFor can poll until it is created and shown.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static JsonObject comment(String commentId, String uid, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", commentId);
        comment.addProperty("uid", uid);
        comment.addProperty("content", content);
        return comment;
    }
}
