// Stand-in for NiceSpinner (served only from a repository not reached here): a TextView that lists its items in a dialog.
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

public class NiceSpinner extends TextView {
    private CharSequence[] items = new CharSequence[0];
    private int selectedIndex;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(which);
                        if (onItemSelectedListener != null) {
                            onItemSelectedListener.onItemSelected(null, NiceSpinner.this, which, which);
                        }
                    }
                }).show();
            }
        });
    }

    public void attachDataSource(List<?> dataset) {
        items = new CharSequence[dataset.size()];
        for (int i = 0; i < items.length; i++) items[i] = String.valueOf(dataset.get(i));
        select(0);
    }

    private void select(int index) {
        selectedIndex = index;
        setText(items[index]);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }
}
