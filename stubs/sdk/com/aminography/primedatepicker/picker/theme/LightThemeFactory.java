/*
 * Stand-in for the PrimeDatePicker / PrimeCalendar libraries (com.aminography), which no registry
 * here serves. Only the members the rides module calls. Themes are not applied.
 */
package com.aminography.primedatepicker.picker.theme;

public abstract class LightThemeFactory {
}
