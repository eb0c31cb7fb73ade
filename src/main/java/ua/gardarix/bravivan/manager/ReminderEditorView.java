/*
 * Callbacks the editor presenter uses to prefill the form, feed both autocomplete lists, confirm a
 * save and close the editor.
 */
package ua.gardarix.bravivan.manager;

import java.util.List;

interface ReminderEditorView {
    void showSuccessMessage(Reminder reminder);
    void fillTextFields(Reminder reminder);
    void setNameAutocomplete(List<String> list);
    void setTaskAutocomplete(List<String> list);
    void closeFragment();
    void showError(String msg);
}
