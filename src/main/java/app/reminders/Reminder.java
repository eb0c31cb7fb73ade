/*
 * Holds one reminder's list id, text fields, base time in epoch milliseconds and repeat rule, and
 * carries it between components as a Parcel or by Java serialization. The Parcel constructor must
 * read fields in the same order writeToParcel writes them. getNextTime moves a past time of a
 * repeating reminder to its next future occurrence in the system zone and stores it back. Reading
 * the due time can therefore change the object. getDateTime and the date comparator both go
 * through getNextTime.
 */
package app.reminders;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.TemporalAdjusters;

public class Reminder implements Parcelable, Serializable {
  /**
   * Starts at -1, the same value the list presenter passes for a new reminder.
   */
  private int listId = -1;
  private String title;
  private String note;
  private String location;
  /**
   * Epoch milliseconds; getNextTime overwrites it with the next occurrence once it has passed.
   */
  private long time;
  private String repeatType;
  /**
   * Read according to repeatType: extra days between repeats, a zero-based weekday index (0 is
   * Monday), or a day of the month.
   */
  private int repeatInterval;

  /**
   * timeStamp is unboxed, so a null value throws; the repeat type is fixed to once.
   */
  public Reminder(int listId, String title, String note, String location, Long timeStamp) {
    this.listId = listId;
    this.title = title;
    this.note = note;
    this.location = location;
    this.time = timeStamp;
    this.repeatType = "once";
  }

  public Reminder(int listId, String title, String note, String location, Long timeStamp, String repeatType, int repeatInterval){
    this.listId = listId;
    this.title = title;
    this.note = note;
    this.location = location;
    this.time = timeStamp;
    this.repeatType = repeatType;
    this.repeatInterval = repeatInterval;
  }

  /**
   * Field order here must match writeToParcel exactly, or values land in the wrong fields.
   */
  public Reminder(Parcel in) {
    this.listId = in.readInt();
    this.title = in.readString();
    this.note = in.readString();
    this.location = in.readString();
    this.time = in.readLong();
    this.repeatType = in.readString();
    this.repeatInterval = in.readInt();
  }

  public static final Creator<Reminder> CREATOR = new Creator<Reminder>() {
    @Override
    public Reminder createFromParcel(Parcel in) {
      return new Reminder(in);
    }

    @Override
    public Reminder[] newArray(int size) {
      return new Reminder[size];
    }
  };

  public LocalDateTime getDateTime() {
    // A negative time gives null instead of a date.
    if (time < 0) return null;
    return Instant
        .ofEpochMilli(getNextTime())
        .atZone(ZoneId.systemDefault())
        .toLocalDateTime();
  }

  public int getListId() {
    return listId;
  }

  public String getTitle() {
    return title;
  }

  public String getLocation() {
    return location;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(listId);
    dest.writeString(title);
    dest.writeString(note);
    dest.writeString(location);
    dest.writeLong(time);
    dest.writeString(repeatType);
    dest.writeInt(repeatInterval);
  }

  public String getRepeatType() {
    return repeatType;
  }

  public int getRepeatInterval() {
    return repeatInterval;
  }

  public String getNote() {
    return note;
  }

  public long getNextTime() {
    // Future times and non-repeating reminders come back unchanged and are not stored.
    if (time > System.currentTimeMillis() || !isRepeating()) return time;
    LocalDateTime nextDateTime = Instant
        .ofEpochMilli(this.time)
        .atZone(ZoneId.systemDefault())
        .toLocalDateTime();

    switch (repeatType) {
      // The step is repeatInterval+1 days, so interval 1 advances two days at a time until the
      // time is no longer before now.
      case "every n days":
        while (nextDateTime.isBefore(LocalDateTime.now())) {
          nextDateTime = nextDateTime.plusDays(this.repeatInterval+1);
        }
        break;
      case "every weekday":
        // Keeps the time of day, moves to today, then to today or the next matching weekday;
        // interval values outside 0 to 6 make DayOfWeek.of throw.
        nextDateTime = nextDateTime.with(LocalDate.now())
            .with(
                TemporalAdjusters.nextOrSame(
                    DayOfWeek.of(repeatInterval+1)));
        // If today's matching slot has already passed, it jumps to the same weekday next week.
        if (nextDateTime.isBefore(LocalDateTime.now()))
        nextDateTime = nextDateTime.with(
            TemporalAdjusters.next(
                DayOfWeek.of(repeatInterval+1)));
        break;
      case "every n day of month":
        // Because day keeps the requested value, a clamp does not carry forward: day 31 from Jan
        // 31 gives Feb 28 (or 29), then Mar 31.
        int day = repeatInterval;
        while (nextDateTime.isBefore(LocalDateTime.now())) {
          LocalDateTime next = nextDateTime
              .plusMonths(1);
          int daysInNext = next.toLocalDate().lengthOfMonth();
          // The day passed to withDayOfMonth is the smaller of day and daysInNext. For example,
          // day 31 with daysInNext 30 gives 30.
          if (daysInNext < day)
            nextDateTime = next.withDayOfMonth(next.toLocalDate().lengthOfMonth());
          else
            nextDateTime = next
                .withDayOfMonth(day);
        }
        break;
    }
    // Stores the result in time so later calls start from this occurrence; an unmatched repeat
    // type leaves the time as it was.
    return time = nextDateTime
        .atZone(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli();
  }

  boolean isRepeating() {
    // Any type other than once, ignoring case, counts as repeating; a null type throws here.
    return !repeatType.equalsIgnoreCase("once");
  }

  public void setListId(int listId) {
    this.listId = listId;
  }
}
