/*
 * Provides the Android side of a Lua os library: strftime-style date formatting with locale and
 * system-setting text, localized day, month and AM/PM name tables, URL launching through intents,
 * property lookup across resources and system sources, and time-zone naming. clearState hands
 * shutdown to a background thread that runs run(). That method either shuts down the application
 * or stops the scheduler and finishes the player activity, depending on the runtime type of the
 * context passed in. The context and scheduler given to the constructor are the only state.
 */
package com.symerex.client.luaj.android;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.symerex.client.app.android.MobiCsiApplication;
import com.symerex.client.luaj.OsLibBase;
import com.symerex.client.sys.Scheduler;
import com.symerex.client.sys.util.DeviceUtils;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.luaj.vm2.n;
import org.luaj.vm2.o;

// Android implementation of [[OsLibBase]]
//
public final class AndroidOsLib extends OsLibBase implements Runnable {
    /**
     * Supplies resources, settings and date formats and starts activities; its runtime type also
     * chooses the shutdown path in run.
     */
    private Context context;
    /**
     * Read only by run, which stops all scheduled work before the player finishes.
     */
    private Scheduler host;

    public AndroidOsLib(Context context, Scheduler host) {
        super();
        this.context = context;
        this.host = host;
    }

    /**
     * Expands the strftime-style format into res using cal. %u, %D, %x and %X are replaced first
     * with locale or system-setting text, and the rest go through String.format. Returns false,
     * with res left unset, when formatting fails.
     */
    @Override
    public final boolean tryFormat(org.luaj.vm2.a_2 res, n format, Calendar cal) {
        String formatStr = format.f_();
        if (format.f_().contains("%u")) {
            // DAY_OF_WEEK counts from Sunday as 1; %u counts from Monday as 1 to Sunday as 7.
            int nWday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            formatStr = formatStr.replace("%u", Integer.toString(nWday));
        }
        if (format.f_().contains("%D") || format.f_().contains("%x")) {
            ContentResolver contentResolver = context.getContentResolver();
            // The device's date-format setting, when present and parseable, overrides the locale's
            // medium date format; an invalid pattern is logged and the medium format kept.
            String strDateFormat = Settings.System.getString(contentResolver, Settings.System.DATE_FORMAT);
            DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
            if (!TextUtils.isEmpty(strDateFormat)) {
                try {
                    dateFormat = new SimpleDateFormat(strDateFormat);
                } catch (Exception e) {
                    System.err.println("Invalid date format = " + strDateFormat + ", exception = " + e);
                }
            }
            String strDate = dateFormat.format(cal.getTime());
            // %D and %x are given the same date text.
            formatStr = formatStr.replace("%D", strDate);
            formatStr = formatStr.replace("%x", strDate);
        }
        if (format.f_().contains("%X")) {
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
            String strTime = timeFormat.format(cal.getTime());
            formatStr = formatStr.replace("%X", strTime);
        }
        try {
            // %% is swapped for ~ so the escaped percent is neither counted nor rewritten; it is
            // turned back into % after formatting.
            String actualFormat = formatStr.replace("%%", "~");
            // Counting the removed % characters gives one argument per specifier: for "%d/%m %%"
            // the pattern becomes "%d/%m ~" and count is 2.
            int count = actualFormat.length() - actualFormat.replace("%", "").length();
            // strftime %t becomes a tab, and every other % becomes Java's %t date conversion, so
            // "%d/%m ~" turns into "%td/%tm ~"; %P is mapped to %Tp.
            actualFormat = actualFormat.replace("%t", "\t").replace("%", "%t").replace("%tP", "%Tp");
            // Every specifier reads the same Calendar, so the array repeats cal count times; the
            // example formats to "05/03 ~" on March 5 and then becomes "05/03 %".
            Calendar[] cals = new Calendar[count];
            for (int i = 0; i < count; i++)
                cals[i] = cal;
            String viewText = (String.format(actualFormat, cals)).replace("~", "%");
            res.a(viewText);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected final void populateTable(o os_table) {
        // Below API level 9 none of the five name tables are added.
        if (Build.VERSION.SDK_INT >= 9) {
            DateFormatSymbols dateFormatSymbols = DateFormatSymbols.getInstance();
            String shortWeekDays[] = dateFormatSymbols.getShortWeekdays();
            String weekDays[] = dateFormatSymbols.getWeekdays();
            String shortMonths[] = dateFormatSymbols.getShortMonths();
            String months[] = dateFormatSymbols.getMonths();
            String amPm[] = dateFormatSymbols.getAmPmStrings();

            o amPm_table = new o();
            amPm_table.a_(1, n.c(amPm[0]));
            amPm_table.a_(2, n.c(amPm[1]));

            o sshortwkdays_table = new o();
            // Index 0 of the weekday arrays is empty in DateFormatSymbols, so the loop starts at 1
            // and keeps Sunday = 1 through Saturday = 7 unshifted.
            for (int i = 1; i < shortWeekDays.length; i++) {
                sshortwkdays_table.a_(i, n.c(shortWeekDays[i]));
            }

            o swkdays_table = new o();
            for (int i = 1; i < weekDays.length; i++) {
                swkdays_table.a_(i, n.c(weekDays[i]));
            }

            o sshortmons_table = new o();
            // The month arrays carry a thirteenth entry, so the loop stops one short and shifts
            // January from index 0 to key 1.
            for (int i = 0; i < shortMonths.length - 1; i++) {
                sshortmons_table.a_(i + 1, n.c(shortMonths[i]));
            }

            o smons_table = new o();
            for (int i = 0; i < months.length - 1; i++) {
                smons_table.a_((i + 1), n.c(months[i]));
            }

            os_table.a("AM_PM", amPm_table);
            os_table.a("SHORT_DAYS", sshortwkdays_table);
            os_table.a("DAYS", swkdays_table);
            os_table.a("SHORT_MONTHS", sshortmons_table);
            os_table.a("MONTHS", smons_table);
        }
    }

    @Override
    public final boolean executeCommand(String strUrl) {
        // NEW_TASK is needed because the context may not be an Activity; if no activity handles
        // the URL, startActivity throws. Whenever the method does return, it returns false.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }

    @Override
    public final void clearState() {
        (new Thread(this, "ShutdownTasks")).start();
    }

    // implements Runnable
    @Override
    public final void run() {
        // Any other context type makes this a no-op.
        if (context instanceof MobiCsiApplication) {
            MobiCsiApplication app = (MobiCsiApplication) context;
            app.shutdown();
        } else if (context instanceof AndroidLuaJPlayer) {
            host.stopAll();
            AndroidLuaJPlayer player = (AndroidLuaJPlayer) context;
            player.finish();
        }
    }

    @Override
    public final String getProperty(String key) {
        String value = System.getenv(key);
        // Sources are tried in order: string resource, package-info field, system property,
        // environment property. The first non-null value wins, and System.getProperty is the final
        // fallback, which may still be null.
        value = DeviceUtils.getStringResource(context, key);
        if (value == null) {
            value = DeviceUtils.getPackageInfoField(context, key);
        }
        if (value == null) {
            value = DeviceUtils.getSystemProperty(key);
        }
        if (value == null) {
            value = DeviceUtils.getEnvProperty(key);
        }
        return (value != null ? value : System.getProperty(key));
    }

    @Override
    public final void exitProcess() {
        // Starts the home screen, which moves the app to the background; nothing here ends the
        // process.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public final String formatTimeZone(TimeZone tz, Calendar gCal) {
        // The flag from isDstOffsetChanged picks the daylight or standard name, and style 0 is
        // TimeZone.SHORT.
        return tz.getDisplayName(isDstOffsetChanged(tz, gCal.getTimeInMillis(), gCal), 0);
    }

    @Override
    public final boolean isDstOffsetChanged(TimeZone tz, long nUnixStamp, Calendar gCal) {
        // Uses only the timestamp; gCal is not read.
        return tz.inDaylightTime(new Date(nUnixStamp));
    }

    @Override
    public final long getTimeMillis() {
        return System.currentTimeMillis();
    }
}
