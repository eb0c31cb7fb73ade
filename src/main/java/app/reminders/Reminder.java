package app.reminders;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Reminder implements Parcelable, Serializable {
  private int listId = -1;
  private String title;
  private String note;
  private String location;
  private long time;
  private String repeatType;
  private int repeatInterval;

  /**
   * timeStamp must not be null, because it is unboxed into a long. Reminders built here never
   * repeat and keep an interval of 0.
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
   * Fields are read in exactly the order writeToParcel writes them. Changing one side without the
   * other corrupts every field that follows.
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

  public l5.g_2 getDateTime() {
    // A negative time means no date is set.
    if (time < 0) return null;
    l5.g_2 dateTime = l5.e_2
        .y(getNextTime())
        .q(l5.q_2.w())
        .w();

    return dateTime;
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

  /**
   * For a repeating reminder whose time has passed, this finds the next occurrence and stores it
   * back into time, so calling it changes state. Future or "once" reminders return time unchanged.
   */
  public long getNextTime() {
    if (time > System.currentTimeMillis() || !isRepeating()) return time;
    l5.g_2 nextDateTime = l5.e_2
        .y(this.time)
        .q(l5.q_2.w())
        .w();

    switch (repeatType) {
      case "every n days":
        while (nextDateTime.u(l5.g_2.J())) {
          nextDateTime = nextDateTime.O(this.repeatInterval+1);
        }
        break;
      case "every weekday":
        nextDateTime = nextDateTime.b0(l5.f_2.V().K())
            .k(
                p5.g_2.b(
                    l5.c_2.s(repeatInterval+1)));
        if (nextDateTime.u(l5.g_2.J()))
        nextDateTime = nextDateTime.k(
            p5.g_2.a(
                l5.c_2.s(repeatInterval+1)));
        // falls through
      case "every n day of month":
        int day = repeatInterval;
        while (nextDateTime.u(l5.g_2.J())) {
          l5.g_2 next = nextDateTime
              .R(1);
          int daysInNext = next.x().P(); //getDaysInMonth
          // The day passed to a0 is the smaller of day and daysInNext. For example, day 31 with
          // daysInNext 30 gives 30.
          if (daysInNext < day)
            nextDateTime = next.a0(next.x().P());
          else
            nextDateTime = next
                .a0(day);
        }
        break;
    }
    return time = nextDateTime
        .A(l5.q_2.w())
        .u()
        .I();
  }

  /**
   * Any repeatType other than "once", in any letter case, counts as repeating. A null repeatType
   * throws.
   */
  boolean isRepeating() {
    return !repeatType.equalsIgnoreCase("once");
  }

  public void setListId(int listId) {
    this.listId = listId;
  }
}
