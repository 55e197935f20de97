/*
 * Holds one schedule line as eight boolean sets (milliseconds, seconds, minutes, hours, dates,
 * months, years, weekdays) plus a class name and its arguments. parse splits a line on spaces and
 * hands each leading token to set. set runs it through parseToken and parseRange, then trims it
 * with hackArray to its last set index, or to null when every value is set. unhackArray turns a
 * stored set back into a full array and makeString turns it back into text. calcNextEvent finds
 * the next matching instant by calling findNext from the smallest unit upward, passing the wrap
 * flag rotate as a carry into each larger unit; nextEvent repeats it until the time stops
 * changing. The Calendar and Date fields are scratch state reused by every calculation, and
 * serialization stores the sets as text and rebuilds them through set.
 */
package com.talsaro.crontab;

import com.talsaro.msg.MessagingException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

//
// Class of an entry in a crontab file
//

public class CrontabEntry
  implements CrontabEntryInterface, Serializable
{
  /**
   * Strings read by exceptions, toString, reflection and the spec definitions. The first static
   * block fills it, and that block must run before the later one that reads entries 21 to 36 to
   * build the specs.
   */
  private static String[] encodedStrings;

  static
  {
    // Each entry passes its literal through prepareChars and decryptToString; the 37 entries cover
    // indices 0 to 36, and 36 is the highest one read (for dateSpec).
    encodedStrings = new String[] {
      decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")),
      decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")),
      decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")),
      decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")),
      decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")),
      decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")),
      decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")),
      decryptToString(prepareChars("")), decryptToString(prepareChars(""))
    };
  }

  /**
   * Weekday and month tables handed to daySpec and monthSpec. The abbreviation arrays are what
   * tokToIndex matches letters against and what makeOne prints, so their order fixes each name's
   * index.
   */
  public static final String[] dayNames = { decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")) };
  public static final String[] monthNames = { decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")) };
  public static final String[] dayAbbrev = { decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")) };
  public static final String[] monthAbbrev = { decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")), decryptToString(prepareChars("")) };

  /**
   * These unit sizes become ParseSpec.size, the length of each full set.
   */
  public static final int MILLIS_IN_SECOND = 1000;

  public static final int SECONDS_IN_MINUTE = 60;

  public static final int MINUTES_IN_HOUR = 60;

  public static final int HOURS_IN_DAY = 24;

  public static final int DAYS_IN_MONTH = 31;

  public static final int DAYS_IN_WEEK = 7;

  public static final int MONTHS_IN_YEAR = 12;

  /**
   * Width of the year window: yearSpec indexes years from yearArrayBase up to 99 years later, and
   * calcNextEvent returns Long.MAX_VALUE once the year index reaches this value.
   */
  public static final int YEARS_IN_SPACE_TIME = 100;
  /**
   * Arguments for the target's main, filled by parse from the tokens after the class name.
   */
  String[] args;

  /**
   * Only millisecond 0 is set by default, so a fresh entry matches on whole seconds.
   */
  boolean[] milliSecondSet = { true };

  /**
   * Only second 0 is set by default, so a fresh entry matches once a minute unless the seconds are
   * changed.
   */
  boolean[] secondSet = { true };
  /**
   * The remaining sets start null, which isSet, findNext and unhackArray all read as every value
   * of the unit.
   */
  boolean[] minuteSet;
  boolean[] hourSet;
  boolean[] dateSet;
  boolean[] monthSet;
  boolean[] yearSet;
  boolean[] daySet;
  /**
   * Carry out of the last findNext call: 1 when the search wrapped past the end of its set, so the
   * next larger unit must advance by one.
   */
  int rotate;
  /**
   * from holds the start time, calDate the candidate chosen by day of month and calDay the
   * candidate chosen by weekday; readObject rebuilds all three.
   */
  Calendar from = Calendar.getInstance();

  Calendar calDate = Calendar.getInstance();

  Calendar calDay = Calendar.getInstance();

  /**
   * Scratch Date used to load a millisecond time into from.
   */
  Date date = new Date(0L);
  /**
   * Index bases: a one-based unit stores value v at index v - 1.
   */
  static final int ARRAY_ONE_BASED = 1;

  static final int ARRAY_ZERO_BASED = 0;

  static final int INVALID = -1;

  /**
   * Computed once at class load, so year index 0 is the year the class was loaded. It must come
   * before the second static block, which passes it to yearSpec.
   */
  public static final int yearArrayBase = calcThisYear();
  public static final ParseSpec milliSecondSpec;
  public static final ParseSpec secondSpec;
  public static final ParseSpec minuteSpec;
  public static final ParseSpec hourSpec;
  public static final ParseSpec dateSpec;
  public static final ParseSpec monthSpec;
  public static final ParseSpec daySpec;
  public static final ParseSpec yearSpec;
  public static final ParseSpec[] UNIX_STYLE;
  public static final ParseSpec[] UNIX_STYLE_AND_YEARS;
  public static final ParseSpec[] EXTENDED_STYLE;
  /**
   * Fully qualified name of the class whose main execute runs.
   */
  String className;

  /**
   * Found by loadClass on the first reflective access and cached for later ones.
   */
  static Class crontabEntryClass;

  /**
   * Throws whatever parse throws for a malformed line.
   */
  public CrontabEntry(String line, ParseSpec[] specs)
    throws Exception
  {
    parse(line, specs);
  }

  /**
   * Keeps the default sets: second 0, millisecond 0 and every value of the other units, with no
   * class name.
   */
  public CrontabEntry()
  {
  }

  // Builds the textual form of a set, grouping runs with an equal step into tokens
  public static String makeString(boolean[] values, ParseSpec spec)
  {
    // Walks the unit's indices keeping three values: start, the first index of the current run;
    // step, the gap to the run's next set index; and last, the last set index seen. When a set
    // index breaks the step pattern, the run is emitted through makeToken and a new run begins.
    // For minutes {0,15,30,45}, start is 0 and step 15 with no break, so the run still open after
    // the loop becomes makeToken(0, 0, 59, 15).
    int flag = DateUtil.flowFlag;
    if (values == null) {
      return "";
    }
    String str = "";
    int tokenIndex = 0;
    int start = -1;
    int step = -1;
    int last = -1;
    int index = 0;
    while (index < spec.size) {
      // With DateUtil.flowFlag at zero, each break leaves the block after the first matching case,
      // so the four ifs act as an else-if chain.
      check:
      {
        if ((index < values.length) && values[index] && (start == -1)) {
          start = index;
          if (flag == 0)
            break check;
        }
        if ((index < values.length) && values[index] && (step == -1)) {
          step = index - start;
          if (flag == 0)
            break check;
        }
        if ((index < values.length) && values[index] && (index != last + step)) {
          if (start + step == index - 1) {
            str = str + makeToken(tokenIndex++, start, start, 1, spec);
            start = last;
            index = last;
            step = -1;
            if (flag == 0)
              break check;
          }
          str = str + makeToken(tokenIndex++, start, index - 1, step, spec);
          start = index;
          step = -1;
          if (flag == 0)
            break check;
        }
        // An unset index exactly one step past the last member closes the run, since the pattern
        // can't continue there.
        if (((values.length <= index) || !values[index]) && (index == last + step))
        {
          str = str + makeToken(tokenIndex++, start, index - 1, step, spec);
          step = -1;
          start = -1;
        }
      }
      if ((index < values.length) && values[index])
        last = index;
      index++;
      if (flag != 0)
        break;
    }
    // A run still open at the end is closed at the unit's last index, which lets makeToken print
    // it as reaching the whole range.
    if (start != -1)
      str = str + makeToken(tokenIndex++, start, spec.size - 1, step, spec);
    return str;
  }

  /**
   * Uses the spec's size, base and abbreviations and returns the full untrimmed set, or null for
   * null text.
   */
  public static boolean[] parseToken(String text, ParseSpec spec)
    throws Exception
  {
    return parseToken(text, spec.size, spec.arrayBase, spec.abbrevs);
  }

  /**
   * Same as parseToken, but the result goes through hackArray, so the stored form is trimmed or
   * null and an empty result throws.
   */
  public static boolean[] parseTokenHack(String text, ParseSpec spec)
    throws Exception
  {
    return parseTokenHack(text, spec.size, spec.arrayBase, spec.abbrevs);
  }

  /**
   * Converts a calendar value to an index by subtracting the base; for example, date 5 with
   * dateSpec's base 1 reads index 4. Indices past the end of a trimmed array count as unset.
   */
  static boolean isSet(int value, boolean[] values, ParseSpec spec)
  {
    int offset = value - spec.arrayBase;
    // a null set stands for every value
    if (values == null) {
      return (offset >= 0) && (offset < spec.size);
    }
    if ((offset >= 0) && (values.length > offset)) {
      return values[offset];
    }
    return false;
  }

  /**
   * Reads the current year from the default calendar; its one use here fixes yearArrayBase.
   */
  static int calcThisYear()
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date());
    return calendar.get(Calendar.YEAR);
  }

  /**
   * Prints an index as its abbreviation when the spec has one, otherwise as the value; for
   * example, index 4 in dateSpec prints 5.
   */
  static String makeOne(int index, ParseSpec spec)
  {
    if ((spec.abbrevs != null) && (index >= 0) && (index < spec.abbrevs.length))
    {
      return spec.abbrevs[index];
    }
    return Integer.toString(index + spec.arrayBase);
  }

  /**
   * Picks one of three forms. A single value is used when start equals end or no step was found.
   * Two listed values are used when the run holds only two members, i.e. end - step < start +
   * step. Otherwise a range is printed, using the whole-unit marker when it starts at 0 and
   * reaches size - 1. The range end is rounded down to the last member: start 1, end 10, step 4
   * gives 10 - (9 % 4) = 9. Any step above 1 is appended.
   */
  static String makeToken(int tokenIndex, int start, int end, int step, ParseSpec spec)
  {
    int flag = DateUtil.flowFlag;
    String str = "";
    // Every token after the first gets a separator prefix.
    if (tokenIndex != 0)
      str = str + "";
    if ((start == end) || (step == -1))
    {
      str = str + makeOne(start, spec);
      if (flag == 0)
        return str;
    }
    if (end - step < start + step)
    {
      str = str + makeOne(start, spec) + "" + makeOne(start + step, spec);
      if (flag == 0)
        return str;
    }
    range:
    {
      if ((start == 0) && (spec.size - 1 <= end))
      {
        str = str + "";
        if (flag == 0)
          break range;
      }
      int rangeEnd = end - ((end - start) % step);
      str = str + makeOne(start, spec) + "" + makeOne(rangeEnd, spec);
    }
    if (1 < step) {
      str = str + "" + step;
    }
    return str;
  }

  /**
   * The size comes from the spec; the size-based overload holds the rules.
   */
  static boolean[] hackArray(boolean[] values, ParseSpec spec)
    throws Exception
  {
    return hackArray(values, spec.size);
  }

  /**
   * The size comes from the spec, so the result always has the unit's full length.
   */
  static boolean[] unhackArray(boolean[] values, ParseSpec spec)
  {
    return unhackArray(values, spec.size);
  }

  /**
   * Allocates a full array of the given size and marks each token of the text through parseRange,
   * which throws on a bad token. Null text gives null rather than an empty set.
   */
  static boolean[] parseToken(String text, int size, int arrayBase, String[] abbrevs)
    throws Exception
  {
    if (text == null)
      return null;
    StringTokenizer tokenizer = new StringTokenizer(text, "");
    boolean[] values = new boolean[size];
    while (tokenizer.hasMoreTokens()) {
      parseRange(tokenizer.nextToken(), values, arrayBase, abbrevs);
      if (DateUtil.flowFlag != 0)
        break;
    }
    return values;
  }

  static boolean[] parseTokenHack(String text, int size, int arrayBase, String[] abbrevs)
    throws Exception
  {
    // The full set is built first, so parseRange's bounds check sees every index before trimming.
    boolean[] values = parseToken(text, size, arrayBase, abbrevs);
    return hackArray(values, size);
  }

  // Expands a trimmed set back to full size; null stands for every value
  static boolean[] unhackArray(boolean[] values, int size)
  {
    // The result always has length size: a trimmed array of length 31 with size 60 leaves indices
    // 31 to 59 false, matching how isSet reads missing indices.
    int flag = DateUtil.flowFlag;
    boolean[] result = new boolean[size];
    if (values == null) {
      int index = 0;
      do {
        if (index >= size)
          return result;
        result[index] = true;
        index++;
      } while (flag == 0);
    }
    int index = 0;
    while (index < values.length) {
      result[index] = values[index];
      index++;
      if (flag != 0)
        break;
    }
    return result;
  }

  // Trims unset trailing values; a set with every value turns into null
  static boolean[] hackArray(boolean[] values, int size) throws Exception
  {
    // The input must hold at least size entries. For size 60 with 0 and 30 set, the result has
    // length 31; all 60 set gives null, and none set throws.
    int last = -1;
    int count = 0;
    int index = 0;
    while (index < size) {
      if (values[index])
      {
        count++;
        last = index;
      }
      index++;
      if (DateUtil.flowFlag != 0)
        break;
    }
    if (last < 0)
      throw new Exception(encodedStrings[2]);
    if (count == size)
      return null;
    boolean[] trimmed = new boolean[last + 1];
    System.arraycopy(values, 0, trimmed, 0, last + 1);
    return trimmed;
  }

  /**
   * A token starting with a letter is upper-cased and looked up in the abbreviations, returning
   * its position plus the base, so the third month abbreviation gives 3 with monthSpec. An unknown
   * name throws. Other tokens must parse as integers, and the value is returned unchecked because
   * parseRange does the range check.
   */
  static int tokToIndex(String[] abbrevs, String token, int arrayBase)
    throws Exception
  {
    if (Character.isLetter(token.charAt(0)) && (abbrevs != null)) {
      token = token.toUpperCase();
      int index = 0;
      do {
        if (index >= abbrevs.length)
          throw new Exception(encodedStrings[19] + token + encodedStrings[18]);
        if (token.equals(abbrevs[index])) {
          return index + arrayBase;
        }
        index++;
      } while (DateUtil.flowFlag == 0);
    }
    try {
      return Integer.parseInt(token);
    } catch (NumberFormatException e) {
      throw new Exception(encodedStrings[17] + token);
    }
  }

  /**
   * A step after '/' must be at least 1 and counts only when the slash isn't the first character;
   * the text before it is the range. One branch marks the whole array; otherwise tokToIndex gives
   * the bounds, which become indices by subtracting the base. For example, dates 1 to 31 with step
   * 10 become indices 0, 10, 20 and 30.
   */
  static void parseRange(String text, boolean[] values, int arrayBase, String[] abbrevs)
    throws Exception
  {
    int flag = DateUtil.flowFlag;
    int length = text.length();

    int step = 1;
    int slash = text.indexOf('/');
    if (0 < slash) {
      try {
        step = Integer.parseInt(text.substring(slash + 1));
        if (step < 1)
          throw new NumberFormatException();
        length = slash;
      } catch (NumberFormatException e) {
        throw new Exception(encodedStrings[17] + text.substring(slash + 1));
      }
    }
    String range = text.substring(0, length);
    int first;
    int last;
    bounds:
    {
      if (range.equals("")) {
        first = 0;
        last = values.length - 1;
        if (flag == 0)
          break bounds;
      }
      int separator = text.indexOf("");
      int from;
      int to;
      single:
      {
        if (separator > 0) {
          from = tokToIndex(abbrevs, range.substring(0, separator), arrayBase);
          to = tokToIndex(abbrevs, range.substring(separator + 1), arrayBase);
          if (flag == 0)
            break single;
        }
        // A single value can't carry a step, so a step other than 1 here throws.
        if (step != 1) {
          throw new Exception(encodedStrings[15]);
        }
        from = to = tokToIndex(abbrevs, range, arrayBase);
      }
      first = from - arrayBase;
      last = to - arrayBase;
    }
    // Both bounds are checked before any index is marked, so an out-of-range token throws and
    // leaves values unchanged.
    if ((first >= 0) && (values.length > last)) {
      for (int index = first; index <= last; index += step) {
        values[index] = true;
        if (flag != 0)
          break;
      }
      if (MessagingException.flowCounter != 0) {
        flag++;
        DateUtil.flowFlag = flag;
      }
      return;
    }
    throw new Exception(encodedStrings[16]);
  }

  /**
   * Looks up, by reflection on the cached class, the field named by the spec's name plus a fixed
   * suffix, and stores the parsed, trimmed set there. A missing or inaccessible field is skipped
   * without error, while bad text throws before any field is touched. parse and readObject both go
   * through this path.
   */
  public void set(String text, ParseSpec spec)
    throws Exception
  {
    Class entryClass = crontabEntryClass == null ? (crontabEntryClass = loadClass(encodedStrings[1])) : crontabEntryClass;
    boolean[] values = parseTokenHack(text, spec);
    try {
      Field field = entryClass.getDeclaredField(spec.name + encodedStrings[0]);

      field.set(this, values);
    } catch (NoSuchFieldException e) {
    } catch (IllegalAccessException e) {
    }
  }

  /**
   * Same as the text form, but takes a full array and trims it through hackArray.
   */
  public void set(boolean[] values, ParseSpec spec) throws Exception {
    Class entryClass = crontabEntryClass == null ? (crontabEntryClass = loadClass(encodedStrings[1])) : crontabEntryClass;
    boolean[] trimmed = hackArray(values, spec);
    try {
      Field field = entryClass.getDeclaredField(spec.name + encodedStrings[0]);

      field.set(this, trimmed);
    } catch (NoSuchFieldException e) {
    } catch (IllegalAccessException e) {
    }
  }

  /**
   * The typed setters store straight into their field without reflection; each one throws when the
   * set would be empty.
   */
  public void setMilliSeconds(String text)
    throws Exception
  {
    this.milliSecondSet = parseTokenHack(text, milliSecondSpec);
  }

  public void setMilliSeconds(boolean[] values) throws Exception {
    this.milliSecondSet = hackArray(values, milliSecondSpec);
  }

  public void setSeconds(String text) throws Exception {
    this.secondSet = parseTokenHack(text, secondSpec);
  }

  public void setSeconds(boolean[] values) throws Exception {
    this.secondSet = hackArray(values, secondSpec);
  }

  public void setMinutes(String text) throws Exception {
    this.minuteSet = parseTokenHack(text, minuteSpec);
  }

  public void setMinutes(boolean[] values) throws Exception {
    this.minuteSet = hackArray(values, minuteSpec);
  }

  public void setHours(String text) throws Exception {
    this.hourSet = parseTokenHack(text, hourSpec);
  }

  public void setHours(boolean[] values) throws Exception {
    this.hourSet = hackArray(values, hourSpec);
  }

  public void setDates(String text) throws Exception {
    this.dateSet = parseTokenHack(text, dateSpec);
  }

  public void setDates(boolean[] values) throws Exception {
    this.dateSet = hackArray(values, dateSpec);
  }

  public void setMonths(String text) throws Exception {
    this.monthSet = parseTokenHack(text, monthSpec);
  }

  public void setMonths(boolean[] values) throws Exception {
    this.monthSet = hackArray(values, monthSpec);
  }

  public void setYears(String text) throws Exception {
    this.yearSet = parseTokenHack(text, yearSpec);
  }

  public void setYears(boolean[] values) throws Exception {
    this.yearSet = hackArray(values, yearSpec);
  }

  public void setDays(String text) throws Exception {
    this.daySet = parseTokenHack(text, daySpec);
  }

  public void setDays(boolean[] values) throws Exception {
    this.daySet = hackArray(values, daySpec);
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void setArgs(String[] args) {
    this.args = args;
  }

  /**
   * Reads the spec's field reflectively and prints it through makeString; returns null when the
   * field doesn't exist or can't be read.
   */
  public String getString(ParseSpec spec) {
    Class entryClass = crontabEntryClass == null ? (crontabEntryClass = loadClass(encodedStrings[1])) : crontabEntryClass;
    try
    {
      Field field = entryClass.getDeclaredField(spec.name + encodedStrings[0]);

      return makeString((boolean[])field.get(this), spec);
    } catch (NoSuchFieldException e) {
      return null;
    } catch (IllegalAccessException e) {
    }
    return null;
  }

  /**
   * Returns a full-size array built by unhackArray, so a null stored set comes back with every
   * value true; returns null when the field can't be found or read.
   */
  public boolean[] getArray(ParseSpec spec)
  {
    Class entryClass = crontabEntryClass == null ? (crontabEntryClass = loadClass(encodedStrings[1])) : crontabEntryClass;
    try
    {
      Field field = entryClass.getDeclaredField(spec.name + encodedStrings[0]);

      return unhackArray((boolean[])field.get(this), spec);
    } catch (NoSuchFieldException e) {
      return null;
    } catch (IllegalAccessException e) {
    }
    return null;
  }

  /**
   * The accessors below fix the spec for each unit, so callers pass only the calendar value.
   */
  public boolean isSetMilliSeconds(int value)
  {
    return isSet(value, this.milliSecondSet, milliSecondSpec);
  }

  public String getMilliSecondsString() {
    return getString(milliSecondSpec);
  }

  public boolean[] getMilliSecondsArray() {
    return getArray(milliSecondSpec);
  }

  public boolean isSetSeconds(int value) {
    return isSet(value, this.secondSet, secondSpec);
  }

  public String getSecondsString() {
    return getString(secondSpec);
  }

  public boolean[] getSecondsArray() {
    return getArray(secondSpec);
  }

  public boolean isSetMinutes(int value) {
    return isSet(value, this.minuteSet, minuteSpec);
  }

  public String getMinutesString() {
    return getString(minuteSpec);
  }

  public boolean[] getMinutesArray() {
    return getArray(minuteSpec);
  }

  public boolean isSetHours(int value) {
    return isSet(value, this.hourSet, hourSpec);
  }

  public String getHoursString() {
    return getString(hourSpec);
  }

  public boolean[] getHoursArray() {
    return getArray(hourSpec);
  }

  public boolean isSetDate(int value) {
    return isSet(value, this.dateSet, dateSpec);
  }

  public String getDatesString() {
    return getString(dateSpec);
  }

  public boolean[] getDatesArray() {
    return getArray(dateSpec);
  }

  public boolean isSetMonth(int value) {
    return isSet(value, this.monthSet, monthSpec);
  }

  public String getMonthsString() {
    return getString(monthSpec);
  }

  public boolean[] getMonthsArray() {
    return getArray(monthSpec);
  }

  public boolean isSetYear(int value) {
    return isSet(value, this.yearSet, yearSpec);
  }

  public String getYearsString() {
    return getString(yearSpec);
  }

  public boolean[] getYearsArray() {
    return getArray(yearSpec);
  }

  public boolean isSetDay(int value) {
    return isSet(value, this.daySet, daySpec);
  }

  public String getDaysString() {
    return getString(daySpec);
  }

  public boolean[] getDaysArray() {
    return getArray(daySpec);
  }

  public String getClassName() {
    return this.className;
  }

  public String[] getArgs() {
    return this.args;
  }

  /**
   * Repeats calcNextEvent until it returns its own input. One pass can move a larger unit and
   * reset the smaller ones to their first instant, and those may need another pass to land on set
   * values.
   */
  public long nextEvent(long time)
  {
    long next = time;
    do
    {
      long previous = next;
      next = calcNextEvent(next);
      if (previous != next)
        continue;
      return previous;
    }

    while (true);
  }

  /**
   * Tokens are split on spaces. The first specs.length tokens fill the sets in spec order, the
   * next is the class name, and the rest go to args. With UNIX_STYLE's five specs, an eight-token
   * line gives a class name and two arguments. Sets parsed before a failure stay changed.
   */
  public void parse(String line, ParseSpec[] specs)
    throws Exception
  {
    int flag = DateUtil.flowFlag;
    StringTokenizer tokenizer = new StringTokenizer(line, " ");
    // too few tokens are reported by the check after the loop
    this.args = new String[Math.max(0, tokenizer.countTokens() - specs.length - 1)];
    int index = 0;
    while (tokenizer.hasMoreElements()) {
      String token = tokenizer.nextToken();
      field:
      {
        if (index < specs.length) {
          set(token, specs[index]);
          if (flag == 0)
            break field;
        }
        // With the flag at zero, the index equal to specs.length is the class name, and each later
        // index lands in args at index - specs.length - 1.
        if (index == specs.length) {
          setClassName(token);
          if (flag != 0)
            this.args[(index - specs.length - 1)] = token;
        } else {
          this.args[(index - specs.length - 1)] = token;
        }
      }
      index++;
      if (flag != 0)
        break;
    }
    if (index < specs.length + 1) {
      throw new Exception(encodedStrings[14] + (specs.length + 1) + encodedStrings[13]);
    }
  }

  // Runs the entry's class: its public static main with the entry's arguments
  public void execute()
  {
    try {
      // A null args becomes an empty array, and the cast to Object passes the array as main's
      // single String[] parameter. Any failure, including a missing class or main or an exception
      // from main, is printed to standard error and not rethrown.
      Class.forName(this.className).getMethod("main", String[].class).invoke(null, (Object) (this.args == null ? new String[0] : this.args));
    } catch (Exception e) {
      System.err.println(this.className + ": " + e);
    }
  }

  /**
   * Lists the class name, the arguments and every set in a fixed order, printing each stored
   * (trimmed) array element by element through ab2s.
   */
  public String toString()
  {
    int flag = DateUtil.flowFlag;
    String str = encodedStrings[10] + this.className + encodedStrings[3] + as2s(this.args) + encodedStrings[6] + ab2s(this.milliSecondSet) + encodedStrings[4] + ab2s(this.secondSet) + encodedStrings[12] + ab2s(this.minuteSet) + encodedStrings[11] + ab2s(this.hourSet) + encodedStrings[7] + ab2s(this.dateSet) + encodedStrings[5] + ab2s(this.monthSet) + encodedStrings[9] + ab2s(this.yearSet) + encodedStrings[8] + ab2s(this.daySet);
    if (flag != 0)
      MessagingException.flowCounter += 1;
    return str;
  }

  // Finds the next set index from start on; rotate becomes 1 when it wrapped around
  int findNext(int start, boolean[] values) throws Exception {
    // Trace with values {false, true, false} and start 2: index 2 is unset, so start passes the
    // end and wraps to 0 with rotate 1; index 0 is unset; index 1 is set, so it returns 1 with
    // rotate 1. A null set returns start unchanged with rotate 0.
    this.rotate = 0;
    int steps = 0;
    while ((values != null) && ((values.length <= start) || !values[start]) && (steps <= values.length))
    {
      steps++;
      start++;
      if (values.length > start)
        continue;
      start = 0;
      this.rotate = 1;
      if (DateUtil.flowFlag != 0)
        break;
    }
    // The step counter exceeds the length only after the scan has passed every index without a
    // hit, which means the set has no member.
    if ((values != null) && (values.length < steps))
      throw new Exception(encodedStrings[2]);
    return start;
  }

  /**
   * Breaks the time into zero-based unit indices, with day of month and weekday shifted down by
   * one and the year counted from yearArrayBase. Each unit is then searched upward from its
   * current value plus the carry from the unit below.
   */
  long calcNextEvent(long time) {
    this.date.setTime(time);
    this.from.setTime(this.date);
    int millis = this.from.get(Calendar.MILLISECOND);
    int second = this.from.get(Calendar.SECOND);
    int minute = this.from.get(Calendar.MINUTE);
    int hour = this.from.get(Calendar.HOUR_OF_DAY);
    int dayOfMonth = this.from.get(Calendar.DATE) - 1;
    int dayOfWeek = this.from.get(Calendar.DAY_OF_WEEK) - 1;
    int month = this.from.get(Calendar.MONTH);
    int year = this.from.get(Calendar.YEAR) - yearArrayBase;
    try
    {
      int nextMillis = findNext(millis, this.milliSecondSet);
      int nextSecond = findNext(second + this.rotate, this.secondSet);
      int nextMinute = findNext(minute + this.rotate, this.minuteSet);
      int nextHour = findNext(hour + this.rotate, this.hourSet);
      // the carry from the hours feeds both the weekday and the date
      int hourRotate = this.rotate;
      // dayOffset counts days ahead to the next allowed weekday. From Wednesday (3) to a set
      // holding only Monday (1), findNext wraps to 1 with rotate 1, giving 1 + 7 - 3 = 5.
      int dayOffset = findNext(dayOfWeek + hourRotate, this.daySet) + this.rotate * DAYS_IN_WEEK - dayOfWeek;

      int nextDate = findNext(dayOfMonth + hourRotate, this.dateSet);
      if (this.rotate == 0) {
        // When DateUtil.validDate rejects the candidate day for this month and year, the search
        // restarts at the first set date and carries into the month.
        if (!(DateUtil.validDate(nextDate + 1, month, year + yearArrayBase)))
        {
          nextDate = findNext(0, this.dateSet);

          this.rotate = 1;
        }
      }

      int nextMonth = findNext(month + this.rotate, this.monthSet);
      int nextYear = findNext(year + this.rotate, this.yearSet);
      // Any carry out of the year set means no match lies inside the window, so the result is
      // Long.MAX_VALUE.
      if (this.rotate == 0) {
        this.calDate.set(nextYear + yearArrayBase, nextMonth, nextDate + 1, nextHour, nextMinute, nextSecond);

        this.calDate.set(Calendar.MILLISECOND, nextMillis);
        // calDay starts from the current date plus dayOffset; a day past the month's end is left
        // for the Calendar to roll into the next month.
        this.calDay.set(nextYear + yearArrayBase, nextMonth, dayOfMonth + 1 + dayOffset, nextHour, nextMinute, nextSecond);

        this.calDay.set(Calendar.MILLISECOND, nextMillis);

        Calendar next;
        // If either set is null, only the other one limits the day; if both are set, the earlier
        // candidate wins.
        if (this.daySet == null)
          next = this.calDate;
        else if (this.dateSet == null)
          next = this.calDay;
        else if (this.calDay.before(this.calDate))
          next = this.calDay;
        else
          next = this.calDate;
        if (YEARS_IN_SPACE_TIME <= nextYear)
          return Long.MAX_VALUE;
        // the units below the highest one that moved begin from their first instant
        int[] units = { Calendar.YEAR, Calendar.MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };
        int moved = 0;
        // Example: from 10:59:30 with a candidate of 11:00:30, year, month and date match and the
        // hour differs, so minute, second and millisecond are reset and the result is
        // 11:00:00.000.
        while ((moved < units.length - 1) && (next.get(units[moved]) == this.from.get(units[moved])))
          moved++;
        for (int unit = moved + 1; unit < units.length; unit++)
          next.set(units[unit], units[unit] == Calendar.DATE ? 1 : 0);
        return next.getTime().getTime(); }
      return Long.MAX_VALUE;
    }
    catch (Exception e) {
    }
    // An exception from findNext, thrown when a set has no member, also ends in Long.MAX_VALUE.
    return Long.MAX_VALUE;
  }

  /**
   * A null set prints as a fixed marker; otherwise each element prints as one of two strings, with
   * a separator between them.
   */
  String ab2s(boolean[] values)
  {
    int flag = DateUtil.flowFlag;
    String str = "";
    if (values == null) {
      str = encodedStrings[20];
      if (flag == 0)
        return str;
    }
    int index = 0;
    while (index < values.length) {
      if (index != 0)
        str = str + "";
      str = str + (values[index] ? "" : "");
      index++;
      if (flag != 0)
        break;
    }
    return str;
  }

  /**
   * Joins the strings with a separator; null input gives null rather than a joined string.
   */
  String as2s(String[] strings)
  {
    String str = null;
    if (strings != null) {
      str = "";
      int index = 0;
      do {
        if (index >= strings.length)
          return str;
        if (index != 0)
          str = str + "";
        str = str + strings[index];
        index++;
      } while (DateUtil.flowFlag == 0);
    }
    return str;
  }

  /**
   * Writes the class name, the arguments and then every EXTENDED_STYLE set as text from getString;
   * readObject must read them back in this same order.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeObject(this.className);
    out.writeObject(this.args);
    int index = 0;
    while (index < EXTENDED_STYLE.length) {
      out.writeObject(getString(EXTENDED_STYLE[index]));
      index++;
      if (DateUtil.flowFlag != 0)
        break;
    }
  }

  /**
   * Each text is parsed back through set, so a stored text that no longer parses fails here; any
   * failure is rethrown as IOException carrying the original message.
   */
  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    try
    {
      // field initializers don't run for a read object
      this.from = Calendar.getInstance();
      this.calDate = Calendar.getInstance();
      this.calDay = Calendar.getInstance();
      this.date = new Date(0L);
      this.className = (String)in.readObject();
      this.args = (String[])in.readObject();
      int index = 0;
      do {
        if (index >= EXTENDED_STYLE.length)
          return;
        set((String)in.readObject(), EXTENDED_STYLE[index]);
        index++;
      } while (DateUtil.flowFlag == 0);
    }
    catch (Exception e) {
      throw new IOException(e.toString());
    }
  }

  /**
   * Turns a checked ClassNotFoundException into NoClassDefFoundError, so the callers' conditional
   * expressions need no try block.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Texts of length zero or of two or more pass unchanged; a single character is XORed with a
   * constant before decryptToString runs.
   */
  private static char[] prepareChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length >= 2) {
      return chars;
    }
    if (chars.length == 0) {
      return chars;
    }
    chars[0] = (char)(chars[0] ^ 'n');
    return chars;
  }

  /**
   * XORs each character with one of five keys chosen by its position modulo 5, then interns the
   * result so equal texts share one instance.
   */
  private static String decryptToString(char[] chars)
  {
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 43;
          break;
        case 1:
          key = 76;
          break;
        case 2:
          key = 94;
          break;
        case 3:
          key = 83;
          break;
        default:
          key = 110;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
    }
    return new String(chars).intern();
  }

  /**
   * Runs after the first static block and the field initializers above it, so encodedStrings and
   * yearArrayBase are already set. The style arrays fix the token order parse expects: UNIX_STYLE
   * is minute, hour, date, month, weekday; UNIX_STYLE_AND_YEARS adds years before the weekday;
   * EXTENDED_STYLE starts at milliseconds and is the order serialization uses.
   */
  static
  {
    milliSecondSpec = new ParseSpec(encodedStrings[29], encodedStrings[24], MILLIS_IN_SECOND, ARRAY_ZERO_BASED, null, null);

    secondSpec = new ParseSpec(encodedStrings[28], encodedStrings[27], SECONDS_IN_MINUTE, ARRAY_ZERO_BASED, null, null);

    minuteSpec = new ParseSpec(encodedStrings[25], encodedStrings[35], MINUTES_IN_HOUR, ARRAY_ZERO_BASED, null, null);

    hourSpec = new ParseSpec(encodedStrings[33], encodedStrings[34], HOURS_IN_DAY, ARRAY_ZERO_BASED, null, null);

    dateSpec = new ParseSpec(encodedStrings[36], encodedStrings[32], DAYS_IN_MONTH, ARRAY_ONE_BASED, null, null);

    monthSpec = new ParseSpec(encodedStrings[26], encodedStrings[31], MONTHS_IN_YEAR, ARRAY_ONE_BASED, monthAbbrev, monthNames);

    daySpec = new ParseSpec(encodedStrings[30], encodedStrings[23], DAYS_IN_WEEK, ARRAY_ZERO_BASED, dayAbbrev, dayNames);

    yearSpec = new ParseSpec(encodedStrings[22], encodedStrings[21], YEARS_IN_SPACE_TIME, yearArrayBase, null, null);

    UNIX_STYLE = new ParseSpec[] { minuteSpec, hourSpec, dateSpec, monthSpec, daySpec };

    UNIX_STYLE_AND_YEARS = new ParseSpec[] { minuteSpec, hourSpec, dateSpec, monthSpec, yearSpec, daySpec };

    EXTENDED_STYLE = new ParseSpec[] { milliSecondSpec, secondSpec, minuteSpec, hourSpec, dateSpec, monthSpec, yearSpec, daySpec };
  }

  //
  // Description of a field to be parsed
  // 
  //   name : name of the field
  //   description : description of the field
  //   size : size of the array
  //   arrayBase : array index of first element
  //   abbrevs : list of abbreviations
  //   names : list of names
  //
  public static class ParseSpec
  {
    /**
     * Joined with a suffix to find the entry's set field by reflection, so it must match a field
     * name exactly.
     */
    String name;
    
    String description;
    /**
     * Length of a full set, and the index range that findNext and unhackArray work over.
     */
    int size;
    
    /**
     * Value stored at index 0, subtracted from parsed and queried values.
     */
    int arrayBase;
    
    /**
     * Upper-case names matched by tokToIndex and printed by makeOne, in index order; null means
     * numbers only.
     */
    String[] abbrevs;
    
    String[] names;
    
    ParseSpec(String name, String description, int size, int arrayBase, String[] abbrevs, String[] names)
    {
      this.name = name;
      this.description = description;
      this.size = size;
      this.arrayBase = arrayBase;
      this.abbrevs = abbrevs;
      this.names = names;
    }
  }
}
