/*
 * Tracks installs of apps promoted by pay-result ads. The inner receiver reads the materials list
 * held by the outer presenter on each broadcast. For an added-package broadcast it takes the
 * package name from the intent data and sends one analytics event for each material whose jump
 * target resolves to that package. The constructor keeps the context and view and creates its own
 * data repository.
 */
package com.ralredor.tvcore.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.tea.TeaTracker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AdDataRepository;
import app.core.Marker;
import app.core.MarkerInterface2;
import app.core.PayAdPresenter;
import app.core.Utils;

public class PayResultPresenter implements PayAdPresenter {

    public Context context;
    public Marker view;
    public MarkerInterface2 model;
    public List<FlowMaterial> materials;
    public AppInstallReceiver installReceiver;

    public PayResultPresenter(Context context, Marker view) {
        this.context = context;
        this.view = view;
        this.model = new AdDataRepository();
    }

    public class AppInstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getDataString())) return;
            // The outer presenter's list is read on every broadcast, so a list assigned after
            // registration is still seen; a null or empty list ends handling.
            List<FlowMaterial> materials = PayResultPresenter.this.materials;
            if (materials == null || materials.isEmpty()) return;
            String packageName = intent.getDataString();
            // The scheme is dropped at the first colon, e.g. "package:com.example.app" becomes
            // "com.example.app"; a data string without a colon is used whole.
            if (packageName.contains(":"))
                packageName = intent.getDataString().substring(intent.getDataString().indexOf(":") + 1);
            if (TextUtils.isEmpty(packageName)) return;
            //如果当前视频广告的包名已经安装，则判断广告应用列表中所有应用
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // Several materials may point at the same package, and each match sends its own
                // event.
                for (FlowMaterial material : materials) {
                    if (material == null) continue;
                    //提前跳转的广告存在包名相同
                    if (!packageName.equals(Utils.getApkName(material.getJump())))
                        continue;
                    String name = material.adName();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("pay_ad_name", name);
                        object.put("pkg_name", packageName);
                    } catch (JSONException e) {
                        // the event is still tracked with the fields that were set
                    }
                    TeaTracker.track("installed_pay_ad", object);
                }
            }

        }

    }

}
