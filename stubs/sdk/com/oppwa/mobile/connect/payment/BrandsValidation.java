/*
 * Stand-in for the OPPWA / Peach Payments mobile SDK (com.oppwa.mobile.connect), a hand-distributed
 * AAR that no registry serves. Only the members the rides module calls. No payment gateway is
 * reached: a submitted transaction always fails, so no card is ever captured through it.
 */
package com.oppwa.mobile.connect.payment;

public class BrandsValidation {
}
