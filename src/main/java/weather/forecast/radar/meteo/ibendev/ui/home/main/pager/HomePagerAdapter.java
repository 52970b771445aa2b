package weather.forecast.radar.meteo.ibendev.ui.home.main.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.droidev.weathersdk.models.Address;

import weather.forecast.radar.meteo.ibendev.FeatureFlags;
import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.ui.home.tabRadar.TabRadarFragment;
import weather.forecast.radar.meteo.ibendev.ui.home.tabdaily.DailyFragment;
import weather.forecast.radar.meteo.ibendev.ui.home.tabhourly.HourlyFragment;
import weather.forecast.radar.meteo.ibendev.ui.home.tabnow.NowFragment;

/**
 * The home pager adapter
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
  /**
   * Static, so the value is shared by every instance. The constructor raises it to 4 when the
   * radar tab flag is on, and nothing here sets it back to 3.
   */
  private static int pageCount = 3;
  private Context context;
  private Address address;

  public HomePagerAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.context = context;

    if (FeatureFlags.showRadarTab) { // extra radar tab
      pageCount = 4;
    }
  }

  // Page fragment for the given position
  @Override
  public Fragment getItem(int position) {
    // The order here must match the title order in getPageTitle(int). With the radar tab on, radar takes
    // position 0 and every other tab moves up by one. Positions out of range return null.
    if (!FeatureFlags.showRadarTab) {
      switch (position) {
        case 0:
          return NowFragment.newInstance();

        case 1:
          return HourlyFragment.newInstance();

        case 2:
          return DailyFragment.newInstance();

        default:
          break;
      }
    } else {
      switch (position) {
        case 0:
          return TabRadarFragment.newInstance();

        case 1:
          return NowFragment.newInstance();

        case 2:
          return HourlyFragment.newInstance();

        case 3:
          return DailyFragment.newInstance();

        default:
          break;
      }
    }
    return null;
  }

  // Page count
  @Override
  public int getCount() {
    return pageCount;
  }

  // Page title
  @Override
  public CharSequence getPageTitle(int position) {
    // Without a context, every position gets a null title.
    if (context != null) {

      if (!FeatureFlags.showRadarTab) {
        switch (position) {
          case 0:
            return context.getString(R.string.now).trim();

          case 1:
            return context.getString(R.string.hourly).trim();

          case 2:
            return context.getString(R.string.daily).trim();

          default:
            break;
        }
      } else {
        switch (position) {
          case 0:
            return context.getString(R.string.lbl_radar).trim();

          case 1:
            return context.getString(R.string.now).trim();

          case 2:
            return context.getString(R.string.hourly).trim();

          case 3:
            return context.getString(R.string.daily).trim();

          default:
            break;
        }

      }

    }
    return null;
  }

  // Pushes the current address into each page before its position is resolved
  @Override
  public int getItemPosition(Object object) {

    // Pages of any other type get no address. The position result always comes from the
    // superclass.
    if (object instanceof NowFragment) {
      ((NowFragment) object).onAddressSelected(address);
    } else if (object instanceof HourlyFragment) {
      ((HourlyFragment) object).loadAddress(address);
    } else if (object instanceof DailyFragment) {
      ((DailyFragment) object).setAddress(address);
    } else if (object instanceof TabRadarFragment) {
      ((TabRadarFragment) object).setAddress(address);
    }

    return super.getItemPosition(object);
  }

  /**
   * Kept so that getItemPosition(Object) can hand it to each page.
   */
  public void setAddress(Address address) {
    this.address = address;
    notifyDataSetChanged();
  }

  public Address getAddress() {
    return address;
  }
}
