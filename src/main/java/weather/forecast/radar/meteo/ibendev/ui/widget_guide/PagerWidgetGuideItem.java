/*
 * Shows one step of the widget guide. newInstance packs a WidgetGuide into the arguments, onCreate
 * unpacks it, and onViewCreated puts its description in the text view and loads its image resource
 * with Glide. The step survives fragment re-creation because it travels in the arguments rather
 * than through a constructor.
 */
package weather.forecast.radar.meteo.ibendev.ui.widget_guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.utils.DebugLog;

import weather.forecast.radar.meteo.ibendev.R;

public class PagerWidgetGuideItem extends Fragment {
  @BindView(R.id.iv_step_of_guide) AppCompatImageView ivStepOfGuide;
  @BindView(R.id.tv_step_description) TextView tvStepDescription;

  private WidgetGuide guide;
  Unbinder unbinder;

  public static PagerWidgetGuideItem newInstance(WidgetGuide guide) {

    Bundle args = new Bundle();
    // The key must match the one read back in onCreate.
    args.putParcelable("widgetGuide", guide);
    PagerWidgetGuideItem fragment = new PagerWidgetGuideItem();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      guide = getArguments().getParcelable("widgetGuide");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_widget_guide_item, container, false);
    unbinder = ButterKnife.bind(this, view);

    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Relies on onCreate having already read the guide from the arguments.
    tvStepDescription.setText(guide.description);
    loadImage(getContext(), guide.imageRes, ivStepOfGuide);
  }

  public void loadImage(Context context, int resource, ImageView imageView){
    try {
      // Placeholder and error both use the same resource, so the step image shows while loading
      // and also if the load fails; center crop fills the view.
      RequestOptions options = new RequestOptions()
          .centerCrop()
          .placeholder(resource)
          .error(resource)
          .priority(com.bumptech.glide.Priority.IMMEDIATE);

      Glide
          .with(context)
          .load(Integer.valueOf(resource))
          .apply(options)
          .into(imageView);

    } catch (Exception error) {
      // Any exception while building or starting the request is logged and swallowed, which leaves
      // the image view unchanged.
      DebugLog.logException(error);
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}
