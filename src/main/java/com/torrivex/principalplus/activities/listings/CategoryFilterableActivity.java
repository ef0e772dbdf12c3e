package com.torrivex.principalplus.activities.listings;

/**
 * Legacy base of the listing screens, which now extend CommunityFilterableActivity instead. No
 * screen starts or extends it; it stays for the Hilt component.
 */
public class CategoryFilterableActivity extends Hilt_CategoryFilterableActivity {
}
