/*
 * Declares one method for injecting dependencies into a d6Application instance.
 */
package com.torrivex.principalplus;

public interface d6Application_GeneratedInjector {
  void injectd6Application(d6Application d6Application);
}
