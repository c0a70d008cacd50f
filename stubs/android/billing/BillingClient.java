// Stand-in for the app store's billing service: there is no store here. Its purchase screen
// shows the product, and the store always answers that it was not paid.
package billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class BillingClient {

    public interface PurchaseListener {
        void onPurchaseFinished(String productId, boolean isPaid);
    }

    /** The store's answer to a purchase: never paid. */
    protected boolean pay(String productId) {
        return false;
    }

    /** Shows the purchase screen; buying or closing it reports to the listener. */
    public void launchPurchaseFlow(Activity activity, final String productId, final PurchaseListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Purchase")
                .setMessage(productId)
                .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onPurchaseFinished(productId, pay(productId));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onPurchaseFinished(productId, false);
                    }
                })
                .show();
    }
}
