package com.torrivex.principalplus.fragments;

/**
 * Hilt entry point that the component uses to inject TipsBottomFragment.
 */
public interface TipsBottomFragment_GeneratedInjector {
  void injectTipsBottomFragment(TipsBottomFragment tipsBottomFragment);
}
