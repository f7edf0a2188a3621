/*
 * Stand-in for the Crashlytics crash-reporting service (a Fabric kit), which is not served by
 * any reachable repository. The app only creates it to hand to Fabric.with; it reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
