/*
 * Adds a timed reminder to the device calendar for an H5 page. addCalendar checks its inputs and
 * asks for calendar permission, and inside the permission result it parses the date and passes the
 * start time to insertEventWithReminder. That method gets a calendar ID from
 * getOrCreateCalendarId, which searches for a calendar by a fixed account name and type and, when
 * none exists, creates one through createLocalCalendar and searches again. It then inserts a
 * ten-minute event and an alert reminder for it, and reports the outcome through the success or
 * failure callback, with each failure also sent to H5LogUtil.reportLog.
 */
package com.velvatra.android.h5ext.utils

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.permission.YppPermission
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

object H5CalendarReminderUtil {
    /**
     * The three provider URIs are kept as strings and turned back into Uri objects with Uri.parse
     * wherever they are used.
     */
    private val calendarsUri = CalendarContract.Calendars.CONTENT_URI.toString()
    private val eventsUri = CalendarContract.Events.CONTENT_URI.toString()
    private val remindersUri = CalendarContract.Reminders.CONTENT_URI.toString()

    fun addCalendar(
        activity: Activity?,
        title: String?,
        dateString: String?,
        successCallback: (() -> Unit)?,
        failureCallback: (() -> Unit)?
    ) {
        AppMethodBeat.i(12051);
        // A missing activity or a null or empty date fails at once, before any permission prompt,
        // so the caller still gets a callback on bad input.
        if (activity == null || dateString.isNullOrEmpty()) {
            H5LogUtil.reportLog(
                "H5CalendarReminderUtil",
                "入参异常: ${activity == null}, $dateString"
            );
            failureCallback?.invoke();
            AppMethodBeat.o(12051);
            return;
        }
        // Everything below runs in the permission result. A denied grant (it is false) ends in the
        // failure callback, and nothing is written.
        YppPermission.requestCalendar(activity, "h5") result@{
            AppMethodBeat.i(12043);
            if (!it) {
                H5LogUtil.reportLog("H5CalendarReminderUtil", "permission not");
                failureCallback?.invoke();
                AppMethodBeat.o(12043);
                return@result;
            }
            try {
                // The date must match this pattern and is read in the device's default time zone.
                // A string that does not parse throws, and the catch below turns that into a
                // failure callback. The description is passed as empty and previousDate as 0, so
                // the alert fires at the start time itself.
                val startTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(dateString)
                    .time;
                insertEventWithReminder(
                    activity,
                    title,
                    "",
                    startTime,
                    0,
                    successCallback
                ) { reason ->
                    AppMethodBeat.i(12032);
                    H5LogUtil.reportLog("H5CalendarReminderUtil", reason);
                    failureCallback?.invoke();
                    AppMethodBeat.o(12032);
                }
            } catch (t: Throwable) {
                // This catch also covers anything thrown while insertEventWithReminder talks to
                // the calendar provider.
                H5LogUtil.reportLog("H5CalendarReminderUtil", "Catch", t);
                failureCallback?.invoke();
            }
            AppMethodBeat.o(12043);
        }
        AppMethodBeat.o(12051);
    }

    /**
     * Inserts a calendar owned by the same fixed account name and type that queryCalendarId
     * searches for. It returns the new row ID, or -1 when the insert gives back no URI. Owner
     * access level lets events and reminders be added to it later.
     */
    private fun createLocalCalendar(context: Context): Long {
        AppMethodBeat.i(12058);
        val timeZone = TimeZone.getDefault();
        val value = ContentValues();
        value.put(CalendarContract.Calendars.NAME, "ypp");
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, "reminder@calendar.example");
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.ypp");
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "YPP账户");
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
            CalendarContract.Calendars.CAL_ACCESS_OWNER
        );
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id);
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "reminder@calendar.example");
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        var calendarUri = Uri.parse(calendarsUri);
        // Only a sync adapter may insert rows into the Calendars table. The URI therefore carries
        // CALLER_IS_SYNCADAPTER together with the same account name and type as the values.
        calendarUri = calendarUri.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "reminder@calendar.example")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.ypp")
            .build();
        val uri = context.contentResolver.insert(calendarUri, value)
        val id = if (uri == null) -1L else ContentUris.parseId(uri);
        AppMethodBeat.o(12058);
        return id;
    }

    private fun insertEventWithReminder(
        context: Context,
        title: String?,
        description: String?,
        reminderTime: Long,
        previousDate: Int,
        successCallback: (() -> Unit)?,
        failureCallback: ((reason: String) -> Unit)?
    ) {
        AppMethodBeat.i(12052)
        // A negative ID means neither the query nor the creation produced a calendar, so no event
        // is inserted.
        val calId = getOrCreateCalendarId(context)
        if (calId < 0) {
            failureCallback?.invoke("calId error: $calId");
            AppMethodBeat.o(12052);
            return;
        }

        val calendar = Calendar.getInstance();
        calendar.timeInMillis = reminderTime
        val start = calendar.time;
        val startMillis = start.time;
        // Each event lasts ten minutes. 10 * 60 * 1000 = 600000 ms is added to the start, so a
        // start of 1000000 ms ends at 1600000 ms.
        calendar.timeInMillis = startMillis + 10 * 60 * 1000;
        val end = calendar.time;
        val endMillis = end.time;

        val event = ContentValues().apply {
            put(CalendarContract.Events.TITLE, title);
            put(CalendarContract.Events.DESCRIPTION, description);
            put(CalendarContract.Events.CALENDAR_ID, calId);
            put(CalendarContract.Events.DTSTART, startMillis);
            put(CalendarContract.Events.DTEND, endMillis);
            put(CalendarContract.Events.HAS_ALARM, 1);
            put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        }
        val newEventUri = context.contentResolver.insert(Uri.parse(eventsUri), event);
        if (newEventUri == null) {
            failureCallback?.invoke("insert error: newEvent is null");
            AppMethodBeat.o(12052);
            return;
        }
        //事件提醒的设定
        val reminders = ContentValues().apply {
            // The new event's row ID is taken from the URI returned by the event insert, which
            // ties the reminder to that event.
            put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEventUri));
            // This is how many minutes before the start the alert fires, counted in whole days:
            // previousDate 0 gives 0 (an alert at the start), and 1 gives 1 * 24 * 60 = 1440.
            put(CalendarContract.Reminders.MINUTES, previousDate * 24 * 60);
            put(
                CalendarContract.Reminders.METHOD,
                CalendarContract.Reminders.METHOD_ALERT
            );
        }
        // 插入提醒
        val reminderEventUri = context.contentResolver.insert(Uri.parse(remindersUri), reminders);
        if (reminderEventUri == null) {
            failureCallback?.invoke("insert error: uri is null");
            AppMethodBeat.o(12052);
            return;
        }

        successCallback?.invoke();
        AppMethodBeat.o(12052);
    }

    /**
     * The returned ID always comes from queryCalendarId, either on the first lookup or on the
     * lookup after creation. The Long returned by createLocalCalendar is only tested for its sign,
     * and -1 is returned when creation fails.
     */
    private fun getOrCreateCalendarId(context: Context): Int {
        AppMethodBeat.i(12054);
        val calId = queryCalendarId(context);
        if (calId >= 0) {
            AppMethodBeat.o(12054);
            return calId;
        }

        if (createLocalCalendar(context) >= 0) {
            val result = queryCalendarId(context);
            AppMethodBeat.o(12054);
            return result;
        }
        AppMethodBeat.o(12054);
        return -1;
    }

    private fun queryCalendarId(context: Context): Int {
        AppMethodBeat.i(12057);
        // Only the calendar of createLocalCalendar's account is read, and its first row's _ID is
        // used.
        val cursor = context.contentResolver.query(
            Uri.parse(calendarsUri),
            null,
            "${CalendarContract.Calendars.ACCOUNT_NAME} = ? AND ${CalendarContract.Calendars.ACCOUNT_TYPE} = ?",
            arrayOf("reminder@calendar.example", "com.android.ypp"),
            null
        );
        try {
            if (null == cursor) {
                return -1;
            }
            // The value stays -1 when no row matches, which makes getOrCreateCalendarId create the
            // calendar.
            var calId = -1;
            if (cursor.count > 0) {
                cursor.moveToFirst();
                calId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
            return calId;
        } finally {
            cursor?.close();
            AppMethodBeat.o(12057);
        }
    }
}
