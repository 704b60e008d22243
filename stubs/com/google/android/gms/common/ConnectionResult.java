// Stand-in for Google Play services' connection failure report. The stand-in client never fails to
// connect, so none is ever made.
package com.google.android.gms.common;

public final class ConnectionResult {
}
