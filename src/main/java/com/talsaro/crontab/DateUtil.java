package com.talsaro.crontab;

import java.util.Calendar;
import java.util.GregorianCalendar;

//
// Date helpers of the crontab entries
//

public class DateUtil
{
  public static int flowFlag = 0;

  // True when the date exists: date from 1, month as Calendar counts it (0 is January), full year
  public static boolean validDate(int date, int month, int year)
  {
    if ((date < 1) || (month < 0) || (month > 11))
      return false;
    // The month's length in that year: February allows 29 in 2028 but only 28 in 2027.
    return date <= new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
  }
}
