/*
 * Runs the screen for creating or editing a plant-care reminder. An optional Reminder from the
 * arguments goes to the injected presenter, which can fill the form through the view interface.
 * The user chooses a one-time reminder, set by days ahead or by a calendar date kept in step with
 * it, or a repeating one with one of three interval buttons, plus a task, a time and a note. On
 * save the form is checked and turned into a Reminder whose first trigger time is in the device
 * time zone. That reminder is rejected if its time has passed, given the original id when editing,
 * and handed to the presenter.
 */
package ua.gardarix.bravivan.manager;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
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
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.TemporalAdjusters;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.util.AnimatedLinearLayout;
import ua.gardarix.bravivan.util.SpinnerGroupLayout;
import ua.gardarix.bravivan.util.StayingOnToggleButton;
import ua.gardarix.bravivan.util.Utils;

/**
 * Acts both as the presenter's view and as the callback that receives task text typed into the
 * task spinner.
 */
public class ReminderEditorFragment extends Fragment implements ReminderEditorView, EditCallback {

    /**
     * Filled in the constructor, so it is set before onCreate calls it.
     */
    @Inject ReminderEditorPresenter presenter;
    /**
     * Set only by fillTextFields; when true, the save button copies the id of the reminder passed
     * in the arguments into the new one.
     */
    private boolean editMode = false;

    private Button saveButton;
    private SpinnerGroupLayout taskSpinner;
    private StayingOnToggleButton toggleOnce;
    private StayingOnToggleButton toggleRepeat;
    private AnimatedLinearLayout repeatOptionsLayout;
    private AnimatedLinearLayout onceOptionsLayout;
    private StayingOnToggleButton dateSelectionButton;
    private EditText daysRemindEdittext;
    private Button timeSelectButton;
    private AutoCompleteTextView  plantNameEdit;
    private StayingOnToggleButton repeatDaysButton;
    private StayingOnToggleButton weekdayButton;
    private StayingOnToggleButton dayOfMonthButton;
    private EditText noteEdit;
    private TextView everyWeekdayTv;

    /**
     * Arguments are attached only when a reminder is given; with null the fragment starts with an
     * empty form and no arguments bundle.
     */
    public static ReminderEditorFragment getInstance(Context context, @Nullable Reminder reminder){
        ReminderEditorFragment fragment = new ReminderEditorFragment();
        if (reminder != null) {
            Bundle args = new Bundle();
            args.putParcelable(context.getString(R.string.tag_extras_reminder), reminder);
            fragment.setArguments(args);
        }
        return fragment;
    }


    /**
     * Injecting here sets the presenter field for every instance before any lifecycle call,
     * including instances the system recreates through this no-argument constructor.
     */
    public ReminderEditorFragment() {
        BraviVanApplication.getAppComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps this fragment and its presenter across configuration
        // changes; the options menu flag lets onCreateOptionsMenu set the subtitle.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        Bundle b = getArguments();
        Reminder reminder = null;
        if (b != null && b.containsKey(getString(R.string.tag_extras_reminder))) {
            reminder = b.getParcelable(getString(R.string.tag_extras_reminder));
        }
        // The presenter gets the reminder, or null for a new one, before any view exists; filling
        // the form has to wait for the views.
        presenter.onCreate(this, reminder);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up and wired before the host's progress bar is hidden; the host
        // must be a MainActivity for that cast to succeed.
        View root = inflater.inflate(R.layout.fragment_reminder_editor, container, false);
        setupUi(root);
        ((MainActivity) getActivity()).displayProgressbar(false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The repeat options start hidden; the repeat toggle shows them when clicked, and
        // fillTextFields makes them visible for a repeating reminder.
        repeatOptionsLayout.setVisibility(View.GONE);
        presenter.onActivityCreated();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The subtitle is set to the add-reminder text in both new and edit mode.
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(getString(R.string.menu_add_reminder));
        }
    }

    /**
     * Every view field must be assigned before the setup calls below, since each of those calls
     * attaches listeners to these fields.
     */
    private void setupUi(View rootView) {
        plantNameEdit = (AutoCompleteTextView) rootView.findViewById(R.id.plant_name_edittext);
        taskSpinner = (SpinnerGroupLayout) rootView.findViewById(R.id.reminder_task);
        toggleRepeat = (StayingOnToggleButton) rootView.findViewById(R.id.toggle_reminder_repeat);
        toggleOnce = (StayingOnToggleButton) rootView.findViewById(R.id.toggle_reminder_once);
        repeatOptionsLayout = (AnimatedLinearLayout) rootView.findViewById(R.id.layout_repetitions_options);
        onceOptionsLayout = (AnimatedLinearLayout) rootView.findViewById(R.id.layout_one_time_options);
        dateSelectionButton = (StayingOnToggleButton) rootView.findViewById(R.id.select_date_button);
        daysRemindEdittext = (EditText) rootView.findViewById(R.id.days_remind_edittext);
        timeSelectButton = (Button) rootView.findViewById(R.id.time_select_button);
        repeatDaysButton = (StayingOnToggleButton) rootView.findViewById(R.id.repeat_days_button);
        weekdayButton = (StayingOnToggleButton) rootView.findViewById(R.id.weekday_button);
        dayOfMonthButton = (StayingOnToggleButton) rootView.findViewById(R.id.month_number_button);
        noteEdit = (EditText) rootView.findViewById(R.id.reminder_note);
        saveButton = (Button) rootView.findViewById(R.id.save_reminder_button);
        everyWeekdayTv = (TextView) rootView.findViewById(R.id.every_weekday_textview);
        setupTaskSpinner();
        setupRepeatOptionsToggleButtons();
        setupDateButton();
        setupDaysEditText();
        setupTimeButton();
        setupRepeatDaysButton();
        setupWeekDayButton();
        setupDayOfMonthButton();
        setupSaveButton();
    }

    /**
     * Checks run in order and stop at the first failure, showing one error toast: name, then an
     * interval when repeating, then task, then time. The time counts as chosen only once
     * setTimeButtonText has stored both tags.
     */
    private boolean checkFieldsFilled() {
        if (plantNameEdit.getText().toString().isEmpty()) {
            showError(getString(R.string.error_set_plant_name));
            return false;
        }
        // Rejecting this state here keeps collectValuesFromFields from reaching its no-mode branch
        // when the save button is used.
        if (toggleRepeat.isOn() && !repeatDaysButton.isOn() && !weekdayButton.isOn() && !dayOfMonthButton.isOn()) {
            showError(getString(R.string.error_set_reminder_interval));
            return false;
        }
        if (taskSpinner.getSelectedOptionsString().isEmpty()) {
            showError(getString(R.string.error_set_reminder_task));
            return false;
        }
        if (timeSelectButton.getTag(R.string.tag_minutes) == null || timeSelectButton.getTag(R.string.tag_hours) == null) {
            showError(getString(R.string.error_select_time));
            return false;
        }
        return true;
    }

    /**
     * Builds an unsaved Reminder with id -1 whose time is the first trigger moment: a date picked
     * by the mode below, combined with the chosen hour and minute. The defaults are today, mode
     * once and value 0, which also cover the case where neither mode toggle is on.
     */
    private Reminder collectValuesFromFields() {
        String name = plantNameEdit.getText().toString();
        String task = taskSpinner.getSelectedOptionsString();
        int repetitionValue = 0;
        String repetitionMode = "once";
        LocalDate date = LocalDate.now();
        if (toggleOnce.isOn()) {
            // An empty days field means today; for example "3" entered on the 10th gives the 13th.
            if (!daysRemindEdittext.getText().toString().isEmpty())
                date = date.plusDays(Integer.parseInt(daysRemindEdittext.getText().toString()));
            repetitionMode = "once";
        } else if (toggleRepeat.isOn()) {
            if (repeatDaysButton.isOn()) {
                repetitionValue = Integer.parseInt(repeatDaysButton.getText().toString());
                repetitionMode = "every n days";
                // For example an interval of 7 puts the first trigger one week from today.
                date = date.plus(repetitionValue, ChronoUnit.DAYS);
            } else if (weekdayButton.isOn()) {
                // The tag holds the list position set by setWeekDayText, 0 to 6. Adding one maps
                // it to DayOfWeek, so position 2 is Wednesday, and nextOrSame picks today when
                // today already is that day.
                repetitionValue = (int) weekdayButton.getTag();
                repetitionMode = "every weekday";
                date = date.with(TemporalAdjusters.nextOrSame(DayOfWeek.of(repetitionValue + 1)));
            } else if (dayOfMonthButton.isOn()) {
                repetitionValue = Integer.parseInt(dayOfMonthButton.getText().toString());
                try {
                    // A day the month lacks, such as 31 in a 30-day month, throws here and falls
                    // back to the last day, giving the 30th.
                    date = date.withDayOfMonth(repetitionValue);
                } catch (DateTimeException e) {
                    Log.w("Florist-X", "Invalid day of month in reminder. Setting " +
                            "the last month day instead.", e);
                    // Set the day as the last day in month
                    date = date.withDayOfMonth(date.lengthOfMonth());
                }
                // For example with today the 20th and day 5 chosen, the 5th of this month lies
                // behind, so the first trigger becomes the 5th of next month.
                if (date.isBefore(LocalDate.now())) {
                    // The selected day has already passed this month
                    date = date.plusMonths(1);
                }
                repetitionMode = "every n day of month";
            } else {
                throw new Error("No repetiton mode buttons are pressed!");
            }
        }
        int hours = (int) timeSelectButton.getTag(R.string.tag_hours);
        int minutes = (int) timeSelectButton.getTag(R.string.tag_minutes);
        // The date and time are read as local time in the device zone; for example 08:30 on the
        // chosen date becomes the epoch milliseconds of that local moment.
        LocalDateTime dateTime = date.atTime(hours, minutes);
        // Seconds and milliseconds are neither displayed nor set, so they stay zero
        long time = dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        String note = noteEdit.getText().toString();
        // The -1 id marks a new reminder; in edit mode the save button replaces it with the
        // original id.
        return new Reminder(-1, name, task, note, time, repetitionMode, repetitionValue);
    }

    /**
     * Opens a 1 to 31 picker seeded from the button's current text, so that text must always be a
     * number. On OK the value becomes the button text, tryToggleState is applied to it, and the
     * other two interval buttons are turned off, so at most one interval mode stays on.
     */
    private void setupDayOfMonthButton() {
        dayOfMonthButton.setOnClickListener(v -> {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            NumberPicker dialogNumberPicker = (NumberPicker) inflater
                    .inflate(R.layout.number_picker_dialog_layout, null);
            dialogNumberPicker.setMinValue(1);
            dialogNumberPicker.setMaxValue(31);
            dialogNumberPicker.setValue(Integer.valueOf(dayOfMonthButton.getText().toString()));
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.select_day_of_month))
                    .setView(dialogNumberPicker)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        int repeatDays = dialogNumberPicker.getValue();
                        dayOfMonthButton.setText(String.valueOf(repeatDays));
                        dayOfMonthButton.tryToggleState();
                        weekdayButton.turnOff();
                        repeatDaysButton.turnOff();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        // Do nothing. The dialog window is closing automatically.
                    }).create()
                    .show();
        });
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }

    private void setupWeekDayButton() {
        // Shows the weekdays in a dialog list; the dialog is created before the item listener is
        // set, so the listener can dismiss it.
        weekdayButton.setOnClickListener(v -> {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ListView listView = (ListView) inflater.inflate(R.layout.listview_layout, null);
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(listView).create();
            String[] weekdays = getResources().getStringArray(R.array.weekdays);
            listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.listview_row, weekdays));
            listView.setOnItemClickListener((parent, view, position, id) -> {
                // The text and the position tag are set before the state change, so whenever this
                // button is on, its tag holds a position that collectValuesFromFields can cast.
                setWeekDayText(position);
                dialog.dismiss();
                weekdayButton.tryToggleState();
                dayOfMonthButton.turnOff();
                repeatDaysButton.turnOff();
            });
            dialog.show();
        });
    }

    /**
     * The position indexes three string arrays, so all three must list the weekdays in the same
     * order and length; the position is also kept as the button tag.
     */
    private void setWeekDayText(int position) {
        String[] everyWeekdayTexts = getResources().getStringArray(R.array.every_weekday);
        String[] weekdayTexts = getResources().getStringArray(R.array.weekdays_genitive);
        everyWeekdayTv.setText(everyWeekdayTexts[position] + " ");
        weekdayButton.setText(weekdayTexts[position]);
        weekdayButton.setTag(position);
    }

    private void setupRepeatDaysButton() {
        // Follows the same pattern as the day-of-month picker, with a range of 0 to 365 days; the
        // button text is the interval parsed when saving.
        repeatDaysButton.setOnClickListener(v -> {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            NumberPicker dialogNumberPicker = (NumberPicker) inflater
                    .inflate(R.layout.number_picker_dialog_layout, null);
            dialogNumberPicker.setMinValue(0);
            dialogNumberPicker.setMaxValue(365);
            dialogNumberPicker.setValue(Integer.parseInt(repeatDaysButton.getText().toString()));
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.how_many_days_dialog))
                    .setView(dialogNumberPicker)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        int repeatDays = dialogNumberPicker.getValue();
                        repeatDaysButton.setText(String.valueOf(repeatDays));
                        repeatDaysButton.tryToggleState();
                        weekdayButton.turnOff();
                        dayOfMonthButton.turnOff();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        // Do nothing. The dialog window is closing automatically.
                    }).create()
                    .show();
        });
    }

    private void setupTimeButton() {
        timeSelectButton.setOnClickListener(v -> {
            // The picker opens at the current time in 24-hour format; choosing a time only updates
            // the button, and cancelling leaves the previous text and tags as they were.
            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(),
                    (timePicker, selectedHour, selectedMinute) -> setTimeButtonText(
                            selectedHour, selectedMinute),
                    hour, minute, true);
            mTimePicker.setTitle(null);
            mTimePicker.show();
        });
    }

    /**
     * Pads single digits, so 7 and 5 become "07:05", while the tags keep the raw ints 7 and 5 that
     * checkFieldsFilled and collectValuesFromFields read.
     */
    private void setTimeButtonText(int selectedHour, int selectedMinute) {
        String hour = String.valueOf(selectedHour).length() > 1 ?
                String.valueOf(selectedHour) : "0" + String.valueOf(selectedHour);
        String minute = String.valueOf(selectedMinute).length() > 1 ?
                String.valueOf(selectedMinute) : "0" + String.valueOf(selectedMinute);
        timeSelectButton.setText(hour + ":" + minute);
        timeSelectButton.setTag(R.string.tag_hours, selectedHour);
        timeSelectButton.setTag(R.string.tag_minutes, selectedMinute);
    }

    /**
     * Keeps the date button in step with the days-ahead field: a number shows the date that many
     * days from now and turns the button on, and an empty field resets the button.
     */
    private void setupDaysEditText() {
        daysRemindEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone minus sign is cleared because Long.parseLong would throw on it; clearing
                // it runs this watcher again with empty text.
                if (s != null && s.toString().equals("-")) {
                    daysRemindEdittext.setText("");
                } else if (s != null && !s.toString().isEmpty()) {
                    long daysLong = Long.parseLong(s.toString());
                    // For example "3" typed now adds 3 × 86,400,000 ms to the current instant, and
                    // that day is shown as dd.MM.yyyy.
                    long timeInMillis = new Date().getTime() + TimeUnit.DAYS.toMillis(daysLong);
                    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy",
                            Locale.getDefault());
                    String date = formatter.format(new Date(timeInMillis));
                    dateSelectionButton.setText(date);
                    dateSelectionButton.turnOn();
                } else {
                    dateSelectionButton.turnOff();
                    dateSelectionButton.setText(getString(R.string.select_date));
                }
            }
        });
    }

    private void setupDateButton() {
        // Picking a date writes the day count into the days field. That field's watcher then
        // rewrites the date button text as dd.MM.yyyy and turns the button on, so both controls
        // end up describing the same day.
        dateSelectionButton.setOnClickListener(v -> {
            Calendar mcurrentDate = Calendar.getInstance();
            int year = mcurrentDate.get(Calendar.YEAR);
            int month = mcurrentDate.get(Calendar.MONTH);
            int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                    (view, year1, monthOfYear, dayOfMonth) -> {
                        dateSelectionButton.tryToggleState();
                        dateSelectionButton.setText(dayOfMonth + "."
                                + (monthOfYear + 1) + "." + year1);
                        Calendar calendar = Calendar.getInstance();
                        // Only the date is changed, so the calendar keeps the current time of day.
                        // The difference is then whole days give or take a moment (or a
                        // daylight-saving hour), which rounding counts as those days.
                        calendar.set(year1, monthOfYear, dayOfMonth);
                        Date mySelectedDate = calendar.getTime();
                        Date today = new Date();
                        long mills = mySelectedDate.getTime() - today.getTime();
                        // For example picking the day after tomorrow gives about 2 × 86,400,000
                        // ms, which rounds to 2.
                        long daysCount = Math.round((double) mills / TimeUnit.DAYS.toMillis(1));
                        daysRemindEdittext.setText(String.valueOf(daysCount));
                    }, year, month, day);
            // The minimum is one second before now, so today stays selectable; the maximum lies
            // 999 days ahead.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis()
                    + TimeUnit.DAYS.toMillis(999));
            dialog.show();
        });
    }

    private void setupRepeatOptionsToggleButtons() {
        // The two mode toggles act as a pair. Clicking the one already on does nothing; clicking
        // the other turns it on, swaps the visible options layout and turns its partner off.
        toggleRepeat.setOnClickListener(v -> {
            if (!toggleRepeat.isOn()) {
                toggleRepeat.tryToggleState();
                repeatOptionsLayout.showLayoutAnimated();
                onceOptionsLayout.hideLayoutAnimated();
                toggleOnce.turnOff();
            }
        });

        toggleOnce.setOnClickListener(v -> {
            if (!toggleOnce.isOn()) {
                toggleOnce.tryToggleState();
                onceOptionsLayout.showLayoutAnimated();
                repeatOptionsLayout.hideLayoutAnimated();
                toggleRepeat.turnOff();
            }
        });
    }

    @Override
    public void showError(String message) {
        Utils.toastError(getActivity(), message, Toast.LENGTH_SHORT);
    }

    @Override
    public void fillTextFields(Reminder reminder) {
        // Marks edit mode, so the save button reuses the original id from the arguments.
        editMode = true;
        plantNameEdit.setText(reminder.getName());
        if (reminder.getTask() != null) {
            taskSpinner.fillSelection(reminder.getTask());
        }

        if (reminder.isRepeating()) {
            repeatOptionsLayout.setVisibility(View.VISIBLE);
            // performClick runs the toggle listener, which switches the mode and the options
            // layouts just as a user tap would.
            toggleRepeat.performClick();
            switch (reminder.getRepetitionMode()) {
                case "every n days":
                    repeatDaysButton.turnOn();
                    repeatDaysButton.setText(String.valueOf(reminder.getRepetitionValue()));
                    break;
                case "every weekday":
                    weekdayButton.turnOn();
                    // setWeekDayText also stores the value as the button tag, so saving reads back
                    // the same weekday position.
                    setWeekDayText(reminder.getRepetitionValue());
                    break;
                case "every n day of month":
                    dayOfMonthButton.turnOn();
                    dayOfMonthButton.setText(String.valueOf(reminder.getRepetitionValue()));
                    break;
            }
        } else {
            toggleOnce.performClick();
            LocalDateTime dateTime = reminder.getDate();
            if (dateTime != null) {
                LocalDate date = dateTime.toLocalDate();
                // The field gets the whole days from today to the stored date; its watcher then
                // updates the date button.
                int dayCount = (int) ChronoUnit.DAYS.between(LocalDate.now(), date);
                daysRemindEdittext.setText(String.valueOf(dayCount));
                repeatOptionsLayout.setVisibility(View.GONE);
            }

        }
        // The time button is filled only for a reminder with a positive id; otherwise the time
        // stays unset and checkFieldsFilled asks for it.
        if (reminder.getId() > 0) {
            setTimeButtonText(reminder.getDate().getHour(), reminder.getDate().getMinute());
        }
        noteEdit.setText(reminder.getNote());
    }

    @Override
    public void closeFragment() {
        getActivity().onBackPressed();
    }

    @Override
    public void showSuccessMessage(Reminder reminder) {
        // Formats the reminder's date and time for the toast; repeating reminders get the
        // first-notification prefix instead of the plain one.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd MMMM yyyy г. в HH:mm");
        String dateTime = reminder.getDate().format(formatter);
        StringBuilder sb = new StringBuilder();
        if (reminder.isRepeating()) {
            sb.append(getString(R.string.toast_first_notification_time_is));
        } else {
            sb.append(getString(R.string.toast_notification_time_is));
        }
        sb.append(" ").append(dateTime);
        Toast.makeText(getActivity(), sb.toString(), Toast.LENGTH_SHORT).show();
    }

    // -- Plant names autocomplete --

    @Override
    public void setNameAutocomplete(List<String> entries) {
        // Replaces the whole suggestion list of the plant name field with the given entries.
        ArrayAdapter autocompleteAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, entries);
        plantNameEdit.setAdapter(autocompleteAdapter);
    }

    // -- Task autocomplete --

    private void setupTaskSpinner() {
        // The spinner starts with the fixed task list from resources; suggestions for typed tasks
        // arrive later through setTaskAutocomplete.
        String tasksSpinnerTitle = getString(R.string.reminder_task);
        taskSpinner.setEntries(new ArrayList<>(Arrays.asList(
                getResources().getStringArray(R.array.reminders_tasks))), tasksSpinnerTitle);
    }

    @Override
    public void setTaskAutocomplete(List<String> entries) {
        taskSpinner.setEditSuggestions(entries);
        // Registering this fragment as the callback routes typed task text to submitUserInput.
        taskSpinner.setEditTextCallback(this);
    }

    // -- Save button --

    private void setupSaveButton() {
        saveButton.setOnClickListener(v -> {
            // Fields are validated before collection, because collection casts the time tags and
            // parses button text; only then is the computed first trigger compared with now.
            if (checkFieldsFilled()) {
                Reminder reminder = collectValuesFromFields();
                // For example a one-time reminder for today, at a time of day that has already
                // passed, is rejected here.
                if (reminder.getTime() < System.currentTimeMillis()) {
                    showError(getString(R.string.error_time_in_past));
                    return;
                }
                if (editMode) {
                    // Copying the id makes the saved reminder carry the original id instead of -1.
                    Reminder fromArgs = getArguments()
                            .getParcelable(getString(R.string.tag_extras_reminder));
                    if (fromArgs != null) {
                        reminder.setId(fromArgs.getId());
                    }
                }
                presenter.onSaveButtonClicked(reminder);
            }
        });
    }

    //-- Autocomplete user input --

    @Override
    public void submitUserInput(String userInput) {
        // Forwards text typed in the task spinner to the presenter.
        presenter.submitUserInputTask(userInput);
    }
}
