/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): the kinds of MessageEvent.
 */
package com.droidev.weathersdk.events;

public enum EventType {
    ACTIVE_CURRENT_LOCATION,
    ADDRESS_LIST_CHANGED,
    CHECK_AUTO_START_MANAGER,
    CURRENT_LOCATION_DATA_CHANGED,
    DARK_BACKGROUND_ENABLE,
    DATA_CHANGED,
    DELETE_ADDRESS,
    DISABLE_CURRENT_LOCATION,
    HIDE_ICON_WARNING,
    HIDE_RATE,
    HOME_SCREEN_READY,
    SHOW_ICON_WARNING,
    WEATHER_DATA_CHANGED
}
