/*
 * Handles the reply to a device info request. It reads the body once, parses it into a response
 * entity and, on error code 0 with data, stores the device id through IdProvider. It then fills
 * the DeviceInfoManager with identities, login type and engineer name and phone, and initializes
 * TeaTracker. An absent or empty body, a non-zero code and network failures all end without any
 * change.
 */
package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import com.ralredor.tvcore.entity.DeviceInfoEntity;
import com.ralredor.tvcore.entity.DeviceInfoResponseEntity;
import com.ralredor.tvcore.tea.TeaTracker;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class DeviceInfoCallback extends NetLogUtils.SafeCallback {

    public final DeviceInfoManager holder;

    public DeviceInfoCallback(DeviceInfoManager holder) {
        this.holder = holder;
    }
    @Override
    public void onResponseSafely(Call call, Response response) throws IOException {
        if (response == null || response.body() == null) {
            return;
        }
        // string() consumes the body, so it can be read only here, once.
        String responseString = response.body().string();
        if (StringUtils2.isEmpty(responseString)) {
            return;
        }

        DeviceInfoResponseEntity baseResponseData = JsonUtil.fromJson(responseString, DeviceInfoResponseEntity.class);
        if (baseResponseData.getErrCode() == 0 && baseResponseData.getData() != null) {
            DeviceInfoEntity entity = baseResponseData.getData();
            IdProvider.getInstance(holder.context).updateDev(entity.getDeviceId());
            holder.setDevIdentity(entity.getDeviceIdentity());
            holder.setUserIdentity(entity.getUserIdentity());
            holder.setLoginType(entity.getLoginType());
            // Without sfInfo the engineer name and phone are left at their previous values.
            if (entity.getSfInfo() != null) {
                holder.setEngineerNick(entity.getSfInfo().getSfName());
                holder.setEngineerPhoneNum(entity.getSfInfo().getSfPhone());
            }

            // Runs only on the success path, after the new ids are stored above.
            TeaTracker.initPubDevice(holder.context);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

}
