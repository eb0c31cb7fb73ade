/*
 * Shows the form for creating or editing a reminder, reads its fields into a Reminder and passes
 * it to the injected presenter. The constructor injects the presenter and onCreate attaches it
 * with any reminder from the arguments. onCreateView then binds the views and listeners, and
 * onActivityCreated calls the presenter's showReminderToEdit. bindReminder fills the form from a
 * stored reminder and marks the fragment as editing. Saving checks the exact-alarm permission
 * first, then validates, builds and submits. Two groups of toggles behave like radio groups: once
 * versus repeat, and interval versus weekday versus month day, with each handler turning the
 * others off.
 */
package app.reminders;

import utils.StringResources;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.DayOfWeek;

import org.threeten.bp.format.DateTimeFormatter;

import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.TemporalAdjusters;

import reminders.EditCallback;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.util.AnimatedLinearLayout;
import ua.gardarix.bravivan.util.SpinnerGroupLayout;
import ua.gardarix.bravivan.util.StayingOnToggleButton;

public class ReminderFragment extends Fragment implements ReminderFormView, EditCallback, TextWatcher {

    /**
     * Filled by the application component in the constructor, and because it is package-private
     * PresenterInjector can also set it.
     */
    @Inject
    ReminderPresenter presenter;

    private AutoCompleteTextView titleInput;
    private SpinnerGroupLayout optionsLayout;
    private TextView repeatTypeLabel;
    private StayingOnToggleButton repeatToggle, onceToggle;
    private AnimatedLinearLayout repeatPanel, singlePanel;
    private StayingOnToggleButton dateButton;
    private EditText daysInput;
    private Button timeButton;
    private StayingOnToggleButton everyNDaysToggle, weekdayToggle, monthDayToggle;
    private EditText noteInput;
    private Button saveButton;

    /**
     * Set only by bindReminder; when true, submitReminder copies the list id of the reminder
     * stored in the arguments onto the newly built one.
     */
    private boolean isEditing = false;

    public ReminderFragment() {
        // Injection runs in the constructor, so presenter is set before onCreate attaches it.
        BraviVanApplication.getComponent().inject(this);
    }

    /**
     * Reads the form into a new Reminder with id -1. The start date is today: once mode adds the
     * typed day count, and the repeat modes move it to the first occurrence. The hour and minute
     * tags then give the time of day in the system zone, returned as epoch millis. Expects
     * validateInput to have passed, because the time tags are unboxed to int.
     */
    private Reminder buildReminder() {
        String title = titleInput.getText().toString();
        String group = optionsLayout.getSelectedOptionsString();

        LocalDate date = LocalDate.now();
        // Once mode keeps these defaults, type "once" and interval 0; an empty day count keeps
        // today.
        String repeatType = "once";
        int repeatInterval = 0;
        if (onceToggle.isStayOn()) {
            if (!daysInput.getText().toString().isEmpty()) {
                // For example, 3 typed on the 10th gives the 13th.
                int days = Integer.parseInt(daysInput.getText().toString());
                date = date.plusDays(days);
            }
        } else if (repeatToggle.isStayOn()) {
            if (everyNDaysToggle.isStayOn()) {
                // The interval lives in the toggle text as set by onIntervalPicked, and the first
                // date is today plus that many days: 7 gives a week from today, and 0 keeps today.
                String interval = everyNDaysToggle.getText().toString();
                repeatInterval = Integer.parseInt(interval);
                date = date.plus(repeatInterval, ChronoUnit.DAYS);
                repeatType = "every n days";
            } else if (weekdayToggle.isStayOn()) {
                // The tag holds the 0-based list position set by setWeekdayLabel.
                // DayOfWeek.of receives it plus one, so position 0 becomes 1 (Monday).
                int weekday = (int) weekdayToggle.getTag();
                repeatInterval = weekday;
                // nextOrSame keeps today if it already is that weekday and otherwise moves
                // forward, so the first date is at most six days away.
                date = date.with(TemporalAdjusters.nextOrSame(DayOfWeek.of(weekday + 1)));
                repeatType = "every weekday";
            } else if (monthDayToggle.isStayOn()) {
                // The month day also lives in the toggle text, 1 to 31 from the picker.
                int day = Integer.parseInt(monthDayToggle.getText().toString());
                repeatInterval = day;
                try {
                    // withDayOfMonth throws for a day the current month lacks, e.g. 31 in April,
                    // so the fallback takes the month's last day, 30.
                    date = date.withDayOfMonth(day);
                } catch (DateTimeException e) {
                    Log.w("Florist-X", "Invalid day of month in reminder. Setting the last month day instead.", e);
                    date = date.withDayOfMonth(date.lengthOfMonth());
                }
                // A day already passed this month moves to the same day of next month; today
                // counts as not passed.
                if (date.isBefore(LocalDate.now())) {
                    date = date.plusMonths(1L);
                }
                repeatType = "every n day of month";
            } else {
                // Reached when repeat mode is on but none of the three repeat toggles is;
                // validateInput rejects that case before submitReminder builds.
                throw new Error("No repetiton mode buttons are pressed!");
            }
        }
        // The two tags are boxed Integers written by setTimeDisplay; the date plus that hour and
        // minute in the system zone becomes epoch milliseconds.
        long time = date
                .atTime((int) timeButton.getTag(R.string.time_tag_hour), (int) timeButton.getTag(R.string.time_tag_minute))
                .atZone(ZoneId.systemDefault())
                .toInstant().toEpochMilli();
        // The note text goes in as the location, and bindReminder reads it back from getLocation
        // into the same field.
        String location = noteInput.getText().toString();
        return new Reminder(-1, title, group, location, time, repeatType, repeatInterval);
    }

    /**
     * Arguments are attached only when editing. The key is the same string resource later read
     * back from the arguments in onCreate and submitReminder.
     */
    public static ReminderFragment newInstance(final Context context, final Reminder reminderToEdit) {
        ReminderFragment instance = new ReminderFragment();

        if (reminderToEdit != null) {
            Bundle args = new Bundle();
            args.putParcelable(context.getString(R.string.utils_data_key), reminderToEdit);
            instance.setArguments(args);
        }

        return instance;
    }

    /**
     * Looks up the widget fields in the inflated layout, then fills the option list and attaches
     * the click and text listeners, so it must run before any other method touches these fields.
     */
    private void bindViews(final View view) {
        titleInput = view.findViewById(R.id.et_title);
        optionsLayout = view.findViewById(R.id.dv_group);
        repeatToggle = view.findViewById(R.id.button_repeat);
        onceToggle = view.findViewById(R.id.button_once);
        repeatPanel = view.findViewById(R.id.widget_intervals);
        singlePanel = view.findViewById(R.id.widget_single);
        dateButton = view.findViewById(R.id.date);
        daysInput = view.findViewById(R.id.days);
        timeButton = view.findViewById(R.id.time);
        everyNDaysToggle = view.findViewById(R.id.pager);
        weekdayToggle = view.findViewById(R.id.day_of_week);
        monthDayToggle = view.findViewById(R.id.day_of_month);
        noteInput = view.findViewById(R.id.note);
        saveButton = view.findViewById(R.id.save);

        // Its text is set by setWeekdayLabel to the full weekday name.
        repeatTypeLabel = view.findViewById(R.id.pager_hint);

        setupOptions();
        bindRepeatListeners();
        bindDateListener();
        bindDaysWatcher();
        bindTimeListener();
        bindIntervalListener();
        bindWeekdayListener();
        bindMonthDayListener();
        bindSaveListener();
    }

    /**
     * True on versions below S, where AlarmManager has no canScheduleExactAlarms; otherwise it
     * asks the activity's AlarmManager.
     */
    private boolean canScheduleExactAlarms(final Context context) {
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms();
    }

    /**
     * Checks title, repeat-mode choice, group and time in that order, and shows a toast for the
     * first failed check only, returning false; returns true when all pass. Once mode needs no
     * date, since an empty day count means today.
     */
    private boolean validateInput() {
        int errorMessage = R.string.toast_empty_title;
        if (titleInput.getText().toString().isEmpty())
            errorMessage = R.string.toast_empty_title;
        else if (repeatToggle.isStayOn() && (!everyNDaysToggle.isStayOn()) && !weekdayToggle.isStayOn() && !monthDayToggle.isStayOn()) {
            errorMessage = R.string.toast_repetition_mode_not_selected;
        }
        else if (optionsLayout.getSelectedOptionsString().isEmpty())
            errorMessage = R.string.toast_group_not_selected;
        else if (timeButton.getTag(R.string.time_tag_minute) == null || timeButton.getTag(R.string.time_tag_hour) == null)
            errorMessage = R.string.toast_time_not_selected;
        else return true;

        showToast(getString(errorMessage));
        return false;
    }

    private void bindDateListener() {
        dateButton.setOnClickListener(v -> showDatePicker(v));
    }

    private void bindDaysWatcher() {
        // The fragment itself is the watcher; its afterTextChanged updates the date button from
        // the typed day count.
        daysInput.addTextChangedListener(this);
    }

    private void bindTimeListener() {
        timeButton.setOnClickListener(v -> showTimePicker(v));
    }

    private void bindIntervalListener() {
        everyNDaysToggle.setOnClickListener(v -> showIntervalPicker(v));
    }

    private void bindWeekdayListener() {
        weekdayToggle.setOnClickListener(v -> showWeekdayPicker(v));
    }

    private void bindMonthDayListener() {
        monthDayToggle.setOnClickListener(v -> showMonthDayPicker(v));
    }

    private void bindRepeatListeners() {
        repeatToggle.setOnClickListener(v -> selectRepeatMode(v));
        onceToggle.setOnClickListener(v -> selectOnceMode(v));
    }

    /**
     * Does nothing if once mode is already on; otherwise it switches once on, expands its panel,
     * collapses the repeat panel and turns repeat off, so after a click the two mode toggles are
     * not both on.
     */
    private void selectOnceMode(final View view) {
        if (!onceToggle.isStayOn()) {
            onceToggle.turnOnIfNotStaying();
            singlePanel.expand();
            repeatPanel.collapse();
            repeatToggle.turnOff();
        }
    }

    /**
     * Mirror of selectOnceMode for repeat mode; bindReminder triggers it through performClick.
     */
    private void selectRepeatMode(final View view) {
        if (!repeatToggle.isStayOn()) {
            repeatToggle.turnOnIfNotStaying();
            repeatPanel.expand();
            singlePanel.collapse();
            onceToggle.turnOff();
        }
    }

    /**
     * Fills the group selector from a string array resource, with a title; validateInput later
     * rejects an empty selection string.
     */
    private void setupOptions() {
        String title = getString(R.string.option_group_title);
        ArrayList<String> items = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.options_group)));
        optionsLayout.setOptions(items, title);
    }

    /**
     * Zero-pads each part to two digits, e.g. 9 and 5 give "09:05". It also stores the raw hour
     * and minute as tags keyed by string resource ids, which buildReminder and validateInput read.
     */
    private void setTimeDisplay(final int hour, final int minute) {
        String h = String.valueOf(hour).length() > 1 ? String.valueOf(hour) : "0" + String.valueOf(hour);
        String m = String.valueOf(minute).length() > 1 ? String.valueOf(minute) : "0" + String.valueOf(minute);
        String timeString = h + ":" + m;
        timeButton.setText(timeString);
        timeButton.setTag(R.string.time_tag_hour, hour);
        timeButton.setTag(R.string.time_tag_minute, minute);
    }

    /**
     * Runs when save is pressed. If exact alarms are not allowed, it shows a dialog whose positive
     * button opens the system exact-alarm settings, and nothing is saved. Otherwise it submits at
     * once. Button colours are set after show, because getButton returns the buttons only once the
     * dialog has been shown.
     */
    private void requestExactAlarmPermission(final View view) {
        if (!canScheduleExactAlarms(getActivity())) {
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.alert_alarmmanager_not_allowed)
                    .setMessage(R.string.alert_alarmsmansger_not_allowed_desc)
                    .setIcon(R.drawable.ic_exclamation_mark_with_rounded_hexagon)
                    .setCancelable(true)
                    .setNegativeButton(R.string.cancel, (d, w) -> cancelDialog(d, w))
                    .setPositiveButton(R.string.action_open_app_settings, (d, w) -> onExactAlarmPermissionAccepted(d, w))
                    .create();
            dialog.show();

            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positive.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));

            Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            cancel.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSecondaryText));
        } else {
            submitReminder();
        }
    }

    private static void cancelDialog(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }

    private void onExactAlarmPermissionAccepted(final DialogInterface dialog, final int which) {
        openAlarmSettings();
    }

    private void openAlarmSettings() {
        // The package URI points the settings screen at this app.
        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, uri);
        getActivity().startActivity(intent);
    }

    /**
     * Opens a 24-hour time picker preset to the current time, with the title cleared; the pick is
     * passed to setTimeDisplay.
     */
    private void showTimePicker(final View view) {
        Calendar c = Calendar.getInstance();
        int h = c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);
        TimePickerDialog picker = new TimePickerDialog(getActivity(),
                (v, hour, minute) -> onTimePicked(v, hour, minute),
                h, m, true);

        picker.setTitle(null);
        picker.show();
    }

    private void onTimePicked(final TimePicker view, final int hour, final int minute) {
        setTimeDisplay(hour, minute);
    }

    /**
     * Shows the weekday names from a string array in a list dialog. The clicked 0-based position
     * is passed on, and the listener captures the dialog so it can dismiss it.
     */
    private void showWeekdayPicker(final View view) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ListView list = (ListView) inflater.inflate(R.layout.list_weekdays, null);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(list)
                .create();

        String[] weekdays = getResources().getStringArray(R.array.weekdays);
        ListAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.weekday, weekdays);
        list.setAdapter(adapter);

        list.setOnItemClickListener((p, v, pos, id) -> onWeekdaySelected(dialog, p, v, pos, id));

        dialog.show();
    }

    /**
     * Records the weekday and makes the weekday toggle the only one of the three repeat toggles
     * that is on.
     */
    private void onWeekdaySelected(final AlertDialog dialog, final AdapterView<?> parent, final View view, final int position, final long id) {
        setWeekdayLabel(position);
        dialog.dismiss();
        weekdayToggle.turnOnIfNotStaying();
        monthDayToggle.turnOff();
        everyNDaysToggle.turnOff();
    }

    /**
     * Reads two string arrays at the same position, full names for the label and values for the
     * toggle text, so both must be at least as long as the list in showWeekdayPicker. The index is
     * kept as the tag that buildReminder turns into a DayOfWeek; bindReminder passes the stored
     * interval, taken from this tag, back in.
     */
    private void setWeekdayLabel(final int index) {
        String[] labels = getResources().getStringArray(R.array.full_weekdays);
        String[] values = getResources().getStringArray(R.array.weekday_values);
        repeatTypeLabel.setText(labels[index] + " ");
        weekdayToggle.setText(values[index]);
        weekdayToggle.setTag(index);
    }

    /**
     * Opens a date picker at today, limited to the range from just before now to 999 days ahead.
     */
    private void showDatePicker(final View view) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), (v, y, m, d) -> onDatePicked(v, y, m, d), year, month, day);
        dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(999));
        dpd.show();
    }

    /**
     * Shows the pick as day.month.year, with the 0-based month shifted by one. It then writes the
     * day offset from now into daysInput, which fires afterTextChanged; that renders the button
     * text again as dd.MM.yyyy. Picking tomorrow gives 1.
     */
    private void onDatePicked(final DatePicker view, final int year, final int month, final int day) {
        dateButton.turnOnIfNotStaying();
        dateButton.setText(day + "." + (month + 1) + "." + year);

        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        Date date1 = c.getTime();
        Date date2 = new Date();
        // Calendar keeps the current time of day, so the difference is whole days give or take the
        // moments between the two readings (or a daylight-saving hour); rounding counts those days.
        long diff = date1.getTime() - date2.getTime();
        long days = Math.round((double) diff / TimeUnit.DAYS.toMillis(1));

        daysInput.setText(String.valueOf(days));
    }

    /**
     * Month-day picker from 1 to 31, preset from the toggle's current text, which therefore has to
     * parse as a number.
     */
    private void showMonthDayPicker(final View view) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NumberPicker numberPicker = (NumberPicker) inflater.inflate(R.layout.picker, null);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(31);
        numberPicker.setValue(Integer.valueOf(monthDayToggle.getText().toString()));

        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.alert_select_day_of_month))
                .setView(numberPicker)
                .setPositiveButton(R.string.ok, (d, w) -> onMonthDayPicked(numberPicker, d, w))
                .setNegativeButton(R.string.cancel, (d, w) -> ignoreMonthDayCancel(d, w))
                .create().show();
    }

    /**
     * Stores the picked day as the toggle text and makes the month-day toggle the only repeat
     * toggle that is on.
     */
    private void onMonthDayPicked(final NumberPicker picker, final DialogInterface dialog, final int which) {
        int value = picker.getValue();
        monthDayToggle.setText(String.valueOf(value));
        monthDayToggle.turnOnIfNotStaying();
        weekdayToggle.turnOff();
        everyNDaysToggle.turnOff();
    }

    /**
     * Cancel keeps the previous value; the dialog dismisses itself after the button click.
     */
    private static void ignoreMonthDayCancel(final DialogInterface dialog, final int which) {
    }

    /**
     * Interval picker from 0 to 365 days, preset from the toggle text; with 0, buildReminder gives
     * a first date of today.
     */
    private void showIntervalPicker(final View view) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NumberPicker numberPicker = (NumberPicker) inflater.inflate(R.layout.picker, null);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(365);
        numberPicker.setValue(Integer.parseInt(everyNDaysToggle.getText().toString()));

        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.alert_select_days_interval))
                .setView(numberPicker)
                .setPositiveButton(R.string.ok, (d, w) -> onIntervalPicked(numberPicker, d, w))
                .setNegativeButton(R.string.cancel, (d, w) -> ignoreIntervalCancel(d, w))
                .create().show();
    }

    /**
     * Stores the picked interval as the toggle text and makes the interval toggle the only repeat
     * toggle that is on.
     */
    private void onIntervalPicked(final NumberPicker picker, final DialogInterface dialog, final int which) {
        int value = picker.getValue();
        everyNDaysToggle.setText(String.valueOf(value));
        everyNDaysToggle.turnOnIfNotStaying();
        weekdayToggle.turnOff();
        monthDayToggle.turnOff();
    }

    private static void ignoreIntervalCancel(final DialogInterface dialog, final int which) {
    }

    private void bindSaveListener() {
        // Save goes through the exact-alarm check first, which calls submitReminder only when
        // alarms are allowed.
        saveButton.setOnClickListener(v -> requestExactAlarmPermission(v));
    }

    /**
     * Validates, builds, and rejects with a toast any reminder whose first time has already
     * passed. Otherwise, when editing, it copies the list id of the reminder in the arguments,
     * then passes the result to presenter.addReminder.
     */
    public void submitReminder() {
        if (validateInput()) {
            Reminder reminder = buildReminder();

            // For example, once mode with 0 days and a time already gone today fails here.
            if (reminder.getNextTime() < System.currentTimeMillis())
                showToast(getString(R.string.time_after_current_error));
            else {
                if (isEditing) {
                    Reminder currentReminder = getArguments().getParcelable(getString(R.string.utils_data_key));
                    if (currentReminder != null)
                        reminder.setListId(currentReminder.getListId());
                }
                presenter.addReminder(reminder);
            }
        }
    }

    /**
     * Uses the shared styled toast helper, whereas showSavedMessage shows a plain Toast.
     */
    public void showToast(final String message) {
        StringResources.showStyledToast(getActivity(), message, Toast.LENGTH_SHORT);
    }

    /**
     * EditCallback method, since setGroupSuggestions registers this fragment as the selector's
     * edit callback; the typed option goes to the presenter's addUserTask.
     */
    @Override
    public void onOptionEntered(String task) {
        presenter.addUserTask(task);
    }

    /**
     * Fills the form from a stored reminder and sets isEditing. getNote restores the group
     * selection and getLocation fills noteInput, the reverse of buildReminder. Repeating reminders
     * click into repeat mode, then switch on the toggle named by the repeat type and restore its
     * interval. Others click into once mode and show the day offset. A repeat type matching no
     * case changes no repeat toggle.
     */
    @Override
    public void bindReminder(Reminder reminderToEdit) {
        isEditing = true;
        titleInput.setText(reminderToEdit.getTitle());
        if (reminderToEdit.getNote() != null)
            optionsLayout.restoreSelectedOptions(reminderToEdit.getNote()); // bind stored option
        if (reminderToEdit.isRepeating()) {
            repeatPanel.setVisibility(View.VISIBLE);
            repeatToggle.performClick(); // select repeat mode
            switch (reminderToEdit.getRepeatType()) {
                case "every weekday":
                    weekdayToggle.turnOn();
                    // The stored interval is the 0-based weekday index that buildReminder saved.
                    setWeekdayLabel(reminderToEdit.getRepeatInterval());
                    break;
                case "every n days":
                    everyNDaysToggle.turnOn();
                    everyNDaysToggle.setText(String.valueOf(reminderToEdit.getRepeatInterval()));
                    break;
                case "every n day of month":
                    monthDayToggle.turnOn();
                    monthDayToggle.setText(String.valueOf(reminderToEdit.getRepeatInterval()));
                    break;
            }
        } else {
            onceToggle.performClick(); // select once mode
            LocalDateTime reminderDateTime = reminderToEdit.getDateTime();
            if (reminderDateTime != null) {
                // Recomputes the delay in days from today to the stored date, for display in
                // daysInput.
                int days = (int) ChronoUnit.DAYS.between(LocalDate.now(), reminderDateTime.toLocalDate());
                daysInput.setText(String.valueOf(days));
                repeatPanel.setVisibility(View.GONE);
            }
        }
        // The time is restored only for reminders with a positive list id, from the stored
        // date-time's hour and minute.
        if (reminderToEdit.getListId() > 0)
            setTimeDisplay(reminderToEdit.getDateTime().getHour(), reminderToEdit.getDateTime().getMinute());
        // bind note
        noteInput.setText(reminderToEdit.getLocation());
    }

    /**
     * Feeds the title field's autocomplete dropdown with the given titles.
     */
    @Override
    public void setTitleSuggestions(List<String> titles) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, titles);
        titleInput.setAdapter(arrayAdapter);
    }

    /**
     * Gives the group selector its suggestions and registers this fragment for onOptionEntered.
     */
    @Override
    public void setGroupSuggestions(List<String> groups) {
        optionsLayout.setEditSuggestions(groups);
        optionsLayout.setEditTextCallback(this);
    }

    /**
     * Leaves the form through the activity's back handling.
     */
    @Override
    public void goBack() {
        getActivity().onBackPressed();
    }

    /**
     * Builds the confirmation from the repeating or once string plus the first date-time,
     * formatted with a fixed pattern that holds literal text.
     */
    @Override
    public void showSavedMessage(Reminder reminder) {
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("dd MMMM yyyy г. в HH:mm");
        String timeString = reminder.getDateTime().format(dateFormatter);
        String message = getString(
                reminder.isRepeating()
                        ? R.string.save_repeating_reminder
                        : R.string.save_once_reminder
        ) + " " + timeString;
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the reminder to edit from the arguments, present only when newInstance received one,
     * and attaches the presenter with it, or with null for a new reminder. The instance is
     * retained across configuration changes, so onCreate and this attach run once per instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // determine: are we editing existing reminder?
        Reminder reminderToEdit = null;
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(getString(R.string.utils_data_key)))
            reminderToEdit = arguments.getParcelable(getString(R.string.utils_data_key));

        presenter.attach(this, reminderToEdit);
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the form, binds views and listeners, and hides the activity's progress indicator;
     * the hosting activity must be a MainActivity.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_reminder, container, false);
        bindViews(root);
        ((MainActivity) getActivity()).showProgress(false);
        return root;
    }

    /**
     * Runs after onCreateView, so the views exist; the repeat panel starts hidden before the
     * presenter is asked to show any reminder to edit.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        repeatPanel.setVisibility(View.GONE);
        presenter.showReminderToEdit();
    }

    /**
     * Sets the action bar subtitle when the hosting MainActivity has an action bar.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        final ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(getString(R.string.title_fragment_add_reminder));
        }
    }

    /**
     * Detaches the presenter before super.onDestroy, pairing with the attach in onCreate.
     */
    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * Keeps the date button in step with daysInput. A lone minus sign is cleared, which calls this
     * method again with empty text. A number sets the button to now plus that many days and turns
     * it on; 3 on the 10th shows the 13th. Empty text turns the button off and restores its hint.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null && editable.toString().equals("-")) {
            daysInput.setText("");
        } else if (editable != null && !editable.toString().isEmpty()) {
            long diff = Long.parseLong(editable.toString());
            // Adds whole 24-hour spans to the current instant, and the formatter keeps only the
            // date part.
            long endDate = new Date().getTime() + TimeUnit.DAYS.toMillis(diff);
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            String dateString = df.format(new Date(endDate));
            dateButton.setText(dateString);
            dateButton.turnOn();
        } else {
            dateButton.turnOff();
            dateButton.setText(getString(R.string.add_reminder_button_date_hint));
        }
    }
}
