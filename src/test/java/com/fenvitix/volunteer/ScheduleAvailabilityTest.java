/*
 * Tests the availability schedule opened from the home card. A slot is added through a date
 * picker, a time picker and an hours dialog. The slot is then checked in a summary card and a list
 * row, and against an RTC_WAKEUP alarm set for its exact start. Firing the alarm reaches
 * NotificationBroadcastReceiver, and the notification it leads to opens the home screen. inDays
 * builds times at whole minutes so trigger times compare exactly, and reminders keeps only the
 * alarms aimed at that receiver.
 */
package com.fenvitix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitix.volunteer.scheduleNotification.NotificationBroadcastReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/** The availability schedule (issue 7): its slots, adding one, and the reminder its alarm brings. */
public class ScheduleAvailabilityTest extends AppTest {

    /**
     * The message expected in both the alarm's extras and the notification.
     */
    private static final String MESSAGE = "It's your available time for Doctors Pool. Do you want to start receiving calls now?";

    /** Opens the schedule from the home screen's card; the doctor has no slot yet. */
    private static ScheduleAvailability openSchedule() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        home.findViewById(R.id.scheduleAvailabilityBTCL).performClick();
        ScheduleAvailability schedule = openNext(home, ScheduleAvailability.class).get();
        // The toast shows that the server returned no slots for this doctor.
        waitFor(() -> "Sorry, you have no available schedule".equals(ShadowToast.getTextOfLatestToast()));
        return schedule;
    }

    private static void confirm(Dialog dialog) {
        // DatePickerDialog and TimePickerDialog both extend the framework AlertDialog, so their
        // positive button can be tapped.
        tap(((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Adds a slot through the pickers: the given day and time, 3 hours. */
    private static void addSlot(ScheduleAvailability schedule, Calendar day) {
        schedule.findViewById(R.id.addAvailabilityBT).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        long now = System.currentTimeMillis();
        // The date picker's minimum is set to the moment it opens, within the last minute, so
        // earlier days cannot be picked.
        assertTrue(date.getDatePicker().getMinDate() > now - 60_000 && date.getDatePicker().getMinDate() <= now);
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        confirm(date);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(day.get(Calendar.HOUR_OF_DAY), day.get(Calendar.MINUTE));
        confirm(time);
        Dialog hours = ShadowDialog.getLatestDialog();
        Spinner choices = hours.findViewById(R.id.availableTimeSP);
        // Position n stands for n+1 hours: 11 is "12 Hours", so position 2 is 3 hours.
        assertEquals(12, choices.getCount());
        assertEquals("12 Hours", choices.getItemAtPosition(11));
        choices.setSelection(2);
        // The idle lets the selection be reported before the dialog saves.
        shadowOf(Looper.getMainLooper()).idle();
        hours.findViewById(R.id.saveScheduleTVBT).performClick();
    }

    private static Calendar tomorrow() {
        return inDays(1, 9, 30);
    }

    private static Calendar inDays(int days, int hour, int minute) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year, so the day is valid at any date.
        day.add(Calendar.DATE, days);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so the slot's start equals the alarm's trigger time
        // exactly.
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** The reminder alarms the app set: their PendingIntents go to NotificationBroadcastReceiver. */
    private static List<ShadowAlarmManager.ScheduledAlarm> reminders() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Alarms whose intent has no component, or targets another class, are left out.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(NotificationBroadcastReceiver.class.getName())) {
                found.add(alarm);
            }
        }
        return found;
    }

    private static ShadowAlarmManager.ScheduledAlarm reminder() {
        List<ShadowAlarmManager.ScheduledAlarm> found = reminders();
        // Returns null when no reminder is set, so callers can wait on it.
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void slotAddedFromTheHomeCardIsListedWithItsReminderAlarm() {
        ScheduleAvailability schedule = openSchedule();
        // The decor view lets the text helper read the screen's views as a View.
        View screen = schedule.getWindow().getDecorView();
        assertEquals("Abdul Karim", text(screen, R.id.doctorNameTV));
        Calendar day = tomorrow();
        addSlot(schedule, day);
        waitFor(() -> "Schedule Added".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView list = schedule.findViewById(R.id.scheduleRV);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Month name and two-digit day, formatted the way the card and row are expected to show
        // them.
        String month = new SimpleDateFormat("MMMM").format(day.getTime());
        String dayOfMonth = new SimpleDateFormat("dd").format(day.getTime());
        // The third summary card shows the added slot.
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.schedule3CV).getVisibility());
        assertEquals("09:30", text(screen, R.id.availableTime3TV));
        assertEquals("AM", text(screen, R.id.availableTimeAMPM3TV));
        assertEquals(month + " " + dayOfMonth, text(screen, R.id.availableDate3TV));
        assertEquals("3 Hours", text(screen, R.id.availableHour3TV));
        // The idle binds the list's row before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", text(row, R.id.slTV));
        assertEquals(month, text(row, R.id.monthTV));
        assertEquals(dayOfMonth, text(row, R.id.dayTV));
        assertEquals("09:30 AM", text(row, R.id.timeTV));
        assertEquals("3 Hours", text(row, R.id.availableTV));

        ShadowAlarmManager.ScheduledAlarm alarm = reminder();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm fires at the slot's exact start, 09:30 tomorrow.
        assertEquals(day.getTimeInMillis(), alarm.triggerAtTime);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // Title and message travel as extras to the receiver.
        assertEquals("Doctors Pool", intent.getStringExtra("notification_title"));
        assertEquals(MESSAGE, intent.getStringExtra("notification_message"));
    }

    @Test
    public void reminderAlarmPostsTheNotificationThatOpensTheHomeScreen() throws Exception {
        ScheduleAvailability schedule = openSchedule();
        addSlot(schedule, tomorrow());
        waitFor(() -> reminder() != null);

        // The alarm goes off (the host's part): the receiver hands the notification to ScheduledWorker.
        AlarmManager alarms = (AlarmManager) schedule.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).fireAlarm(reminder());
        NotificationManager notifications = (NotificationManager) schedule.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously after the alarm, so the test waits for it.
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Doctors Pool", shadowOf(notification).getContentTitle().toString());
        assertEquals(MESSAGE, shadowOf(notification).getContentText().toString());

        // Tapping it opens the home screen.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void eachAddedSlotKeepsItsOwnReminderAndEachPostsItsNotification() {
        ScheduleAvailability schedule = openSchedule();
        // Two slots on different days and times, 06:40 in two days and 19:05 in six, each need
        // their own alarm.
        Calendar first = inDays(2, 6, 40), second = inDays(6, 19, 5);
        RecyclerView list = schedule.findViewById(R.id.scheduleRV);
        addSlot(schedule, first);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        addSlot(schedule, second);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = reminders();
        assertEquals(2, alarms.size());
        // Trigger times are compared as sets, since the order of the scheduled alarms is not
        // fixed.
        assertEquals(new HashSet<>(Arrays.asList(first.getTimeInMillis(), second.getTimeInMillis())),
                new HashSet<>(Arrays.asList(alarms.get(0).triggerAtTime, alarms.get(1).triggerAtTime)));
        AlarmManager alarmManager = (AlarmManager) schedule.getSystemService(Context.ALARM_SERVICE);
        alarms.forEach(shadowOf(alarmManager)::fireAlarm);
        NotificationManager notifications = (NotificationManager) schedule.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notifications remain, so the second one did not replace the first.
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 2);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            assertEquals("Doctors Pool", shadowOf(notification).getContentTitle().toString());
        }
    }
}
