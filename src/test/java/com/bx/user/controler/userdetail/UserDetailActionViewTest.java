/*
 * Binds UserActionBean values into a UserDetailActionView built on the application context and
 * checks which parts are shown. A null action hides the whole bar. A chat action shows the title,
 * the more text and the arrow, with no seat row. A personal room with eleven seat entries, the
 * first of them null, gives eight seat children and no arrow.
 */
package com.bx.user.controler.userdetail;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bx.user.R;
import com.bx.user.net.model.UserActionBean;
import com.bx.user.net.model.UserPersonalSeats;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The user detail's action bar: hidden without an action, a personal room shows at most eight seats. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDetailActionViewTest {

    /**
     * A new view for each test, built after Lux is initialised.
     */
    private UserDetailActionView view;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        view = new UserDetailActionView(RuntimeEnvironment.getApplication());
    }

    /**
     * Only the first and third text arguments, r1, the type and the seat list are set; every other
     * argument is null.
     */
    private static UserActionBean action(int type, List<UserPersonalSeats> seats) {
        return new UserActionBean("在房间里", null, "去看看", null, null, null, null, null, "r1",
                type, null, null, null, seats, null);
    }

    @Test
    public void noActionHidesTheBarAndAChatActionShowsTitleAndArrow() {
        // With a null action the whole view is gone.
        view.bindUserAction(null, "9001");
        assertEquals(View.GONE, view.getVisibility());

        view.bindUserAction(action(UserActionBean.TYPE_CHAT, null), "9001");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("在房间里", ((TextView) view.findViewById(R.id.userActionTitle)).getText().toString());
        assertEquals("去看看", ((TextView) view.findViewById(R.id.userActionMoreTxt)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.userActionMoreArrow).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.userActionRoomSeats).getVisibility());
    }

    @Test
    public void personalRoomKeepsTheFirstEightSeatsAndHidesTheArrow() {
        List<UserPersonalSeats> seats = new ArrayList<>();
        // A leading null and then ten seats make eleven entries; the row still has eight children
        // whether or not the null is skipped.
        seats.add(null);
        for (int i = 0; i < 10; i++) {
            seats.add(new UserPersonalSeats(false, String.valueOf(i), null, "1"));
        }
        view.bindUserAction(action(UserActionBean.TYPE_ROOM_2, seats), "9001");
        FrameLayout seatRow = view.findViewById(R.id.userActionRoomSeats);
        assertEquals(View.VISIBLE, seatRow.getVisibility());
        assertEquals(8, seatRow.getChildCount());
        // For the personal room type the more arrow is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.userActionMoreArrow).getVisibility());
    }
}
