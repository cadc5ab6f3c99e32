// Stand-in for the old AdMob SDK (an ad service, not rebuilt): a plain placeholder box whose
// loads always report that no ad came, since no ad network is reachable.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
    }

    public void stopLoading() {
    }

    public void destroy() {
    }
}
