/*
 * Lets the user pick the opacity for transparent-style widgets. A seek bar drives a live alpha
 * preview on a background image. The apply button saves the value through WidgetSettings,
 * refreshes the widgets and shows a confirmation message. The seek bar works in whole percent
 * while the stored setting and the preview alpha are fractions, so every crossing between them
 * multiplies or divides by 100.
 */
package weather.forecast.radar.meteo.ibendev.ui.widget_guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.utils.NetworkUtils;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetSettings;

public class ChangeOpacityFragment extends Fragment {
  @BindView(R.id.iv_background_preview) ImageView ivBackgroundPreview;
  @BindView(R.id.seek_bar_opacity) AppCompatSeekBar seekBarOpacity;

  private Context context;
  Unbinder unbinder;

  public static ChangeOpacityFragment newInstance() {
    Bundle args = new Bundle();
    ChangeOpacityFragment fragment = new ChangeOpacityFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Cached here because onCreateView and onApply both read and write settings through it.
    context = getContext();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_change_widget_opacity, container, false);
    unbinder = ButterKnife.bind(this, view);

    // Converts the stored fraction to percent, so 0.75 becomes progress 75. The cast truncates, so
    // 0.755 also gives 75.
    seekBarOpacity.setProgress((int) (100 * WidgetSettings.getTransparentWidgetOpacity(context)));
    // Starts the preview at the saved opacity so that it matches the seek bar before any drag.
    ivBackgroundPreview.setAlpha(WidgetSettings.getTransparentWidgetOpacity(context));
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 40 gives alpha 0.4. This only changes the preview; nothing is saved until
        // apply.
        ivBackgroundPreview.setAlpha(seekBarOpacity.getProgress() / 100f);
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
  }

  @OnClick(R.id.btn_apply) void onApply() {
    // Saved before updateWidgets runs; progress 42 is stored as 0.42.
    WidgetSettings.setTransparentWidgetOpacity(context, seekBarOpacity.getProgress() / 100f);
    WeatherFormatter.updateWidgets(context);
    NetworkUtils.showMessage(context,
        context.getString(R.string.msg_set_opacity_successfully));
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  // Empty handler so clicks on the container are consumed.
  @OnClick(R.id.rl_container) void fakeClick() {
  }
}
