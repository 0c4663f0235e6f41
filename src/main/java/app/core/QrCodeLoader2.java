package app.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralredor.tvcore.R;

public class QrCodeLoader2 extends SafeAsyncTask2 {

    public final PayResultDialogFragment dialogFragment;

    public QrCodeLoader2(PayResultDialogFragment payResultDialogFragment) {
        this.dialogFragment = payResultDialogFragment;
    }

    @Override // app.core.SafeAsyncTask2
    public Object doInBackgroundSafely() {
        PayResultDialogFragment payResultDialogFragment = this.dialogFragment;
        // Builds the QR bitmap from the pay result's url in the background. Its size is 400
        // passed through the screen scaler's width scaling.
        return QRUtils.createQrBitmap(payResultDialogFragment.mPayResult.url, ScreenScaler.getInstance().scaleWidth(400), 0);
    }

    @Override // app.core.SafeAsyncTask2
    public void onPostExecuteSafely(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // A null bitmap leaves the current image in place. super is still called either way.
        if (bitmap != null) {
            ((ImageView) this.dialogFragment.rootView.findViewById(R.id.iv_member_task_qr)).setImageBitmap(bitmap);
        }
        super.onPostExecuteSafely(bitmap);
    }
}
