package com.fenratix.pasteasy.core.utility;

import android.content.Context;
import android.text.format.DateUtils;

import com.fenratix.pasteasy.v2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats timestamps as "Today"/"Yesterday" plus time, or with a date pattern for older times.
 */
public class RelativeDateFormatter {
    private final Context context;
    private final SimpleDateFormat dateFormat;

    private String todayLabel;
    private String yesterdayLabel;

    public RelativeDateFormatter(Context context) {
        this.context = context;
        // Uses the default locale. Example output: "Mon, Jan 5 3:07PM", later lowercased to "pm".
        this.dateFormat = new SimpleDateFormat("E, MMM d h:mma");

        this.loadLabels(context);
    }

    public RelativeDateFormatter(Context context, String dateFormatPattern) {
        this.context = context;
        this.dateFormat = new SimpleDateFormat(dateFormatPattern);

        this.loadLabels(context);
    }

    public String format(long timestamp) {
        String formattedDateTime;

        if (DateUtils.isToday(timestamp)) {
            formattedDateTime = this.todayLabel + " " + DateUtils.formatDateTime(this.context, timestamp, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR | DateUtils.FORMAT_ABBREV_ALL);
        } else {
            // Calendar.add rolls back across year boundaries, so Jan 1 correctly finds Dec 31 of
            // the previous year. Both YEAR and DAY_OF_YEAR are compared.
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            boolean isYesterday = (yesterday.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) && (yesterday.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR));
            if (isYesterday) {
                formattedDateTime = this.yesterdayLabel + " " + DateUtils.formatDateTime(this.context, timestamp, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR | DateUtils.FORMAT_ABBREV_ALL);
            } else {
                Date date = new Date(timestamp);
                formattedDateTime = this.dateFormat.format(date);
            }
        }

        // Lowercases AM/PM in every branch, and any other "AM"/"PM" text in the output too.
        formattedDateTime = formattedDateTime.replace("AM", "am");
        formattedDateTime = formattedDateTime.replace("PM", "pm");

        return formattedDateTime;
    }

    private void loadLabels(Context context) {
        this.todayLabel = context.getString(R.string.today);
        this.yesterdayLabel = context.getString(R.string.yesterday);
    }
}
