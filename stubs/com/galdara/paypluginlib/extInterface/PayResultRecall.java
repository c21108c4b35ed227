// Stand-in for the maker's unpublished pay plug-in library (paypluginlib): the callback through
// which the plug-in hands a pay result (code, data) back to the host that opened it.
package com.galdara.paypluginlib.extInterface;

import android.os.Bundle;

public interface PayResultRecall {
    void commonResult(int resultCode, Bundle data);
}
