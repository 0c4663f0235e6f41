package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.tea.TeaTracker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowAdManager implements PayAdPresenter {
    /**
     * 上下文
     */
    public Context context;
    public Marker listener;
    /**
     * 物料数据
     */
    public List<FlowMaterial> materials;
    public MarkerInterface2 store;
    /**
     * 判断安装的广播接听
     */
    public PackageInstallReceiver receiver;


    public FlowAdManager(Context context, Marker listener) {
        this.context = context;
        this.listener = listener;
        // Each manager gets its own ad data repository.
        this.store = new AdDataRepository();
    }


    /**
     * 应用安装广播
     */
    public class PackageInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null || TextUtils.isEmpty(intent.getDataString())) {
                return;
            }
            // Without materials there is nothing to match an installed package against.
            if(materials == null || materials.isEmpty()) {
                return;
            }

            String packageName = intent.getDataString();
            // Data such as "package:com.example.app" is cut after the first colon, giving
            // "com.example.app".
            if(packageName.contains(":")) {
                packageName = intent.getDataString().substring(intent.getDataString().indexOf(":") + 1);
            }
            if(TextUtils.isEmpty(packageName)) {
                return;
            }
            String action = intent.getAction();
            // Only package additions are tracked; other actions are ignored.
            if(Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // Every matching material is tracked, so duplicate entries send one event each.
                for (FlowMaterial material : materials) {
                    if(material != null && packageName.equals(Utils.getApkName(material.getJump()))) {
                        String name = material.adName();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("pay_ad_name", name);
                            jsonObject.put("pkg_name", packageName);
                        } catch (JSONException e) {
                        }
                        TeaTracker.track("installed_pay_ad", jsonObject);
                    }
                }
            }
        }
    }
}
