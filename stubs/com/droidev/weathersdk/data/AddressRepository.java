/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): the saved places, the
 * latest weather of each, the one-day ("time machine") answers, the current-location state and the
 * last device fix, kept in SharedPreferences so that they survive a process restart. Changes are
 * announced on EventBus.
 */
package com.droidev.weathersdk.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.droidev.weathersdk.events.AddressEvent;
import com.droidev.weathersdk.events.AddressEventType;
import com.droidev.weathersdk.events.EventType;
import com.droidev.weathersdk.events.MessageEvent;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AddressRepository {

    private static final String KEY_ADDRESSES = "addresses";
    private static final String KEY_NEXT_ID = "next_id";
    private static final String KEY_CURRENT_ENABLED = "current_location_enabled";
    private static final String KEY_FIX = "last_fix";

    private final SharedPreferences prefs;
    private final List<Address> addresses = new ArrayList<>();

    public AddressRepository(Context context, String name) {
        prefs = context.getSharedPreferences(name + ".weathersdk", Context.MODE_PRIVATE);
        load();
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    /** All saved places, the current-location entry first. */
    public synchronized List<Address> getAddresses() {
        return new ArrayList<>(addresses);
    }

    public synchronized Address getAddress(long id) {
        for (Address address : addresses) {
            if (address.getId() == id) {
                return address;
            }
        }
        return null;
    }

    public synchronized Address getCurrentAddress() {
        for (Address address : addresses) {
            if (address.getIsCurrentAddress()) {
                return address;
            }
        }
        return null;
    }

    public synchronized WeatherEntity getWeather(long addressId) {
        Address address = getAddress(addressId);
        return address == null ? null : address.getWeatherEntity();
    }

    public WeatherEntity getWeatherByTime(long addressId, long time) {
        return readWeather(weatherKey(addressId) + "_" + time, true);
    }

    public void saveAddress(Address address) {
        synchronized (this) {
            address.setId(nextId());
            addresses.add(address);
            persist();
        }
        post(EventType.ADDRESS_LIST_CHANGED, AddressEventType.ADDRESS_LIST_CHANGED, address.getId());
    }

    public void deleteAddress(Address address) {
        long id = address.getId();
        synchronized (this) {
            remove(id);
        }
        post(EventType.DELETE_ADDRESS, AddressEventType.DELETE_ADDRESS, id);
    }

    public void activateCurrentLocation() {
        long id;
        boolean listChanged;
        synchronized (this) {
            prefs.edit().putBoolean(KEY_CURRENT_ENABLED, true).apply();
            Address current = getCurrentAddress();
            id = current != null ? current.getId() : addCurrentAddress().getId();
            listChanged = current == null;
        }
        post(EventType.ACTIVE_CURRENT_LOCATION, AddressEventType.ACTIVE_CURRENT_LOCATION, id);
        announceListChanged(listChanged);
    }

    public void disableCurrentLocation() {
        long id = -1;
        synchronized (this) {
            prefs.edit().putBoolean(KEY_CURRENT_ENABLED, false).apply();
            Address current = getCurrentAddress();
            if (current != null) {
                id = current.getId();
                remove(id);
            }
        }
        post(EventType.DISABLE_CURRENT_LOCATION, AddressEventType.DISABLE_CURRENT_LOCATION, id);
        announceListChanged(id != -1);
    }

    /** Reloads the list from storage and announces it. */
    public void requestAddresses() {
        long id;
        synchronized (this) {
            load();
            id = addresses.isEmpty() ? -1 : addresses.get(0).getId();
        }
        post(EventType.ADDRESS_LIST_CHANGED, AddressEventType.ADDRESS_LIST_CHANGED, id);
    }

    public boolean isCurrentLocationEnabled() {
        return prefs.getBoolean(KEY_CURRENT_ENABLED, true);
    }

    /**
     * Stores the resolved device position as the current-location entry (created first in the
     * list when missing) and announces the change. Returns the entry's id.
     */
    public long setCurrentLocation(double latitude, double longitude, String name, String countryCode) {
        boolean created;
        long id;
        synchronized (this) {
            Address current = getCurrentAddress();
            created = current == null;
            if (created) {
                current = addCurrentAddress();
            }
            current.setLatitude(latitude);
            current.setLongitude(longitude);
            current.setAddressName(name);
            current.setCountry_code(countryCode);
            persist();
            id = current.getId();
        }
        if (created) {
            post(EventType.ADDRESS_LIST_CHANGED, AddressEventType.ADDRESS_LIST_CHANGED, id);
        }
        post(EventType.CURRENT_LOCATION_DATA_CHANGED, null, id);
        return id;
    }

    /** Stores a forecast answer as the latest weather of the address; false when it is gone. */
    public synchronized boolean saveWeather(long addressId, JSONObject json) {
        Address address = getAddress(addressId);
        if (address == null) {
            return false;
        }
        prefs.edit().putString(weatherKey(addressId), json.toString()).apply();
        address.setWeatherEntity(new WeatherEntity(json, false));
        return true;
    }

    public void saveWeatherByTime(long addressId, long time, JSONObject json) {
        prefs.edit().putString(weatherKey(addressId) + "_" + time, json.toString()).apply();
    }

    public void saveLastLocation(Location location) {
        prefs.edit().putString(KEY_FIX, location.getLatitude() + "," + location.getLongitude() + "," + location.getTime()).apply();
    }

    public Location getLastLocation() {
        String fix = prefs.getString(KEY_FIX, null);
        if (fix == null) {
            return null;
        }
        String[] parts = fix.split(",");
        Location location = new Location("stored");
        location.setLatitude(Double.parseDouble(parts[0]));
        location.setLongitude(Double.parseDouble(parts[1]));
        location.setTime(Long.parseLong(parts[2]));
        return location;
    }

    private Address addCurrentAddress() {
        Address current = new Address();
        current.setId(nextId());
        current.setIsCurrentAddress(true);
        addresses.add(0, current);
        persist();
        return current;
    }

    private void remove(long id) {
        Address address = getAddress(id);
        if (address != null) {
            addresses.remove(address);
        }
        persist();
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.equals(weatherKey(id)) || key.startsWith(weatherKey(id) + "_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    private long nextId() {
        long id = prefs.getLong(KEY_NEXT_ID, 1);
        prefs.edit().putLong(KEY_NEXT_ID, id + 1).apply();
        return id;
    }

    private static String weatherKey(long addressId) {
        return "weather_" + addressId;
    }

    private WeatherEntity readWeather(String key, boolean byTime) {
        String json = prefs.getString(key, null);
        try {
            return json == null ? null : new WeatherEntity(new JSONObject(json), byTime);
        } catch (JSONException e) {
            return null;
        }
    }

    private void load() {
        addresses.clear();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_ADDRESSES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Address address = new Address();
                address.setId(item.getLong("id"));
                address.setAddressName(item.optString("name"));
                address.setLatitude(item.getDouble("lat"));
                address.setLongitude(item.getDouble("lng"));
                address.setIsCurrentAddress(item.optBoolean("current"));
                address.setCountry_code(item.optString("country_code"));
                address.setWeatherEntity(readWeather(weatherKey(address.getId()), false));
                addresses.add(address);
            }
        } catch (JSONException e) {
            addresses.clear();
        }
    }

    private void persist() {
        JSONArray array = new JSONArray();
        try {
            for (Address address : addresses) {
                array.put(new JSONObject()
                        .put("id", address.getId())
                        .put("name", address.getAddressName())
                        .put("lat", address.getLatitude())
                        .put("lng", address.getLongitude())
                        .put("current", address.getIsCurrentAddress())
                        .put("country_code", address.getCountry_code()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(KEY_ADDRESSES, array.toString()).apply();
    }

    /**
     * Adding or removing the current-location entry changes the list that the place screens show.
     * Only the AddressEvent: the switch's own MessageEvent already redraws the drawer and loads
     * the new entry's weather.
     */
    private static void announceListChanged(boolean changed) {
        if (changed) {
            EventBus.getDefault().post(new AddressEvent(AddressEventType.ADDRESS_LIST_CHANGED));
        }
    }

    private static void post(EventType type, AddressEventType addressType, long id) {
        EventBus.getDefault().post(new MessageEvent(type, id));
        if (addressType != null) {
            EventBus.getDefault().post(new AddressEvent(addressType));
        }
    }
}
