/*
 * Holds one guide step, a description and a drawable resource ID, and is Parcelable so it can
 * travel in a fragment's arguments Bundle.
 */
package weather.forecast.radar.meteo.ibendev.ui.widget_guide;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetGuide implements Parcelable {
  String description;
  int imageRes;

  WidgetGuide(String description, int imageRes) {
    this.description = description;
    this.imageRes = imageRes;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Written as the string, then the int. The Parcel constructor must read them in this same
    // order, or the fields come back wrong.
    dest.writeString(description);
    dest.writeInt(imageRes);
  }

  private WidgetGuide(Parcel in) {
    description = in.readString();
    imageRes = in.readInt();
  }

  public static final Parcelable.Creator<WidgetGuide> CREATOR = new Parcelable.Creator<WidgetGuide>() {
    @Override public WidgetGuide createFromParcel(Parcel source) {
      return new WidgetGuide(source);
    }

    @Override public WidgetGuide[] newArray(int size) {
      return new WidgetGuide[size];
    }
  };
}
