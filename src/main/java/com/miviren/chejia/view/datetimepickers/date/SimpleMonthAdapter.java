/*
 * Holds CalendarDay, a plain year, month and day value.
 */
package com.miviren.chejia.view.datetimepickers.date;

/**
 * Holds the selected-day type that DatePickerController returns.
 */
public class SimpleMonthAdapter {

    public static class CalendarDay {
        /**
         * Package-private fields, read directly by code in this package.
         */
        int year;
        int month;
        int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }
}
