/*
 * Shows a four-page walkthrough of adding home-screen widgets in a ViewPager, with a dot indicator
 * and a next button. onCreateView inflates and binds the views. onViewCreated fills the step list,
 * hands that same list to a GuidePagerAdapter and wires the pager, indicator and page listener.
 * updateNextButton keeps the button's label and icon in step with the current page, and
 * onNextGuide either advances one page or, on the last page, leaves through the activity's back
 * action.
 */
package weather.forecast.radar.meteo.ibendev.ui.widget_guide;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.ui.customviews.CirclePageIndicatorLockScreen;

public class AppWidgetsGuideFragment extends Fragment {
  @BindView(R.id.pager_widget_guide) ViewPager pagerWidgetGuide;
  @BindView(R.id.circle_pager) CirclePageIndicatorLockScreen circlePager;
  @BindView(R.id.tv_next_guide) TextView tvNextGuide;
  @BindView(R.id.iv_next_guide) AppCompatImageView ivNextGuide;

  /**
   * Shared by reference with the adapter, so it has to be filled before the adapter is created.
   */
  private List<WidgetGuide> steps = new ArrayList<>();
  private GuidePagerAdapter adapter;
  private Unbinder unbinder;

  public static AppWidgetsGuideFragment newInstance() {

    Bundle args = new Bundle();

    AppWidgetsGuideFragment fragment = new AppWidgetsGuideFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_widget_guide, container, false);
    unbinder = ButterKnife.bind(this, view);

    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    circlePager.setStrokeColor(Color.BLUE);
    circlePager.setFillColor(Color.BLUE);
    // Must run before the adapter is built, because the adapter reads this list for its page count
    // and its pages.
    populateSteps();
    adapter = new GuidePagerAdapter(getActivity().getSupportFragmentManager(), steps);
    pagerWidgetGuide.setAdapter(adapter);

    circlePager.setViewPager(pagerWidgetGuide);
    // Sets the first page's label and icon, since the listener added below only reacts to later
    // page changes.
    updateNextButton(0);
    pagerWidgetGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override public void onPageSelected(int position) {
        updateNextButton(position);
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
  }

  private void populateSteps() {
    // Clearing first keeps the list at four entries when the view is created again for the same
    // fragment instance; without it, each re-creation would append duplicates.
    steps.clear();

    steps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_0), R.drawable.guide_step_0));
    steps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_1), R.drawable.guide_step_1));
    steps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_2), R.drawable.guide_step_2));
    steps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_3), R.drawable.guide_step_3));
  }

  private void updateNextButton(int position) {
    // With four steps the last index is 3. Page 3 shows the 'got it' text with a check icon, and
    // pages 0 to 2 show 'next' with an arrow.
    if (position == steps.size() - 1) {
      tvNextGuide.setText(getString(R.string.lbl_ok_got_it));
      ivNextGuide.setImageResource(R.drawable.ic_check_black_24dp);
    } else {
      tvNextGuide.setText(getString(R.string.lbl_next));
      ivNextGuide.setImageResource(R.drawable.ic_arrow_right_black_24dp);
    }
  }

  @OnClick(R.id.ll_next_page) void onNextGuide() {
    // Uses the same last-page test as updateNextButton, so the button that reads 'got it' is the
    // one that closes the guide.
    if (pagerWidgetGuide.getCurrentItem() == steps.size() - 1) {
      getActivity().onBackPressed();
    } else {
      pagerWidgetGuide.setCurrentItem(pagerWidgetGuide.getCurrentItem() + 1);
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  // Empty handler so clicks on the container are consumed.
  @OnClick(R.id.rl_container) void fakeClick() { }
}
