package com.solririo.customer.calendar.times;

/**
 * An adapter used by the calendar to make custom views for any given day cell.
 */
public interface DayViewAdapter {

  /**
   * Builds the custom content for one day cell inside the given parent view.
   */
  void makeCellView(CalendarCellView parent);
}
