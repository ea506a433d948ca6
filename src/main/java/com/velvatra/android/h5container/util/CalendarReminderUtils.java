/*
 * Adds an event with an alert reminder to the device calendar through the CalendarContract content
 * provider. addEventReminder gets this class's own local calendar via getCalendarId, inserts a
 * ten-minute event starting at the given time, then inserts a reminder for it, and reports the
 * outcome through onSuccess or onFailed. getCalendarId looks the calendar up by account name and
 * type and, if none exists, creates one with sync-adapter rights and queries again. The static
 * fields fix the provider URIs and the account identity shared by every query and insert.
 */
package com.velvatra.android.h5container.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarReminderUtils {

    /**
     * Content URIs of the provider's calendars, events and reminders tables, parsed on each use.
     */
    private static String calendarsUri;
    private static String eventsUri;
    private static String remindersUri;

    /**
     * Identity of the calendar this class owns; queries match on account name and type, and
     * createCalendar writes all four values.
     */
    private static String calendarName;
    private static String accountName;
    private static String accountType;
    private static String displayName;

    static {
        calendarsUri = "content://com.android.calendar/calendars";
        eventsUri = "content://com.android.calendar/events";
        remindersUri = "content://com.android.calendar/reminders";

        calendarName = "sample";
        accountName = "sample@mail.example";
        accountType = "com.android.sample";
        displayName="Sample账户";
    }

    /**
     * get id of calendar：reture negative if failed
     */
    private static int getCalendarId(Context context){
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context},null,true,7320,0);
        if(result.isSupported){
            return (int) result.result;
        }
        AppMethodBeat.i(15965);
        // query if we alreay use calendar
        int id = queryCalendarId(context);
        // A non-negative id means the calendar already exists, so nothing is created.
        if(id >= 0){
            AppMethodBeat.o(15965);
            return id;
        }

        // create new calendar
        long calendarId = createCalendar(context);

        // After a successful insert, the id is read back through the same query rather than taken
        // from the insert result, so a lookup miss still yields -1.
        if(calendarId >= 0){
            id = queryCalendarId(context);
            AppMethodBeat.o(15965);
            return id;
        }

        AppMethodBeat.o(15965);
        return -1;
    }

    /**
     * query id of calendar
     */
    private static int queryCalendarId(Context context){
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context},null,true,7320,1);
        if(result.isSupported){
            return (int) result.result;
        }

        // Returns the _id of the first calendar row of this class's account, or -1 when the
        // cursor is null or empty. The cursor is closed on every path.
        AppMethodBeat.i(15966);
        Cursor cursor = context.getContentResolver().query(Uri.parse(calendarsUri),
                null,"account_name = ? AND account_type = ?",
                new String[]{accountName, accountType},null);
        if (cursor == null){
            if(cursor!=null){
                cursor.close();
            }
            AppMethodBeat.o(15966);
            return -1;
        }

        try{
            if (cursor.getCount() <= 0){
                return -1;
            }

            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex("_id"));
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            AppMethodBeat.o(15966);
        }
    }

    /**
     * create new calendar
     * @return reture -1 if failed
     */
    private static long createCalendar(Context context){
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context},null,true,7320,2);
        if(result.isSupported){
            return (long) result.result;
        }

        AppMethodBeat.i(15969);
        // The device's default time zone becomes the calendar's time zone.
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put("name", calendarName);
        value.put("account_name", accountName);
        value.put("account_type", accountType);
        value.put("calendar_displayName", displayName);
        value.put("visible", 1);
        value.put("calendar_color", Color.BLUE);
        value.put("calendar_access_level", Calendars.CAL_ACCESS_OWNER);
        value.put("sync_events", 1);
        value.put("calendar_timezone", timeZone.getID());
        value.put("ownerAccount", accountName);
        value.put("canOrganizerRespond", 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        // The caller_is_syncadapter flag plus account name and type are needed for the provider to
        // accept inserting a calendar row; without them the insert is rejected.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter("caller_is_syncadapter", "true")
                .appendQueryParameter("account_name", accountName)
                .appendQueryParameter("account_type", accountType)
                .build();

        Uri uri = context.getContentResolver().insert(calendarUri, value);
        // parseId reads the trailing numeric segment of the returned row URI; a null URI means the
        // insert failed and gives -1.
        long id = uri == null ? -1 : ContentUris.parseId(uri);
        AppMethodBeat.o(15969);
        return id;
    }

    /**
     * add new calendar event reminder
     */
    public static void addEventReminder(Context context, String title, String description,
                                        long reminderTime, int previousDate, Runnable onSuccess,Runnable onFailed) {
        if(PatchDispatcher.dispatch(new Object[]{context,title,description,reminderTime,previousDate,onSuccess,onFailed},null,true,7320,3).isSupported){
            return;
        }
        AppMethodBeat.i(15975);
        // A null context fails immediately; onFailed must be non-null for every failure path, and
        // onSuccess for the success path.
        if(context == null){
            onFailed.run();
            AppMethodBeat.o(15975);
            return;
        }
        int calId = getCalendarId(context);
        if (calId < 0) {
            onFailed.run();
            AppMethodBeat.o(15975);
            return;
        }

        //time of insert calendar event
        int duration = 10;//already expand 10 min

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(reminderTime);
        // Round-tripping through Calendar leaves start equal to reminderTime.
        long start = mCalendar.getTime().getTime();
        // End is start plus duration minutes in milliseconds: 10 * 60 * 1000 = 600000, so a start
        // at 1000000 ms ends at 1600000 ms.
        mCalendar.setTimeInMillis(start + duration * 60 * 1000);
        long end = mCalendar.getTime().getTime();

        ContentValues event = new ContentValues();
        event.put("title", title);
        event.put("description", description);


        event.put("calendar_id", calId);
        event.put(Events.DTSTART, start);
        event.put(Events.DTEND, end);
        event.put(Events.HAS_ALARM, 1);
        event.put(Events.EVENT_TIMEZONE, "Asia/Shanghai");

        // The event row must exist first, because the reminder refers to it by the id parsed from
        // this URI.
        Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), event);
        if(newEvent == null){
            onFailed.run();
            AppMethodBeat.o(15975);
            return;
        }

        // insert one event reminder
        ContentValues values = new ContentValues();

        values.put(Reminders.EVENT_ID, ContentUris.parseId(newEvent));

        // Reminder lead time in minutes before the event start is previousDate days times 1440, so
        // 1 gives 1440 and 0 alerts at the start itself.
        values.put(Reminders.MINUTES, previousDate * 24 * 60);
        values.put(Reminders.METHOD, Reminders.METHOD_ALERT);

        Uri uri = context.getContentResolver().insert(Uri.parse(remindersUri), values);
        if (uri == null) {
            onFailed.run();
            AppMethodBeat.o(15975);
            return;
        }
        onSuccess.run();

        AppMethodBeat.o(15975);
    }
}
