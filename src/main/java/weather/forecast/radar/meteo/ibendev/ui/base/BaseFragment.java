package weather.forecast.radar.meteo.ibendev.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.utils.DebugLog;

/**
 * Base fragment that inflates its layout once, keeps the root view and binds it with ButterKnife.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).onFragmentAttached();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The root view is reused, so inflation happens once; it is bound again after each
            // onDestroyView, and initViews runs on every onCreateView call.
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutId(), container, false);
            }
            if (unbinder == null) {
                unbinder = ButterKnife.bind(this, rootView);
            }
            initViews(rootView);
            return rootView;
        } catch (Exception e) {
            DebugLog.logError(e);
            // If inflation or setup fails, the superclass view is returned instead.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A subclass may hand back its kept root view without calling onCreateView here, so a
        // view created again is bound again before initData.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, view);
        }

        // initData runs after initViews, because onViewCreated follows onCreateView.
        this.initData();
    }

    @Override
    public void onDestroyView() {
        // The binding is released before the superclass call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        super.onDestroyView();
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public abstract void initData();
}
