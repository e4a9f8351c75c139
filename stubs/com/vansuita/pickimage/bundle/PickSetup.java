// Stand-in for PickImage's setup: the cancel button's colour and the buttons' orientation.
package com.vansuita.pickimage.bundle;

public class PickSetup {
    public int cancelTextColor;
    public int buttonOrientation;

    public PickSetup setCancelTextColor(int color) {
        cancelTextColor = color;
        return this;
    }

    public PickSetup setButtonOrientation(int orientation) {
        buttonOrientation = orientation;
        return this;
    }
}
