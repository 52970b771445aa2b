/*
 * Wraps an EventSettings value for an event message, together with a navigation flag that stays
 * false until setFromNavigation is called.
 */
package weather.forecast.radar.meteo.ibendev.models.eventbus;

public class MessageEventSettings {
    public final EventSettings event;
    private boolean isFromNavigation;

    public MessageEventSettings(EventSettings event) {
        this.event = event;
    }

    public boolean isFromNavigation() {
        return isFromNavigation;
    }

    public void setFromNavigation(boolean isFromNavigation) {
        this.isFromNavigation = isFromNavigation;
    }
}
