/*
 * Stand-in for Play services' Api: names a service a GoogleApiClient is built for; O is the type
 * of the options it takes.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
