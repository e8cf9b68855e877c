package RalriTia;

//
// Represents a date and time
class DateTime
{
// public: // simple getters
   //
   // The year of the date.
   //
   int getYear()
   {
      return year;
   }

   //
   // The month of the date.
   //
   int getMonth()
   {
      return month;
   }

   //
   // The day in month of the date.
   //
   int getDay()
   {
      return day;
   }

   //
   // The day of week of the date.
   //
   // 0 is Sunday, 1 is Monday, ..., 6 is Saturday.
   //
   int getWeekday()
   {
      // Day 0 (0001-01-01) yields 1, that is Monday.
      return (int)((toEpochSeconds() / 86400 + 1) % 7);
   }

   //
   // The hour of the date.
   //
   int getHour()
   {
      return hour;
   }

   //
   // The minute of the date.
   //
   int getMinute()
   {
      return minute;
   }

   //
   // The second of the date.
   //
   int getSecond()
   {
      return second;
   }

   //
   // Converts the date to the number of seconds since 0001-01-01 00:00:00.
   //
   long toEpochSeconds()
   {
      // Day and month are 1-based, so one day is subtracted.
      long numDays = ((long)daysBeforeYear(year) + daysBeforeMonth(year, month) + day - 1);
      return numDays * 86400 + hour * 3600 + minute * 60 + second;
   }

// public: // adding full date and time values
   //
   // Constructs a date and time from its parts.
   //
   DateTime(int inputYear, int inputMonth, int inputDay, int inputHour, int inputMinute,
      int inputSecond)
   {
      this.year = inputYear;
      this.month = inputMonth;
      this.day = inputDay;
      this.hour = inputHour;
      this.minute = inputMinute;
      this.second = inputSecond;
   }

   //
   // Constructs a date at midnight.
   //
   DateTime(int inputYear, int inputMonth, int inputDay)
   {
      this(inputYear, inputMonth, inputDay, 0, 0, 0);
   }

   //
   // Constructs a date and time.
   //
   // @param secondsSinceEpoch the number of seconds since 0001-01-01 00:00:00.
   //
   DateTime(long secondsSinceEpoch)
   {
      second = (int)(secondsSinceEpoch % 60);
      secondsSinceEpoch /= 60;

      minute = (int)(secondsSinceEpoch % 60);
      secondsSinceEpoch /= 60;

      hour = (int)(secondsSinceEpoch % 24);
      long days = secondsSinceEpoch / 24;

      // Estimates the year from the average Gregorian year length. The estimate can be one year
      // low, which the check below corrects.
      year = (int)(days / 365.2425) + 1;

      days -= daysBeforeYear(year);
      if (isLeapYear(year))
      {
         if (days >= 366)
         {
            year = year + 1;
            days -= 366;
         }
      }
      else
      {
         if (days >= 365)
         {
            year = year + 1;
            days -= 365;
         }
      }

      // Advances the month while the remaining days reach past its start. The loop ends with month
      // in 1..12.
      for (month = 1; month < 12 && days >= daysBeforeMonth(year, month + 1); ++month)
      {
      }

      day = (int)(days - daysBeforeMonth(year, month)) + 1;
   }


// public: // add and sub with portions
   //
   // Adds a period to this instance of date and time. Overflowing fields roll over into
   // the next larger unit.
   //
   // @param yearDiff The number of years to add.
   // @param monthDiff The number of months to add.
   // @param dayDiff The number of days to add.
   // @param hourDiff The number of hours to add.
   // @param minuteDiff The number of minutes to add.
   // @param secondDiff The number of second to add.
   //
   void add(int yearDiff, int monthDiff, int dayDiff, int hourDiff, int minuteDiff, int
      secondDiff)
   {
      // Adds the MonthDiff. Rolls over the month if the input parameter is too
      // large.
      month += monthDiff;
      // Only rolls forward; a negative monthDiff is not normalised here.
      if (month > 12)
      {
         year += (month - 1) / 12;
         month = (month - 1) % 12 + 1;
      }

      // Adds the YearDiff. An invalid day (eg. February 29 in a non-leap year) is rolled
      // into the next month below.
      year += yearDiff;

      // Adds secondDiff
      second += secondDiff;
      if (second >= 60)
      {
         minute += second / 60;
         second %= 60;
      }

      // Adds minuteDiff
      minute += minuteDiff;
      if (minute >= 60)
      {
         hour += minute / 60;
         minute %= 60;
      }

      // Adds hourDiff
      hour += hourDiff;
      if (hour >= 24)
      {
         day += hour / 24;
         hour %= 24;
      }

      // Adds dayDiff
      day += dayDiff;

      // If day is too large, rolls the month.
      // Uses while instead of 'if' since the day may span more than one month.
      while (day > daysInMonth(year, month))
      {
         day -= daysInMonth(year, month);

         // Passing the end of the month, go to next month.
         ++month;

         // If it passed the end of the year
         if (month > 12)
         {
            // Increases Year by 1 and sets Month to January.
            ++year;
            month = 1;
         }
      }
   }

   //
   // Subtracts a period from this instance of date and time. Underflowing fields borrow
   // from the next larger unit.
   //
   // @param yearDiff The number of years to subtract.
   // @param monthDiff The number of months to subtract.
   // @param dayDiff The number of days to subtract.
   // @param hourDiff The number of hours to subtract.
   // @param minuteDiff The number of minutes to subtract.
   // @param secondDiff The number of second to subtract.
   //
   void subtract(int yearDiff, int monthDiff, int dayDiff, int hourDiff, int minuteDiff,
      int secondDiff)
   {
      // Subtracts secondDiff
      second -= secondDiff;
      if (second < 0)
      {
         minute -= (-second - 1) / 60 + 1;
         // Borrows whole minutes. For example, second -61 gives minute -2 and second 59.
         second = 60 - 1 - ((-second - 1) % 60);
      }

      // Subtracts minuteDiff
      minute -= minuteDiff;
      if (minute < 0)
      {
         hour -= (-minute - 1) / 60 + 1;
         minute = 60 - 1 - ((-minute - 1) % 60);
      }

      // Subtracts hourDiff
      hour -= hourDiff;
      if (hour < 0)
      {
         day -= (-hour - 1) / 24 + 1;
         hour = 24 - 1 - ((-hour - 1) % 24);
      }

      // Subtracts dayDiff
      day -= dayDiff;

      // Rolls month if day < 1.
      // Uses while instead of 'if' since the day may span more than one month.
      while (day < 1)
      {
         --month;
         if (month < 1)
         {
            --year;
            month = 12;
         }

         // Adds the number of days in the previous month.
         day += daysInMonth(year, month);
      }

      // Subtracts monthDiff
      month -= monthDiff;
      if (month < 1)
      {
         year -= (-month / 12) + 1;
         // For example, month 0 gives year -1 and month 12, and month -12 gives year -2 and month
         // 12.
         month = 12 - ((-month) % 12);
      }

      // Subtracts yearDiff
      year -= yearDiff;
   }

   private int year;
   private int month;
   private int day;
   private int hour;
   private int minute;
   private int second;

   private static boolean isLeapYear(int y)
   {
      // A year is leap year when:
      // 1) Year is a multiple of 4, but
      // 2) Year is not a multiple of 100, except when
      // 3) Year is a multiple of 400
      return (0 == y % 400) || (0 == y % 4 && 0 != y % 100);
   }

   private static int daysInMonth(int y, int m)
   {
      // February has one more day in a leap year
      final int daysInMonths[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
      return daysInMonths[m - 1] + ((2 == m && isLeapYear(y)) ? 1 : 0);
   }

   private static int daysBeforeYear(int y)
   {
      y --;
      // Counts the days in full years before year y, including leap days.
      return y * 365 + y / 4 - y / 100 + y / 400;
   }

   private static int daysBeforeMonth(int y, int m)
   {
      // Months after February have one more day before them in a leap year
      int daysbm[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
      return daysbm[m - 1] + ((m > 2 && isLeapYear(y)) ? 1 : 0);
   }
}
