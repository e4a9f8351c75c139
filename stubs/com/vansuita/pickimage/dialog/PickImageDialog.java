// Stand-in for PickImage's dialog: a gallery button that asks the system for an image, and a cancel button.
package com.vansuita.pickimage.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.listeners.IPickResult;

public class PickImageDialog extends DialogFragment {
    private static final int PICK_REQUEST = 1;
    private PickSetup setup;

    public static PickImageDialog build(PickSetup setup) {
        PickImageDialog dialog = new PickImageDialog();
        dialog.setup = setup;
        return dialog;
    }

    public PickImageDialog show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "PickImageDialog");
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(setup.buttonOrientation);
        Button gallery = new Button(getContext());
        gallery.setText("Galeri");
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_REQUEST);
            }
        });
        Button cancel = new Button(getContext());
        cancel.setText("İptal");
        cancel.setTextColor(setup.cancelTextColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        layout.addView(gallery);
        layout.addView(cancel);
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(layout);
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = data == null ? null : data.getData();
        ((IPickResult) getActivity()).onPickResult(new PickResult(uri, uri == null ? new Exception("Resim seçilmedi") : null));
        dismiss();
    }
}
