// Stand-in for the spinner dialog library in.galaxyofandroid.spinerdialog: no registry here serves it.
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A dialog that lists items under a title, with a search box that filters them. A tap hands the
 * item and its index in the full list to the bound {@link OnSpinerItemClick} and closes the dialog.
 * Its views are built in code, so it needs none of the app's resources.
 */
public class SpinnerDialog {

    private final Activity activity;
    private final ArrayList<String> items;
    private final String title;
    private final int style;
    private OnSpinerItemClick listener;

    /**
     * @param items the full list, read each time the dialog is shown
     * @param style a window animation style, or 0 for none
     */
    public SpinnerDialog(Activity activity, ArrayList<String> items, String title, int style) {
        this.activity = activity;
        this.items = items;
        this.title = title;
        this.style = style;
    }

    /**
     * Sets who is told of the tapped item.
     */
    public void bindOnSpinerListener(OnSpinerItemClick listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog with the whole list and an empty search box.
     */
    public void showSpinerDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView tv_title = new TextView(activity);
        tv_title.setText(title);
        tv_title.setTextSize(18);
        layout.addView(tv_title);

        EditText et_search = new EditText(activity);
        et_search.setHint(android.R.string.search_go);
        et_search.setSingleLine(true);
        layout.addView(et_search);

        // The shown items and, at the same index, their index in the full list
        final ArrayList<String> shown_items = new ArrayList<>(items);
        final ArrayList<Integer> shown_positions = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            shown_positions.add(i);
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_1, shown_items);

        ListView lv_items = new ListView(activity);
        lv_items.setAdapter(adapter);
        layout.addView(lv_items);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String search = s.toString().toLowerCase(Locale.getDefault());
                shown_items.clear();
                shown_positions.clear();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).toLowerCase(Locale.getDefault()).contains(search)) {
                        shown_items.add(items.get(i));
                        shown_positions.add(i);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        lv_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(shown_items.get(position), shown_positions.get(position));
                }
            }
        });

        dialog.setContentView(layout);
        if (style != 0) {
            dialog.getWindow().getAttributes().windowAnimations = style;
        }
        dialog.show();
    }
}
