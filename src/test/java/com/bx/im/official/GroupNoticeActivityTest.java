/*
 * Builds a real group through CreateGroupViewModel against a StubServer, seeds join applies for it
 * on the server, and drives GroupNoticeActivity's agree button. Each test first waits for the
 * server's group members to change, then polls the row's status text, idling the main looper and
 * laying the list out again on every poll so rebinds show up. The second test clicks both applies
 * before waiting for either reply.
 */
package com.bx.im.official;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.core.base.SmartRecycleView;
import com.bx.im.R;
import com.bx.im.group.CreateGroupViewModel;
import com.bx.im.repository.model.UserId;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer;

/** The group notices list the applies to join the owner's group; agreeing one adds its user to the group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupNoticeActivityTest {

    private StubServer server;

    /**
     * Stops the server and resets ApiHosts so later tests do not use the stopped server.
     */
    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theOwnerAgreesAnApplyToJoin() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7921", LoginType.Login);
        // Seeds the owner's IM account on the server; the one member added at creation, 7922, is
        // passed with its own.
        server.state.imAccounts.put("7921", "acc7921");
        CreateGroupViewModel create = new CreateGroupViewModel(RuntimeEnvironment.getApplication());
        create.createGroup(Collections.singletonList(new UserId("7922", "acc7922")));
        TestEnvironment.waitFor(() -> create.getResultLiveData().getValue() != null);
        // The group id comes from the view model's LiveData once the server's reply arrives, and
        // the applies are keyed by it.
        String groupId = create.getResultLiveData().getValue().getGroupId();
        ConcurrentHashMap<String, String> applies = new ConcurrentHashMap<>();
        applies.put("7923", "acc7923");
        server.state.groupApplies.put(groupId, applies);

        GroupNoticeActivity activity = Robolectric.buildActivity(GroupNoticeActivity.class).setup().get();
        RecyclerView list = ((SmartRecycleView) activity.findViewById(R.id.A6)).getRecyclerView();
        // One applicant, 7923, gives one row, whose text shows that user id.
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("7923", ((TextView) list.getChildAt(0).findViewById(R.id.aa)).getText().toString());

        list.getChildAt(0).findViewById(R.id.g0).performClick();
        TestEnvironment.waitFor(() -> server.state.groups.get(groupId).members.containsKey("7923"));
        // The status text changes only after the reply is handled on the main looper, so each poll
        // idles it and lays the list out again before reading row 0.
        TestEnvironment.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return "已同意".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.ka)).getText());
        });
        // Expects the owner 7921, the member 7922 and the applicant 7923, in that order, in the
        // member map's key set.
        assertEquals(Arrays.asList("7921", "7922", "7923"), Arrays.asList(server.state.groups.get(groupId).members.keySet().toArray()));
    }

    @Test
    public void twoAppliesAgreedBeforeEitherAnswersBothShowAgreed() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7931", LoginType.Login);
        server.state.imAccounts.put("7931", "acc7931");
        CreateGroupViewModel create = new CreateGroupViewModel(RuntimeEnvironment.getApplication());
        create.createGroup(Collections.singletonList(new UserId("7932", "acc7932")));
        TestEnvironment.waitFor(() -> create.getResultLiveData().getValue() != null);
        String groupId = create.getResultLiveData().getValue().getGroupId();
        // A ConcurrentHashMap does not keep insertion order, so rows 0 and 1 are not tied to a
        // given applicant, and the checks below treat both alike.
        ConcurrentHashMap<String, String> applies = new ConcurrentHashMap<>();
        applies.put("7933", "acc7933");
        applies.put("7934", "acc7934");
        server.state.groupApplies.put(groupId, applies);

        GroupNoticeActivity activity = Robolectric.buildActivity(GroupNoticeActivity.class).setup().get();
        RecyclerView list = ((SmartRecycleView) activity.findViewById(R.id.A6)).getRecyclerView();
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // Both clicks happen back to back, before the first agree's reply is waited for.
        list.getChildAt(0).findViewById(R.id.g0).performClick();
        list.getChildAt(1).findViewById(R.id.g0).performClick();
        TestEnvironment.waitFor(() -> server.state.groups.get(groupId).members.containsKey("7933")
                && server.state.groups.get(groupId).members.containsKey("7934"));
        // Both rows must show the agreed status, so the second reply must not undo the first row's
        // change.
        TestEnvironment.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return "已同意".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.ka)).getText())
                    && "已同意".contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.ka)).getText());
        });
    }
}
