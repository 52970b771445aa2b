/*
 * The chosen index lives in selectedPosition. Binding checks only the row that matches it, and a
 * row tap moves the index and rebinds every row. The dialog reference is filled in after
 * construction, and whether it is set decides if a tap ends the dialog.
 */
package weather.forecast.radar.meteo.ibendev.ui.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;

/**
 * A single-choice list for a MaterialDialog. A tap selects the row; once the dialog is handed in
 * with setDialog, a tap also reports the choice to the callback and closes the dialog. Without it,
 * the dialog's own button reads getSelectedPosition.
 */
public class RadioSelectAdapter extends RecyclerView.Adapter<RadioSelectAdapter.ViewHolder> {
    private final Context context;
    private final List<String> items;
    private final MaterialDialog.ListCallbackSingleChoice callback;
    private int selectedPosition;
    private MaterialDialog dialog;

    public RadioSelectAdapter(Context context, List<String> items, int selectedPosition,
                              MaterialDialog.ListCallbackSingleChoice callback) {
        this.context = context;
        this.items = items;
        // Any index outside 0 to size − 1, such as −1, leaves every row unchecked.
        this.selectedPosition = selectedPosition;
        this.callback = callback;
    }

    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_radio_select, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.radioButton.setText(items.get(position));
        // Each bind recomputes the check, so recycled rows never keep an old check mark.
        holder.radioButton.setChecked(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton radioButton;

        ViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.rb_item);
            // There is one listener per holder, and it reads getAdapterPosition at click time
            // because the holder is rebound to other rows.
            itemView.setOnClickListener(v -> {
                selectedPosition = getAdapterPosition();
                // Rebinds all rows so the old row loses its check and the new row gains it.
                notifyDataSetChanged();
                if (dialog != null) {
                    // The callback is reached only through a row tap with a dialog set, and its
                    // return value is ignored.
                    callback.onSelection(dialog, itemView, selectedPosition, items.get(selectedPosition));
                    dialog.dismiss();
                }
            });
        }
    }
}
