package com.torrivex.principalplus.activities;

/**
 * Base of the full-screen content screens (article, terms, subscription registration). They use
 * only what BaseActivity offers.
 */
public class BackgroundActivity extends BaseActivity {
}
