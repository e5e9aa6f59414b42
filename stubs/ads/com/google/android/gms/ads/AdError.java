// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what the app calls, no ad network.
package com.google.android.gms.ads;

/**
 * Carries nothing here; the SDK's AdError has a code, message and domain.
 */
public class AdError {
}
