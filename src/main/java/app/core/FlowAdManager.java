package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.ad.model.FlowLocation;
import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.tea.TeaTracker;

import java.util.List;
import java.util.Set;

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
    /**
     * The flow configs of the recommend-flow channels, by channel id.
     */
    public FlowInfoMap<String, FlowInfo> flowInfoMap;
    /**
     * The menu places of the flow channels (category and positions), from the ad config.
     */
    public List<FlowLocation> flowLocations;
    /**
     * Told when a new ad config has set the flow data (the channel list inserts the flow channels).
     */
    public Set<FlowAdObserver> observers;
    /**
     * The centre banner ad: the activity and fragment it is shown in, its view and show report.
     */
    public final AdHandler handler = new AdHandler(this);
    public FragmentActivity activity;
    public Fragment fragment;
    public BannerAdView view;
    /**
     * The pay float view of a flow material (type 4, with its QR code), when one is shown.
     */
    public BaseFloatView<FlowMaterial, ?> floatView;
    public AdShowTracker showTracker = new AdShowTracker("ad_flow");
    public MarkerInterface2 store;
    /**
     * 判断安装的广播接听
     */
    public PackageInstallReceiver receiver;


    /**
     * The centre flow ad controller of AdManager (no pay-result listener).
     */
    public FlowAdManager(Context context) {
        this(context, null);
    }

    public FlowAdManager(Context context, Marker listener) {
        this.context = context;
        this.listener = listener;
        // Each manager gets its own ad data repository.
        this.store = new AdDataRepository();
    }


    /**
     * A new ad config: the flow infos by their channel id and the flow places; then the observers
     * are told whether there is flow data (null when the ad config failed).
     */
    public void update(List<FlowInfo> infos, List<FlowLocation> locations) {
        FlowInfoMap<String, FlowInfo> map = new FlowInfoMap<>();
        if (infos != null) {
            for (FlowInfo info : infos) {
                if (info != null && !TextUtils.isEmpty(info.getId())) {
                    map.put(info.getId(), info);
                }
            }
        }
        this.flowInfoMap = map;
        this.flowLocations = locations;
        if (observers != null) {
            boolean result = !map.isEmpty() && locations != null && !locations.isEmpty();
            for (FlowAdObserver observer : new java.util.ArrayList<>(observers)) {
                observer.onFinish(result);
            }
        }
    }

    /**
     * Message 1 of the handler: the centre banner now belongs to this activity.
     */
    public static void bindActivity(FlowAdManager controller, FragmentActivity activity) {
        controller.activity = activity;
    }

    public interface FlowAdObserver {
        void onFinish(boolean result);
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
