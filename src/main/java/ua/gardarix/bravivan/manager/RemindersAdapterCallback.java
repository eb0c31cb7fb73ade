/*
 * Lets list rows report delete and tap positions, and ask whether only one day is shown.
 */
package ua.gardarix.bravivan.manager;

interface RemindersAdapterCallback {
    void removeReminderClicked(int position);
    void onItemClick(int position);
    boolean isShowingOneDate();
}
