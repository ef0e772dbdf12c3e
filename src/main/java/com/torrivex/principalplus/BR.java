/*
 * Assigns each data-binding property name a fixed int, numbered from 0 to 31 in alphabetical
 * order. Generated binding code uses these numbers as keys. DataBinderMapperImpl.InnerBrLookup
 * maps each number back to its name, so the two lists must stay in step.
 */
package com.torrivex.principalplus;

public class BR {
  /**
   * 0 is the binding library's reserved ID for signalling that every bound property changed,
   * rather than one named field.
   */
  public static final int _all = 0;

  public static final int amount = 1;

  public static final int application = 2;

  public static final int child = 3;

  public static final int community = 4;

  public static final int context = 5;

  public static final int enabled = 6;

  public static final int enabledLogout = 7;

  public static final int event = 8;

  public static final int homework = 9;

  public static final int invoicedAmount = 10;

  public static final int name = 11;

  public static final int nextPaymentItemSize = 12;

  public static final int notice = 13;

  public static final int openingBalance = 14;

  public static final int paidAmount = 15;

  public static final int paidPlanName = 16;

  public static final int payment = 17;

  public static final int paymentItem = 18;

  public static final int paymentItemSize = 19;

  public static final int remainingItem = 20;

  public static final int remainingItemSize = 21;

  public static final int remainingTotal = 22;

  public static final int resource = 23;

  public static final int showAccountStatements = 24;

  public static final int showFees = 25;

  public static final int showProjects = 26;

  public static final int statusColorRes = 27;

  public static final int subjectName = 28;

  public static final int subscriptionPlan = 29;

  public static final int user = 30;

  public static final int validUntil = 31;
}
