package com.solririo.customer.calendar.times;

/**
 * Logging wrapper whose calls do nothing.
 */
final class Logr {

  /**
   * Both overloads discard their arguments, so nothing is ever logged or formatted.
   */
  static public void d(String message) {
  }

  /**
   * Callers still allocate the varargs array even though it is ignored.
   */
  static public void d(String fmt, Object... args) {
  }
}
