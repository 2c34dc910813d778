/*
 * Implements Lua's os.time and os.date on top of java.util.Calendar. toTime turns a date table, or
 * osLib's current clock, into whole epoch seconds. format renders a millisecond time in the
 * default zone or in GMT, either as a nine-field table for "*t" or as text. For text it first
 * offers the pattern to osLib.tryFormat and falls back to the strftime-style formatInto. Day,
 * month and AM/PM names and the patterns for %c, %x, %X and %r come from the os table passed in,
 * so that table must be filled before those specifiers are used.
 */
package com.symerex.client.luaj;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.luaj.vm2.a_2;
import org.luaj.vm2.i;
import org.luaj.vm2.k;
import org.luaj.vm2.n;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

public final class LuaDate {

    /**
     * Keys shared by toTime, which reads year through sec from a date table, and format, which
     * writes all nine for "*t".
     */
    private static final n KEY_YEAR = n.c("year");
    private static final n KEY_MONTH = n.c("month");
    private static final n KEY_DAY = n.c("day");
    private static final n KEY_HOUR = n.c("hour");
    private static final n KEY_MIN = n.c("min");
    private static final n KEY_SEC = n.c("sec");
    private static final n KEY_WDAY = n.c("wday");
    private static final n KEY_YDAY = n.c("yday");
    private static final n KEY_ISDST = n.c("isdst");
    /**
     * "*t" selects the table result in format; the other four patterns are expanded for %D, %F, %R
     * and %T.
     */
    private static final n FORMAT_TABLE = n.c("*t");
    private static final n FORMAT_US_DATE = n.c("%m/%d/%y");
    private static final n FORMAT_ISO_DATE = n.c("%Y-%m-%d");
    private static final n FORMAT_HOUR_MIN = n.c("%H:%M");
    private static final n FORMAT_HOUR_MIN_SEC = n.c("%H:%M:%S");

    /**
     * day, month and year are required. hour defaults to 12 and min and sec to 0, and milliseconds
     * are cleared, so a table with only day, month and year maps to noon local time. The zone
     * comes from Calendar.getInstance in the default zone.
     */
    public static s toTime(final OsLibBase osLib, final o t) {
        final long millis;
        if (t != null) {
            final Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, getDateField(t, KEY_DAY, -1));
            // Lua months run from 1 to 12 while Calendar.MONTH runs from 0 to 11. Calendar is
            // lenient by default, so values such as month 13 or day 0 roll over into neighbouring
            // months instead of failing.
            c.set(Calendar.MONTH, getDateField(t, KEY_MONTH, -1) - 1);
            c.set(Calendar.YEAR, getDateField(t, KEY_YEAR, -1));
            c.set(Calendar.HOUR_OF_DAY, getDateField(t, KEY_HOUR, 12));
            c.set(Calendar.MINUTE, getDateField(t, KEY_MIN, 0));
            c.set(Calendar.SECOND, getDateField(t, KEY_SEC, 0));
            c.set(Calendar.MILLISECOND, 0);
            millis = c.getTime().getTime();
        } else {
            millis = osLib.getTimeMillis();
        }
        // Division truncates toward zero, so 1999 ms gives 1 and -1999 ms gives -1. Seconds
        // outside the int range return s.P instead of going through k.b_.
        final long seconds = millis / 1000L;
        if (seconds < Integer.MIN_VALUE || seconds > Integer.MAX_VALUE) {
            return s.P;
        }
        return k.b_((int) seconds);
    }

    /**
     * A negative default marks a required field: if the k_() test fails, an i error naming the key
     * is thrown; otherwise the value comes from s_() or from the default.
     */
    private static int getDateField(final o t, final n key, final int defval) {
        final s v = t.p(key);
        if (v.k_()) {
            return v.s_();
        }
        if (defval < 0) {
            throw new i("field '" + key + "' missing in date table");
        }
        return defval;
    }

    /**
     * time is in milliseconds since the epoch. When tostr passes the m_() test, the pattern is
     * "%c", which needs os.LOCALE_DATE_TIME.
     */
    public static s format(OsLibBase osLib, s osTable, s tostr, long time) {
        n format;
        if (tostr.m_()) {
            format = n.c("%c");
        } else {
            format = tostr.J_();
        }
        // a leading '!' selects GMT instead of the default time zone
        final boolean isDstRule = format.h(0) == '!';
        if (isDstRule) {
            format = format.a(1, format.Q());
        }
        final TimeZone timezone = (isDstRule ? TimeZone.getTimeZone("GMT") : TimeZone.getDefault());
        final Calendar d = Calendar.getInstance(timezone);
        d.setTime(new Date(time));
        s result;
        if (FORMAT_TABLE.equals(format)) {
            final o tab = new o(0, 9);
            // wday keeps Calendar's numbering, Sunday 1 to Saturday 7, while month gains 1. yday
            // comes from dayOfYear and isdst from osLib.isDstOffsetChanged.
            tab.b(KEY_ISDST, s.b(osLib.isDstOffsetChanged(timezone, time, d)));
            tab.b(KEY_YEAR, k.b_(d.get(Calendar.YEAR)));
            tab.b(KEY_MONTH, k.b_(d.get(Calendar.MONTH) + 1));
            tab.b(KEY_DAY, k.b_(d.get(Calendar.DAY_OF_MONTH)));
            tab.b(KEY_HOUR, k.b_(d.get(Calendar.HOUR_OF_DAY)));
            tab.b(KEY_MIN, k.b_(d.get(Calendar.MINUTE)));
            tab.b(KEY_SEC, k.b_(d.get(Calendar.SECOND)));
            tab.b(KEY_WDAY, k.b_(d.get(Calendar.DAY_OF_WEEK)));
            tab.b(KEY_YDAY, k.b_(dayOfYear(d)));
            result = tab;
        } else {
            final int formatlen = format.Q();
            // Starting capacity is the pattern's Q() plus half of it; for example, 8 gives 12.
            final a_2 b = new a_2(formatlen + (formatlen >> 1));
            if (osLib.tryFormat(b, format, d)) {
                result = b.b();
            } else {
                // A fresh buffer makes sure nothing tryFormat may have written into the first one
                // reaches the result.
                final a_2 b2 = new a_2(formatlen + (formatlen >> 1));
                formatInto(osLib, osTable, b2, format, d);
                result = b2.b();
            }
        }
        return result;
    }

    /**
     * Copies each ordinary character as a single byte, so only its low eight bits reach the
     * output. Composite specifiers recurse with the same Calendar, either on fixed patterns or on
     * locale patterns from osTable, and those locale patterns may contain further specifiers.
     */
    private static void formatInto(OsLibBase osLib, s osTable, a_2 b, n format, Calendar d) {
        for (int i = 0, len = format.Q(); i < len; ++i) {
            final int c = format.h(i);
            if (c != '%') {
                b.a((byte) c);
            } else if (++i >= len) {
                b.a((byte) c);
            } else {
                switch (format.h(i)) {
                    // Unknown specifiers pass through unchanged; for example, "%Q" stays "%Q".
                    default:
                        b.a((byte) '%');
                        b.a((byte) format.h(i));
                        break;
                    case '%':
                        b.a((byte) '%');
                        break;
                    case 'A':
                        // Day arrays are indexed by Calendar.DAY_OF_WEEK, so os.DAYS and
                        // os.SHORT_DAYS need Sunday at 1. Month arrays use MONTH plus 1, which
                        // puts January at 1.
                        b.a(getLocaleArrayName(osTable, "DAYS", d.get(Calendar.DAY_OF_WEEK)));
                        break;
                    case 'a':
                        b.a(getLocaleArrayName(osTable, "SHORT_DAYS", d.get(Calendar.DAY_OF_WEEK)));
                        break;
                    case 'B':
                        b.a(getLocaleArrayName(osTable, "MONTHS", d.get(Calendar.MONTH) + 1));
                        break;
                    case 'b':
                    case 'h':
                        b.a(getLocaleArrayName(osTable, "SHORT_MONTHS", d.get(Calendar.MONTH) + 1));
                        break;
                    case 'C':
                        // Century: the year divided by 100, zero-padded to two places.
                        appendPadded(b, d.get(Calendar.YEAR) / 100, 2, true);
                        break;
                    case 'c':
                        formatInto(osLib, osTable, b, getLocaleString(osTable, "LOCALE_DATE_TIME"), d);
                        break;
                    case 'D':
                        formatInto(osLib, osTable, b, FORMAT_US_DATE, d);
                        break;
                    case 'd':
                        appendPadded(b, d.get(Calendar.DAY_OF_MONTH), 2, true);
                        break;
                    case 'e':
                        // %e, %k and %l pad with spaces instead of zeros.
                        appendPadded(b, d.get(Calendar.DAY_OF_MONTH), 2, false);
                        break;
                    case 'F':
                        formatInto(osLib, osTable, b, FORMAT_ISO_DATE, d);
                        break;
                    case 'H':
                        appendPadded(b, d.get(Calendar.HOUR_OF_DAY), 2, true);
                        break;
                    case 'I': {
                        // Calendar.HOUR runs from 0 to 11, so 0 becomes 12: midnight and noon both
                        // show 12, and 13:00 shows 1.
                        int h = d.get(Calendar.HOUR);
                        if (h == 0) {
                            h = 12;
                        }
                        appendPadded(b, h, 2, true);
                        break;
                    }
                    case 'j':
                        appendPadded(b, dayOfYear(d), 3, true);
                        break;
                    case 'k':
                        appendPadded(b, d.get(Calendar.HOUR_OF_DAY), 2, false);
                        break;
                    case 'l': {
                        int h = d.get(Calendar.HOUR);
                        if (h == 0) {
                            h = 12;
                        }
                        appendPadded(b, h, 2, false);
                        break;
                    }
                    case 'M':
                        appendPadded(b, d.get(Calendar.MINUTE), 2, true);
                        break;
                    case 'm':
                        appendPadded(b, d.get(Calendar.MONTH) + 1, 2, true);
                        break;
                    case 'n':
                        b.a((byte) '\n');
                        break;
                    case 'p':
                        // Calendar.AM_PM is 0 or 1, so os.AM_PM is read at index 1 or 2. %P
                        // lowercases that same name using the default locale.
                        b.a(getLocaleArrayName(osTable, "AM_PM", d.get(Calendar.AM_PM) + 1));
                        break;
                    case 'P':
                        b.a(n.c(getLocaleArrayName(osTable, "AM_PM", d.get(Calendar.AM_PM) + 1).toString().toLowerCase()));
                        break;
                    case 'R':
                        formatInto(osLib, osTable, b, FORMAT_HOUR_MIN, d);
                        break;
                    case 'r':
                        formatInto(osLib, osTable, b, getLocaleString(osTable, "LOCALE_AMPM_TIME"), d);
                        break;
                    case 's': {
                        // Whole epoch seconds, narrowed to int.
                        b.a((s) n.p((int) (d.getTime().getTime() / 1000L)));
                        break;
                    }
                    case 'S':
                        appendPadded(b, d.get(Calendar.SECOND), 2, true);
                        break;
                    case 't':
                        b.a((byte) '\t');
                        break;
                    case 'T':
                        formatInto(osLib, osTable, b, FORMAT_HOUR_MIN_SEC, d);
                        break;
                    case 'u': {
                        // ISO weekday: Calendar's Monday (2) becomes 1 and Sunday (1) becomes 7.
                        // %w below subtracts SUNDAY, giving 0 for Sunday through 6 for Saturday.
                        int dow = d.get(Calendar.DAY_OF_WEEK);
                        if (dow == Calendar.SUNDAY) {
                            dow = 7;
                        } else {
                            --dow;
                        }
                        b.a((s) n.p(dow));
                        break;
                    }
                    case 'w':
                        b.a((s) n.p(d.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
                        break;
                    case 'x':
                        formatInto(osLib, osTable, b, getLocaleString(osTable, "LOCALE_DATE"), d);
                        break;
                    case 'X':
                        formatInto(osLib, osTable, b, getLocaleString(osTable, "LOCALE_TIME"), d);
                        break;
                    case 'y':
                        appendPadded(b, d.get(Calendar.YEAR) % 100, 2, true);
                        break;
                    case 'Y':
                        // A width of 2 pads only years below 10; longer years are written in full.
                        appendPadded(b, d.get(Calendar.YEAR), 2, true);
                        break;
                    case 'Z':
                        b.a(n.c(osLib.formatTimeZone(d.getTimeZone(), d)));
                        break;
                    case 'z': {
                        // The offset in milliseconds, including daylight saving, is split into a
                        // sign, hours and minutes: 19800000 is 330 minutes, giving +0530, and
                        // -18000000 gives -0500.
                        int offset = getZoneOffset(d);
                        if (offset < 0) {
                            b.a((byte) '-');
                            offset = -offset;
                        } else {
                            b.a((byte) '+');
                        }
                        offset /= 60000;
                        appendPadded(b, offset / 60, 2, true);
                        appendPadded(b, offset % 60, 2, true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reads entry idx of osTable[key] and returns its J_() value. An osTable or array that is not
     * an o, or an entry that fails the m_() test, raises an i error asking for os.<key> to be
     * initialized.
     */
    private static n getLocaleArrayName(s osTable, String key, int idx) {
        if (osTable instanceof o) {
            final s names = ((o) osTable).p(n.c(key));
            if (names instanceof o) {
                final s v = ((o) names).k(idx);
                if (!v.m_()) {
                    return v.J_();
                }
            }
        }
        throw new i("No Locale: Must initialize os." + key);
    }

    /**
     * The pattern returned here is expanded again by formatInto, so it may itself contain
     * specifiers.
     */
    private static n getLocaleString(s osTable, String key) {
        if (osTable instanceof o) {
            final s v = ((o) osTable).p(n.c(key));
            if (!v.m_()) {
                return v.J_();
            }
        }
        throw new i("No Locale: Must initialize os." + key);
    }

    /**
     * Writes size minus s.Q() pad bytes before the digits, and none once the value is that wide,
     * so values are never cut. For a negative value the minus sign counts toward the width and the
     * padding goes before it.
     */
    private static void appendPadded(a_2 b, int value, int size, boolean zeropad) {
        final n s = n.c(String.valueOf(value));
        final int zero = zeropad ? '0' : ' ';
        for (int i = s.Q(); i < size; ++i) {
            b.a((byte) zero);
        }
        b.a(s);
    }

    /**
     * Offset from UTC, including daylight saving, that the calendar's zone applies at the
     * calendar's local date and time; era 1 is AD. The last argument is milliseconds into the day;
     * for example, 10:30:15.250 gives 37815250.
     */
    public static int getZoneOffset(final Calendar time) {
        final TimeZone tzone = time.getTimeZone();
        final int year = time.get(Calendar.YEAR);
        final int month = time.get(Calendar.MONTH);
        final int day = time.get(Calendar.DAY_OF_MONTH);
        final int dayOfWeek = time.get(Calendar.DAY_OF_WEEK);
        final int hourOfDay = time.get(Calendar.HOUR_OF_DAY);
        final int minute = time.get(Calendar.MINUTE);
        final int second = time.get(Calendar.SECOND);
        final int mills = time.get(Calendar.MILLISECOND);
        return tzone.getOffset(1, year, month, day, dayOfWeek, hourOfDay * 3600000 + minute * 60000 + second * 1000 + mills);
    }

    /**
     * One-based day of the year in the calendar's own zone, found by counting whole days from
     * local midnight on January 1.
     */
    private static int dayOfYear(final Calendar time) {
        final Calendar firstDay = Calendar.getInstance(time.getTimeZone());
        firstDay.set(Calendar.YEAR, time.get(Calendar.YEAR));
        firstDay.set(Calendar.MONTH, Calendar.JANUARY);
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);
        // Adding each instant's zone offset turns both into local wall-clock milliseconds, so a
        // daylight-saving change between them cannot shift the count by an hour across a day
        // boundary. Example: a time 31 days and 12 hours after that midnight truncates to 31 and
        // returns 32.
        return (int) ((time.getTime().getTime() + getZoneOffset(time) - firstDay.getTime().getTime() - getZoneOffset(firstDay)) / 86400000L) + 1;
    }

}
