package com.elnolor.d4d;

/** Ids of the data binding variables the app's layouts declare. */
public class BR {
    public static final int _all = 0;
    public static final int loyaltyCard = 1;
}
