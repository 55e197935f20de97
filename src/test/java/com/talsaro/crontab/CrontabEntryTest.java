/*
 * Checks CrontabEntry's next-event search, DateUtil.validDate and the running of an entry's class.
 * Each field set is a boolean array built by set(), and the expected times are read in the
 * system's default zone, the same way as the starting times.
 */
package com.talsaro.crontab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDateTime;
import java.time.ZoneId;
import org.junit.jupiter.api.Test;

public class CrontabEntryTest {

    /**
     * A Saturday in December, with seconds and milliseconds that no expected event carries.
     */
    static final String SATURDAY = "2026-12-12T16:40:07.123";

    static long at(String time) {
        return LocalDateTime.parse(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Marks indexes first, first+step and so on up to last; set(60, 0, 45, 15) marks minutes 0,
     * 15, 30 and 45.
     */
    static boolean[] set(int size, int first, int last, int step) {
        boolean[] values = new boolean[size];
        for (int i = first; i <= last; i += step)
            values[i] = true;
        return values;
    }

    // each next event asked from the previous one plus a millisecond
    static void assertEvents(CrontabEntry entry, String from, String... expected) {
        long time = at(from);
        for (String next : expected) {
            time = entry.nextEvent(time);
            assertEquals(at(next), time, next);
            // The extra millisecond makes the next search start after the event just found.
            time++;
        }
    }

    @Test
    void nextEventIsTheEarliestMatch() throws Exception {
        CrontabEntry workdays = new CrontabEntry();
        workdays.setMinutes(set(60, 0, 45, 15));
        workdays.setHours(set(24, 9, 17, 1));
        workdays.setDays(set(7, 1, 5, 1));
        // Days 1 to 5, searched from a Saturday, give Monday 09:00, so index 1 of the days array
        // is Monday.
        assertEvents(workdays, SATURDAY, "2026-12-14T09:00", "2026-12-14T09:15", "2026-12-14T09:30");

        CrontabEntry daily = new CrontabEntry();
        daily.setMinutes(set(60, 0, 45, 15));
        daily.setHours(set(24, 9, 17, 1));
        assertEvents(daily, "2026-12-12T05:20", "2026-12-12T09:00");
        // After 17:45, the last event of the day, the search moves to 09:00 the next day.
        assertEvents(daily, "2026-12-12T18:20", "2026-12-13T09:00");

        CrontabEntry januaryMondays = new CrontabEntry();
        januaryMondays.setMinutes(set(60, 0, 0, 1));
        januaryMondays.setHours(set(24, 0, 0, 1));
        // The text form counts months from 1, so "1" gives January, while the arrays count from 0,
        // as February's index 1 below shows.
        januaryMondays.setMonths("1");
        januaryMondays.setDays(set(7, 1, 1, 1));
        assertEvents(januaryMondays, SATURDAY, "2027-01-04T00:00", "2027-01-11T00:00");

        CrontabEntry twoMonths = new CrontabEntry();
        twoMonths.setMinutes(set(60, 5, 40, 5));
        // Indexes 0 and 5 are January and June; with no hours set, any hour matches, so the first
        // event is 00:05 on New Year's Day.
        twoMonths.setMonths(set(12, 0, 5, 5));
        assertEvents(twoMonths, SATURDAY, "2027-01-01T00:05", "2027-01-01T00:10");

        CrontabEntry leapDay = new CrontabEntry();
        leapDay.setMinutes(set(60, 30, 30, 1));
        leapDay.setHours(set(24, 2, 2, 1));
        // Date index 28 is the 29th, and month index 1 is February, so events fall only in leap
        // years: 2028, then 2032.
        leapDay.setDates(set(31, 28, 28, 1));
        leapDay.setMonths(set(12, 1, 1, 1));
        assertEvents(leapDay, SATURDAY, "2028-02-29T02:30", "2032-02-29T02:30");

        CrontabEntry never = new CrontabEntry();
        never.setDates(set(31, 29, 29, 1));
        never.setMonths(set(12, 1, 1, 1));
        // February 30th never exists, and Long.MAX_VALUE stands for no next event.
        assertEquals(Long.MAX_VALUE, never.nextEvent(at(SATURDAY)));
    }

    @Test
    void validDate() {
        // Months count from 0 here, so 1 is February and 3 is April: 29 February 2028 exists,
        // while 29 February 2027 and 31 April do not.
        assertTrue(DateUtil.validDate(29, 1, 2028));
        assertFalse(DateUtil.validDate(29, 1, 2027));
        assertFalse(DateUtil.validDate(31, 3, 2027));
    }

    /**
     * Target class for execute; its main stores the arguments so the test can read them.
     */
    public static class Job {
        static String[] args;

        public static void main(String[] args) {
            Job.args = args;
        }
    }

    @Test
    void executeRunsTheEntrysClass() {
        CrontabEntry entry = new CrontabEntry();
        entry.setClassName(Job.class.getName());
        entry.setArgs(new String[] { "a", "b" });
        entry.execute();
        // execute must call Job.main with the entry's arguments in order.
        assertEquals(2, Job.args.length);
        assertEquals("b", Job.args[1]);
    }

    @Test
    void executeReportsAMissingClass() {
        // Standard error is swapped for a buffer and restored in finally, so the swap is undone
        // even if execute throws.
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer, true));
        try {
            CrontabEntry entry = new CrontabEntry();
            entry.setClassName("com.talsaro.NoSuchJob");
            entry.execute();
        } finally {
            System.setErr(err);
        }
        // The report on standard error must name the class that could not be loaded.
        assertTrue(buffer.toString().contains("com.talsaro.NoSuchJob"));
    }
}
