/*
 * Fetches an open ID by binding to an external OpenID service. It sends a raw binder transaction
 * carrying this app's package name, its signing certificate's SHA-1 fingerprint and the "OUID"
 * key, then wraps the reply string in an OaidInfo. When a fallback is set and the availability
 * check fails, both fetching and the availability query go to the fallback instead.
 * ServiceConnector receives the intent plus a Converter that turns the binder into an IOpenID and
 * reads the id through it.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * Reads the OUID from the Heytap OpenID service, delegating to the fallback provider
 * when that service is not available.
 */
public final class HeytapOpenIdProvider implements OaidProvider {

    public ComponentFactory<Boolean> availabilityCheck = new HeytapInstalledCheck();

    public final OaidProvider fallback;

    public HeytapOpenIdProvider(OaidProvider fallback) {
        this.fallback = fallback;
    }

    @Override
    public OaidInfo fetchOpenId(final Context context) {
        // Without a fallback the availability check is skipped and the bind is always attempted.
        if (fallback != null) {
            if (!availabilityCheck.get()) {
                return fallback.fetchOpenId(context);
            }
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.heytap.openid","com.heytap.openid.IdentifyService"));
        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
        final String oaid = new ServiceConnector<>(context, intent, new ServiceConnector.Converter<IOpenID, String>() {
            @Override
            public IOpenID asInterface(IBinder service) {
                if (service == null) {
                    return null;
                }
                IInterface local = service.queryLocalInterface("com.heytap.openid.IOpenID");
                // A same-process implementation is used directly; otherwise a Proxy wraps the
                // remote binder.
                return local != null && local instanceof IOpenID ? (IOpenID) local : new IOpenID.Stub.Proxy(service);
            }

            @Override
            public String readId(IOpenID remoteInterface) throws RemoteException {
                String oaid = null;
                if (remoteInterface != null) {
                    String pkgSign = getCertificateSHA1Fingerprint(context);
                    // Without a fingerprint no request is sent and oaid stays null.
                    if (!TextUtils.isEmpty(pkgSign)) {
                        String packageName = context.getPackageName();
                        // readId needs a Proxy because it builds the parcel itself and transacts
                        // on the proxy's remote binder.
                        IOpenID.Stub.Proxy proxy = (IOpenID.Stub.Proxy) remoteInterface;
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            // The write order, from interface token through package name and
                            // fingerprint to the "OUID" key, defines the request sent with
                            // transaction code 1.
                            data.writeInterfaceToken("com.heytap.openid.IOpenID");
                            data.writeString(packageName);
                            data.writeString(pkgSign);
                            data.writeString("OUID");
                            proxy.remote.transact(1, data, reply, 0);
                            // readException rethrows any exception the service wrote before the
                            // string is read.
                            reply.readException();
                            oaid = reply.readString();
                        } finally {
                            // Both parcels are recycled even if the transaction or reading throws.
                            reply.recycle();
                            data.recycle();
                        }
                    }
                }
                return oaid;
            }
        }).fetch();
        OaidInfo info = new OaidInfo();
        info.oaid = oaid;
        return info;
    }

    @Override
    public boolean isServiceAvailable(Context context) {
        Boolean availability = availabilityCheck.get(context);
        if (fallback != null) {
            // The fallback is consulted only when the check is false; otherwise the check's own
            // result is returned.
            if (!availability) {
                return fallback.isServiceAvailable(context);
            }
        }
        return availability;
    }

    private String getCertificateSHA1Fingerprint(Context context) {
        Signature[] signatures = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo != null){
                signatures = packageInfo.signatures;
            }
        } catch (Exception e) {
            AppLog.logError(e);
        }
        // Only the first signature is hashed, and null is returned when none can be read.
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        byte[] cert = signatures[0].toByteArray();
        MessageDigest md = null;
        String SHA1 = null;
        try {
            md = MessageDigest.getInstance("SHA1");
            if (md != null) {
                byte[] publicKey = md.digest(cert);
                StringBuilder hexString = new StringBuilder();
                // OR-ing 0x100 keeps a leading zero: byte 0x0a gives "10a", and substring(1, 3)
                // yields "0a".
                for (byte aPublicKey : publicKey) {
                    // two lowercase hex digits per byte
                    hexString.append(Integer.toHexString(aPublicKey & 0xff | 0x100).substring(1, 3));
                }
                // A SHA-1 digest is 20 bytes, so the fingerprint is 40 characters.
                SHA1 = hexString.toString();
            }
        } catch (Exception e) {
            AppLog.logError(e);
        }
        return SHA1;
    }
}
