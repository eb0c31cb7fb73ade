/*
 * Lets the user pick several options from a spinner, showing each chosen option as a removable row
 * below it. The spinner is kept at child index 0. Its first entry is a prompt, and its second
 * opens an inline autocomplete text field that replaces the spinner until the user confirms with
 * the keyboard's Done action or the confirm button. Chosen options live in selectedOptions, which
 * drives the spinner adapter rebuild, the "#@"-joined string used for saving and restoring, and
 * the optional callback for typed entries.
 */
package ua.gardarix.bravivan.util;

import utils.DisabledFirstItemAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import lists.OptionLists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import reminders.EditCallback;
import ua.gardarix.bravivan.R;

public class SpinnerGroupLayout extends LinearLayout implements AdapterView.OnItemSelectedListener {

    private Spinner optionSpinner;
    private EditCallback editTextCallback;
    /**
     * Built-in choices. The constructor or setOptions puts the prompt and free-text entries at
     * positions 0 and 1, and onItemSelected relies on that order.
     */
    private List options = new ArrayList<>(Arrays.asList("Еники", "Беники", "Їли", "Вареники"));
    /**
     * Kept in selection order, which is also the order of the rows and of the saved string.
     */
    private List selectedOptions = new ArrayList<>();
    /**
     * Passed straight to the dropdown adapter, so it must be set before the free-text entry is
     * chosen.
     */
    private List editSuggestions;

    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already returns
     * the context here.
     */
    private String firstOption = getContext().getString(R.string.select_option_prompt);

    public SpinnerGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inserting at 0 and then at 1 gives [prompt, free-text, built-ins...], so the four
        // built-ins become six entries.
        options.add(0, firstOption);
        options.add(1,  getContext().getString(R.string.enter_own_option));
        setOrientation(VERTICAL);
        initSpinner();
    }

    private void showEditField() {
        // Inflated with attachToRoot false, so it can be inserted explicitly at index 0.
        RelativeLayout hiddenLayout = (RelativeLayout) LayoutInflater.from(this.getContext())
                .inflate(R.layout.spinner_group_edit_row, SpinnerGroupLayout.this, false);
        final AutoCompleteTextView editText = hiddenLayout.findViewById(R.id.edit_text);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setAdapter(new ArrayAdapter<String>(SpinnerGroupLayout.this.getContext(),
                android.R.layout.simple_dropdown_item_1line, editSuggestions));
        addView(hiddenLayout, 0);
        // The soft keyboard is forced open only if the field actually took focus.
        if (editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        editText.setOnEditorActionListener((textView, actionId, event) -> onEditorAction(editText, textView, actionId, event));
        ImageButton editConfirmButton = hiddenLayout.findViewById(R.id.edit_confirm_button);
        editConfirmButton.setOnClickListener(view -> onEditConfirmClick(editText, view));
        // Hiding the spinner leaves the field as the only input until confirmEdit shows the
        // spinner again.
        optionSpinner.setVisibility(GONE);
    }

    private void addOptionView(String label) {
        RelativeLayout selectedOptionLayout = (RelativeLayout) LayoutInflater.from(this.getContext())
                .inflate(R.layout.spinner_group_option_row, SpinnerGroupLayout.this, false);
        ImageButton remove = selectedOptionLayout.findViewById(R.id.delete_button);
        TextView optionText = selectedOptionLayout.findViewById(R.id.selected_option_name);
        optionText.setText(label);
        remove.setOnClickListener(view -> onRemoveClick(optionText, view));
        // Appending at getChildCount() places the row after the spinner and any earlier rows.
        SpinnerGroupLayout.this.addView(selectedOptionLayout, SpinnerGroupLayout.this.getChildCount());
    }

    private void hideKeyboard() {
        InputMethodManager keyboard = (InputMethodManager)  getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    private boolean onEditorAction(AutoCompleteTextView editText, TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            confirmEdit(editText);
            return true;
        }
        return false;
    }

    private void onEditConfirmClick(AutoCompleteTextView editText, View view)  {
        confirmEdit(editText);
    }

    private void onRemoveClick(TextView optionText, View view) {
        // Removes the first string equal to the row's text, so with duplicate labels the first
        // matching entry is dropped, while the row removed is the one tapped.
        selectedOptions.remove(optionText.getText().toString());
        this.refreshSpinnerAdapter();
        removeOptionView(optionText);
    }

    private void refreshSpinnerAdapter() {
        // Rebuilds the entries from both the base options and the current selection through
        // OptionLists.merge.
        List newOptions = OptionLists.merge(this.options, this.selectedOptions);
        DisabledFirstItemAdapter optionAdapter = new DisabledFirstItemAdapter(getContext(), R.layout.spinner_hint_row, newOptions);
        optionSpinner.setAdapter(optionAdapter);
        // Resets the spinner to the prompt. If this triggers onItemSelected, position 0 only hides
        // the keyboard.
        optionSpinner.setSelection(0);
    }

    /**
     * Adds the row, then records the option, then rebuilds the adapter so the spinner reflects the
     * new selection.
     */
    private void addOption(String option) {
        addOptionView(option);
        selectedOptions.add(option);
        this.refreshSpinnerAdapter();
    }

    private void initSpinner() {
        optionSpinner = (Spinner) LayoutInflater.from(this.getContext())
                .inflate(R.layout.spinner_group_spinner, SpinnerGroupLayout.this, false);
        DisabledFirstItemAdapter optionAdapter = new DisabledFirstItemAdapter(
                getContext(),
                R.layout.spinner_hint_row,
                options);
        optionSpinner.setAdapter(optionAdapter);
        optionSpinner.setOnItemSelectedListener(this);
        // Index 0 keeps the spinner first, because rows are always appended after it.
        addView(optionSpinner, 0);
    }

    private void confirmEdit(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);

        String newOption = editText.getText().toString();
        optionSpinner.setVisibility(VISIBLE);
        optionSpinner.setSelected(true);
        ((View) editText.getParent()).setVisibility(GONE);
        optionSpinner.setSelection(0);
        // Empty input just returns to the spinner. A typed entry is recorded and shown as a row,
        // but the adapter is not rebuilt here, unlike addOption.
        if (!newOption.isEmpty()) {
            addOptionView(newOption);
            selectedOptions.add(newOption);
            if (editTextCallback != null) {
                // Fired only for non-empty text, after the option has been recorded.
                editTextCallback.onOptionEntered(newOption);
            }
        }
    }

    // Options are stored joined with "#@"
    public void restoreSelectedOptions(final String selectedOptionsString) {
        // "a#@b" adds a and then b, in order. An empty input splits into one empty element, which
        // is skipped, so it adds no row.
        for (String option: Arrays.asList(selectedOptionsString.split("#@"))) {
            if (!option.isEmpty()) addOption(option);
        }
    }

    public List<String> getSelectedOptions() {
        // Returns the live list, so any change a caller makes alters the selection directly.
        return selectedOptions;
    }

    public String getSelectedOptionsString() {
        final StringBuilder options = new StringBuilder("");
        for (int i = 0; i < selectedOptions.size(); i++) {
            options.append(selectedOptions.get(i));
            if (i != selectedOptions.size() - 1) {
                options.append("#@");
            }
        }
        return options.toString();
    }

    public void removeOptionView(TextView optionText) {
        // Assumes the text view's parent is the row inflated in addOptionView.
        this.removeView((RelativeLayout) optionText.getParent());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setOptions(List options, String firstOption) {
        // Keeps the caller's list and inserts into it, so that list must be mutable and gains the
        // two leading entries.
        this.options = options;
        this.options.add(0, firstOption);
        this.options.add(1, getContext().getString(R.string.enter_own_option));
        refreshSpinnerAdapter();
    }

    // Position 0 is the prompt, position 1 opens the free-text field
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        hideKeyboard();
        if (position > 1) {
            // Any real option becomes a row, and the adapter is then rebuilt and reset to the
            // prompt.
            addOption(parent.getItemAtPosition(position).toString());
        }
        if (position == 1) {
            showEditField();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void setEditSuggestions(List<String> editSuggestions) {
        this.editSuggestions = editSuggestions;
    }

    public void setEditTextCallback(EditCallback editTextCallback) {
        this.editTextCallback = editTextCallback;
    }
}
