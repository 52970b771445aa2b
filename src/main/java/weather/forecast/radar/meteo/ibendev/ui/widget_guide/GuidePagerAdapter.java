/*
 * Supplies one PagerWidgetGuideItem page per WidgetGuide. It reads the list it was given, not a
 * copy, for both the page count and each page's content.
 */
package weather.forecast.radar.meteo.ibendev.ui.widget_guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class GuidePagerAdapter extends FragmentPagerAdapter {
  private List<WidgetGuide> guides;

  GuidePagerAdapter(FragmentManager fm, List<WidgetGuide> guides) {
    super(fm);
    this.guides = guides;
  }

  @Override public Fragment getItem(int position) {
    return PagerWidgetGuideItem.newInstance(guides.get(position));
  }

  @Override public int getCount() {
    return guides.size();
  }
}
