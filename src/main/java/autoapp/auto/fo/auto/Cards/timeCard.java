/*
 * Implements a card that lets the user pick a day from today through the next 25 days, then a
 * time, or midnight when the clock is ignored. A click opens the date dialog, and onDateSet stores
 * the day in toDate before opening the time dialog or calling onTimeSet directly. onTimeSet merges
 * the hour and minute into toDate, sets dateSet and writes the hidden views that other screens
 * read. A long click resets all of this, and a Handler loop running once per second shows or hides
 * the clock views from dateSet.
 */
package autoapp.auto.fo.auto.Cards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import autoapp.auto.fo.auto.R;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import it.gmariotti.cardslib.library.internal.Card;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class timeCard extends Card implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Interval in milliseconds for the clock-visibility polling loop.
     */
    private int delay = 1000;
    Date toDate;
    /**
     * Becomes true only inside onTimeSet after a successful parse, and is cleared by a long click.
     */
    boolean dateSet = false;
    /**
     * When true, no time dialog is shown, the time is fixed at 00:00 and the hour and minute views
     * are never made visible.
     */
    boolean ignoreClock = false;
    String[] months;
    /**
     * dateSetView holds "true" once a time is set, and dateView holds the result as "MM/dd/yyyy
     * HH:mm", so other code can read the choice through the view hierarchy.
     */
    protected TextView mTitle, hours, minutes, dateSetView, dateView;
    Handler h = new Handler();
    /**
     * Set by a long click so that the next ordinary click is swallowed instead of opening the date
     * dialog.
     */
    private boolean ignoreClick = false;
    private Context context;
    private FragmentManager fragMng;

    /**
     * init runs before context is assigned; this is fine because the listeners read context only
     * when they fire.
     */
    private timeCard(Context context, int innerLayout) {
        super(context, innerLayout);
        init();
        this.context = context;
    }

    public timeCard(Context context, FragmentManager fragMng, boolean ignoreClock) {
        this(context, R.layout.time_card_layout);
        this.context = context;
        this.fragMng = fragMng;
        this.ignoreClock = ignoreClock;
    }

    public Date getDate() {
        return toDate;
    }

    public boolean getSetDate() {
        return dateSet;
    }

    @SuppressLint("NewApi")
    private void init() {
        setOnClickListener(new OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                // Swallow the click that comes with a long click, so a reset does not reopen the
                // picker.
                if (ignoreClick) {
                    ignoreClick = false;
                    return;
                }
                Calendar now = Calendar.getInstance();
                // 26 entries, today plus days 1 to 25 ahead, and only these days can be picked in
                // the dialog.
                Calendar[] dates = new Calendar[26];
                for (int i = 0; i <= 25; i++) {
                    Calendar date = Calendar.getInstance();
                    date.add(Calendar.DATE, i);
                    dates[i] = date;
                }
                DatePickerDialog dpd = DatePickerDialog.newInstance(timeCard.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd.setSelectableDays(dates);
                dpd.show(fragMng, "Datepickerdialog");
            }
        });

        // A long click clears the chosen date
        setOnLongClickListener(new OnLongCardClickListener() {
            @Override
            public boolean onLongClick(Card card, View view) {
                ignoreClick = true;
                dateSetView.setText("");
                dateView.setText("");
                dateSet = false;
                // The reset title is "today" with ignoreClock and "asap" without it.
                mTitle.setText(timeCard.this.context.getResources().getString((ignoreClock) ? R.string.today : R.string.asap));
                return false;
            }
        });
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {

        Context context = parent.getContext();
        // Ordered to match the zero-based Date.getMonth index used in onTimeSet.
        months = new String[]{
                context.getString(R.string.januar),
                context.getString(R.string.febuar),
                context.getString(R.string.mars),
                context.getString(R.string.april),
                context.getString(R.string.may),
                context.getString(R.string.june),
                context.getString(R.string.july),
                context.getString(R.string.august),
                context.getString(R.string.september),
                context.getString(R.string.october),
                context.getString(R.string.november),
                context.getString(R.string.december)
        };

        mTitle = (TextView) parent.findViewById(R.id.message);
        hours = (TextView) parent.findViewById(R.id.hours);
        minutes = (TextView) parent.findViewById(R.id.minutes);
        dateSetView = (TextView) parent.findViewById(R.id.b);
        dateView = (TextView) parent.findViewById(R.id.d);
        mTitle.setText(context.getResources().getString((!ignoreClock) ? R.string.asap : R.string.choose_date_field));
        // Periodically shows or hides the clock depending on whether a time was picked, until the screen is destroyed
        h.removeCallbacksAndMessages(null);
        // The earlier call removed all pending runnables, so calling this setup again keeps a
        // single polling loop instead of stacking them.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!dateSet) {
                    hours.setVisibility(View.GONE);
                    minutes.setVisibility(View.GONE);
                } else {
                    if (!ignoreClock) {
                        hours.setVisibility(View.VISIBLE);
                        minutes.setVisibility(View.VISIBLE);
                    }
                }
                // Requires the card's context to be an Activity; the loop stops rescheduling once
                // that Activity is destroyed.
                if (!((Activity) timeCard.this.context).isDestroyed()) h.postDelayed(this, delay);
            }
        }, delay);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // toDate must already hold the day from onDateSet; only its date part is kept, for example
        // hour 9 and minute 5 give "MM/dd/yyyy 09:05".
        SimpleDateFormat timeParse = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
        String day = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(toDate);
        try {
            toDate = timeParse.parse(day + " " + intToClock(hourOfDay) + ":" + intToClock(minute));
            Log.v("Time", new Date().compareTo(toDate) + ", gmt:" + toDate.toGMTString());
            hours.setText(intToClock(hourOfDay));
            minutes.setText(String.format(":%s", intToClock(minute)));
            dateSet = true;
            dateSetView.setText("true");
            // Written in the same pattern that the order screen parses back.
            dateView.setText(timeParse.format(toDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Runs even if parsing failed; the title becomes day, month name and year, for example "7.
        // " plus months[2] plus the year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(toDate);
        mTitle.setText(toDate.getDate() + ". " + months[toDate.getMonth()] + ", " + calendar.get(Calendar.YEAR));

    }

    /**
     * Pads to two digits: 5 becomes "05", and 12 stays "12".
     */
    private String intToClock(int minOrHour) {
        return (new StringBuilder().append(minOrHour < 10 ? "0" : "").append(String.valueOf(minOrHour))).toString();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Date date = new Date();
        Date min30future;
        Calendar now = Calendar.getInstance();
        // Starts at the current hour and minute in 24-hour mode.
        TimePickerDialog tpd = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        SimpleDateFormat timeParse = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        try {
            // monthOfYear is zero-based, hence +1: month 0 and day 3 become "01/03/" plus the
            // year.
            toDate = timeParse.parse(intToClock((monthOfYear + 1)) + "/" + intToClock(dayOfMonth) + "/" + year);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For today, the earliest selectable time is 30 minutes from now
        if (date.getMonth() == monthOfYear && date.getDate() == dayOfMonth) {
            Log.v("Time", "Same day");

            // 1800 * 1000 ms is 30 minutes, so at 14:50 the earliest time is 15:20; the same-day
            // check above compares only month and day.
            min30future = new Date(date.getTime() + (1800 * 1000));
            tpd.setMinTime(new Timepoint(min30future.getHours(), min30future.getMinutes()));
        }
        // Skips the time dialog and applies 00:00 through the normal onTimeSet path.
        if (ignoreClock) {
            onTimeSet(null, 0, 0, 0);

        } else {
            tpd.show(fragMng, "Timepickerdialog");
        }
    }
}
