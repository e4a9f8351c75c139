// Stand-in for PickImage (served only from a repository not reached here): what the activity is handed.
package com.vansuita.pickimage.listeners;

import com.vansuita.pickimage.bean.PickResult;

public interface IPickResult {
    void onPickResult(PickResult result);
}
