package com.solririo.customer.calendar.times;

import java.util.Date;

/**
 * An adapter to customize the look of every cell in each month view of the calendar.
 */
public interface CalendarCellDecorator {
  /**
   * Called once for each cell with the cell view and the date that cell shows.
   */
  void decorate(CalendarCellView cellView, Date date);
}
