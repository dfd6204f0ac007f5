/*
 * List adapter for the import info screen that shows one label and input pair for each entry in
 * the activity's fields list. Positions 0 and 1 reuse fixed views from the activity layout, and
 * later positions inflate a new item row on every call. Each input gets a text watcher keyed by
 * its position, and the input whose position equals pendingResult takes focus. The activity's
 * bindField then fills the label and input from that position's field.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.talvador.gonamecard.resource.TemplateConf;

class ImportInfoAdapter extends BaseAdapter {

    final ImportInfoActivity activity;
    private Context context;
    private LayoutInflater inflater;

    public ImportInfoAdapter(ImportInfoActivity infoActivity, Context ctx) {
        super();
        activity = infoActivity;
        context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    private TextWatcher createWatcher(int position) {
        // Only positions inside fields get a watcher; with three fields, positions 0 to 2 qualify
        // and any other position returns null.
        if (position >= 0 && position <= (activity.fields.size() - 1)) {
            return new FieldTextWatcher(this, position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return activity.fields.size();
    }

    @Override
    public Object getItem(int position) {
        Log.d("Test", "getItem " + position);
        return position;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup root) {
        TextView desView;
        EditText contentView;
        if (position == 0) {
            desView = (TextView) activity.findViewById(R.id.first_des);
            contentView = (EditText) activity.findViewById(R.id.first_input);
        } else if (position == 1) {
            desView = (TextView) activity.findViewById(R.id.second_des);
            contentView = (EditText) activity.findViewById(R.id.second_input);
        } else {
            View rootView = inflater.inflate(R.layout.import_info_item, null);
            desView = (TextView) rootView.findViewById(R.id.item_des);
            contentView = (EditText) rootView.findViewById(R.id.item_input);
            // Only inflated rows replace convertView; for positions 0 and 1, the convertView
            // passed in is returned unchanged.
            convertView = rootView;
        }

        if (position == activity.pendingResult) {
            contentView.requestFocus();
        }
        TextWatcher watcher = createWatcher(position);
        if (watcher != null) {
            // A watcher is added on each getView call, so an input that is shown again carries
            // every watcher added before.
            contentView.addTextChangedListener(watcher);
        }
        TemplateConf.Field field = (TemplateConf.Field) activity.fields.get(position);
        activity.bindField(field, context, desView, contentView);
        return convertView;
    }
}
