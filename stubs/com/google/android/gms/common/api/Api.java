package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Api: names a service a client is built for. */
public final class Api {
}
