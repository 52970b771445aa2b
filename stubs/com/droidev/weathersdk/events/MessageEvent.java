/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): an EventBus message
 * about the stored places and weather; id is the address id it concerns.
 */
package com.droidev.weathersdk.events;

public class MessageEvent {

    public final EventType type;
    public long id;

    public MessageEvent(EventType type) {
        this.type = type;
    }

    public MessageEvent(EventType type, long id) {
        this.type = type;
        this.id = id;
    }
}
