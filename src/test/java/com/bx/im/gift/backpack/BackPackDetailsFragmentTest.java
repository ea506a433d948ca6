/*
 * Loads the backpack's two detail pages from the stub backend and reads what they render. Only the
 * obtained page gets records, stored under the user's key, so the consumed page is expected to end
 * in its empty state. Both pages come from the tab adapter and are added straight into the
 * activity's content view.
 */
package com.bx.im.gift.backpack;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.core.base.SmartRecycleView;
import com.bx.im.R;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The backpack's two pages: the obtained records listed, the consumed page empty. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackPackDetailsFragmentTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theObtainedGiftsAreListedAndAnEmptyPageSaysSo() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7511", LoginType.Login);
        List<Map<String, Object>> obtained = new ArrayList<>();
        obtained.add(record("Rose", 3));
        obtained.add(record("Crown", 1500));
        // Keyed as the user id, a colon and the value the obtained page requests; no list is put
        // for the consumed page.
        server.bxchat.backpackDetails.put("7511:1", obtained);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BackPackTabAdapter pages = new BackPackTabAdapter(activity.getSupportFragmentManager());
        Fragment obtainedPage = pages.getItem(0);
        Fragment consumedPage = pages.getItem(1);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, obtainedPage).add(android.R.id.content, consumedPage).commitNow();
        // Records load asynchronously, so this waits for the obtained page's view to exist and for
        // its adapter to hold both records.
        TestEnvironment.waitFor(() -> obtainedPage.getView() != null
                && ((SmartRecycleView) obtainedPage.getView().findViewById(R.id.M6)).getAdapter().getData() != null && ((SmartRecycleView) obtainedPage.getView().findViewById(R.id.M6)).getAdapter().getData().size() == 2);
        SmartRecycleView obtainedList = obtainedPage.getView().findViewById(R.id.M6);

        assertEquals("Rose  x3", row(obtainedList, 0));
        // A count of 1500 is shown as x999+, so the label caps large counts, while 3 is shown as
        // is.
        assertEquals("Crown  x999+", row(obtainedList, 1));
        SmartRecycleView consumed = consumedPage.getView().findViewById(R.id.M6);
        // The consumed page's state view must switch to LuxEmptyState once its empty load
        // finishes.
        TestEnvironment.waitFor(() -> "LuxEmptyState".equals(consumed.getStateView().getCurrentState()));
    }

    /**
     * Builds and binds a fresh holder for the position instead of reading a laid-out child, so a
     * row can be read even if the list has not laid it out.
     */
    private static String row(SmartRecycleView list, int position) {
        RecyclerView.Adapter adapter = list.getRecyclerView().getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list.getRecyclerView(), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.l8)).getText().toString();
    }

    /**
     * One backpack record as a field map; the id is the lower-cased name, and insertion order is
     * kept for the serialised fields.
     */
    private static Map<String, Object> record(String giftName, int num) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("giftId", giftName.toLowerCase());
        record.put("giftName", giftName);
        record.put("num", num);
        record.put("remark", "from a chat");
        record.put("giftImg", "");
        record.put("time", "12-15 20:00");
        return record;
    }
}
