/*
 * Opens the birthday picker dialog on a fixed date, then drives its DatePicker and OK button to
 * check the date handed to the callback. The setup finds the picker inside the dialog's view tree;
 * each test moves it, confirms, and reads the callback's date back as year-month-day text with
 * zero-based months. A date too recent is checked to raise a toast and snap to getMaxDate.
 */
package com.bx.core.ui.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.velvatra.lux.Lux;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

/** The birthday picker: it opens on the date given and hands back the confirmed one, kept within the allowed ages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimePickerViewUtilsTest {

    /**
     * A one-element array so the callback lambda can store the confirmed date; it stays null until
     * OK is pressed.
     */
    private final Date[] chosen = new Date[1];
    private DatePicker picker;
    private Dialog dialog;

    @Before
    public void open() {
        // The view code needs the application set on Lux before the picker is built.
        Lux.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar birthday = Calendar.getInstance();
        birthday.set(1990, Calendar.MAY, 20);
        TimePickerViewUtils.createTimePicker(activity, birthday, (date, v) -> chosen[0] = date).show();
        dialog = ShadowDialog.getLatestDialog();
        picker = find(dialog.getWindow().getDecorView(), DatePicker.class, null);
        // Calendar months are zero-based, so MAY shows as 4, giving "1990-4-20".
        assertEquals("1990-4-20", shown());
    }

    @Test
    public void theChosenDateIsHandedBack() {
        // March (2) 3rd 1992 lies within the allowed ages, so no toast appears and the same date
        // comes back on confirm.
        picker.updateDate(1992, Calendar.MARCH, 3);
        confirm();
        assertEquals("1992-2-3", text(chosen[0]));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDateUnderEighteenGoesBackToTheLatestAllowed() {
        Calendar today = Calendar.getInstance();
        // Today's date is under eighteen: the picker toasts at once and moves itself back to
        // getMaxDate before anything is confirmed.
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertEquals("Age is too young", ShadowToast.getTextOfLatestToast());
        assertEquals(text(TimePickerViewUtils.getMaxDate().getTime()), shown());
        confirm();
        assertEquals(text(TimePickerViewUtils.getMaxDate().getTime()), text(chosen[0]));
    }

    private void confirm() {
        // The OK button is matched by the platform's own "ok" string, searching the whole dialog
        // tree.
        find(dialog.getWindow().getDecorView(), TextView.class, dialog.getContext().getString(android.R.string.ok)).performClick();
    }

    private String shown() {
        // Renders the picker like text() does, with zero-based months, so the two can be compared
        // directly.
        return picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth();
    }

    private static String text(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Depth-first search returning the first view of the type whose text equals the given one, or
     * any view of the type when text is null.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // A non-null text is only allowed with TextView types, since the match casts the view to
        // TextView.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // A DatePicker's own children are not searched, so the OK lookup never matches a view
        // inside the picker.
        if (view instanceof ViewGroup && !(view instanceof DatePicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
