/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): the kinds of AddressEvent.
 */
package com.droidev.weathersdk.events;

public enum AddressEventType {
    ACTIVE_CURRENT_LOCATION,
    ADDRESS_LIST_CHANGED,
    DELETE_ADDRESS,
    DISABLE_CURRENT_LOCATION
}
