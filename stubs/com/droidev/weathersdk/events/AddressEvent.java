/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): an EventBus message
 * about the list of saved places.
 */
package com.droidev.weathersdk.events;

public class AddressEvent {

    public final AddressEventType type;

    public AddressEvent(AddressEventType type) {
        this.type = type;
    }
}
