// Stand-in for Google Mobile Ads' AdListener: there is no ad network here. Only the members the
// app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
