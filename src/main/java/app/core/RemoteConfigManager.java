/*
 * Parses a JSON config response and hands each named section of its "actions" object to the holder
 * or manager that uses it. It also keeps the raw actions object and the tv_close_account section
 * for later reads. One instance is shared through getInstance and is built from the first context
 * passed in. applyPlayConfig reads from the actionsConfig that applyConfig stores, so it only has
 * an effect after a successful applyConfig. Every failure is swallowed: a bad section usually
 * skips just that section, and a malformed response changes nothing.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.MemberDocConfigEntity;
import com.ralredor.tvcore.entity.OfflineConfigResponse;
import com.ralredor.tvcore.gw.entity.GwRecommend;
import com.ralredor.tvcore.login.entity.LoginConfigResponse;
import com.ralredor.tvcore.player.PlayConfigResponse;
import com.ralredor.tvcore.riskuser.entity.RiskConfigResponse;

import org.json.JSONObject;

public class RemoteConfigManager {
    /**
     * Marked volatile so that the double-checked lock in getInstance hands other threads a fully
     * built instance.
     */
    public static volatile RemoteConfigManager instance;
    public Context context;
    public PrefStore prefs;
    /**
     * Replaced on every success response, and set to null when "actions" is absent;
     * applyPlayConfig reads its playConfig section from here.
     */
    public JSONObject actionsConfig;
    public JSONObject closeAccountConfig;

    public RemoteConfigManager(Context context) {
        this.context = context;
        prefs = new PrefStore(context, "total_pay_documents", 0);
    }

    /**
     * The context is used only when the instance is first built; later calls get the same instance
     * whatever context they pass.
     */
    public static RemoteConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager(context);
                }
            }
        }
        return instance;
    }

    public void applyConfig(String response) {
        try {
            JSONObject allConfig = new JSONObject(response);
            // optInt yields 0 when "errcode" is missing or not numeric, so {"actions":{}} counts
            // as success, while errcode 5 skips everything.
            int errCode = allConfig.optInt("errcode");

            if (errCode == 0) {
                JSONObject actions = allConfig.optJSONObject("actions");
                actionsConfig = actions;
                // actionsConfig was assigned first, so a success response without actions clears
                // the previous actions before returning.
                if (actions == null) return;

                // Each section has its own try, so a failure in one does not stop the later
                // sections from being applied.
                try {
                    // optJSONObject returns null for a missing or non-object key, so the update
                    // here receives null rather than this line throwing.
                    JSONObject jsonObject = actionsConfig.optJSONObject("domain_check");
                    new DomainManager(context).update(jsonObject);
                } catch (Exception ignored) {
                    ignored.getMessage();
                }
                try {
                    JSONObject tvBackJson = actionsConfig.optJSONObject("tv_bg_config");
                    TvBackgroundConfig.instance.update(tvBackJson);
                } catch (Exception ignored) {
                    ignored.getMessage();
                }

                try {
                    JSONObject configObject = actionsConfig.optJSONObject("member_doc_config");
                    if (configObject != null) {
                        try {
                            MemberDocConfigEntity config = JsonSerializers.instance.parser.fromJson(configObject.toString(), MemberDocConfigEntity.class);
                        } catch (Throwable e) {
                            e.getMessage();
                        }
                    }
                } catch (Exception ignored) {
                    ignored.getMessage();
                }
                try {
                    JSONObject reverseWhiteListObject = actionsConfig.optJSONObject("reverse_whitelist");
                    StringUtils.applyReverseWhitelist(reverseWhiteListObject);
                } catch (Exception ignored) {
                    ignored.getMessage();
                }
                try {
                    // From here on getJSONObject throws JSONException for a missing or non-object
                    // key, so that section's target is left untouched when the key is absent.
                    JSONObject insertCategoryCfg = actionsConfig.getJSONObject("insert_category");
                    // The shared instance gets a fresh "api.prefs" store on every call, assigned
                    // before its update runs.
                    CategoryInsertConfig.getInstance().prefs = new PrefStore(context, "api.prefs", 0);
                    CategoryInsertConfig.getInstance().update(insertCategoryCfg);
                } catch (Exception ignored) {
                    ignored.getMessage();
                }
                try {
                    JSONObject switchJson = actionsConfig.getJSONObject("switch_config");
                    GlobalSwitchConfig.getInstance(context).saveSwitchConfig(switchJson);
                } catch (Exception e) {
                    e.getMessage();
                }

                try {
                    JSONObject deviceObj = actionsConfig.getJSONObject("deviceSupport");
                    DeviceSupportConfig.update(deviceObj);
                } catch (Exception ignored) {
                    ignored.getMessage();
                }
                // Play config is applied between the deviceSupport and risk sections and reads the
                // actionsConfig stored above.
                applyPlayConfig();

                try {
                    JSONObject riskObject = actionsConfig.getJSONObject("risk");
                    RiskUserManager riskManager = RiskUserManager.getInstance(context);
                    if (riskObject != null) {
                        try {
                            riskManager.riskConfig = JsonSerializers.instance.parser.fromJson(riskObject.toString(), RiskConfigResponse.class);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

                try {
                    JSONObject exitDoc = actionsConfig.getJSONObject("exitDoc");
                    UserManager.getInstance().prefs = new PrefStore(context, "download_splash", 0);
                    UserManager.getInstance().update(exitDoc);
                } catch (Exception e) {
                    e.getMessage();
                }

                try {
                    JSONObject gwJson = actionsConfig.getJSONObject("gwRecommend");
                    RegionRecommendHolder holder = RegionRecommendHolder.instance;
                    if (gwJson != null) {
                        try {
                            // A parse failure keeps the previous recommend, as does a missing
                            // gwRecommend key.
                            holder.recommend = JsonSerializers.instance.parser.fromJson(gwJson.toString(), GwRecommend.class);
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

                try {
                    JSONObject eventConfig = actionsConfig.getJSONObject("event");
                    MenuConfigStore.instance.prefs = new PrefStore(context, "EVENT_CONFIG", 0);
                    MenuConfigStore.instance.saveMenuConfig(eventConfig);
                } catch (Exception e) {
                    e.getMessage();
                }

                try {
                    JSONObject offlineConfig = actionsConfig.getJSONObject("offlineConfig");
                    OfflineProgramManager offlineManager = OfflineProgramManager.INSTANCE;
                    if (offlineConfig != null) {
                        try {
                            offlineManager.offlineConfig = JsonSerializers.instance.parser.fromJson(offlineConfig.toString(), OfflineConfigResponse.class);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

                try {
                    JSONObject loginCfg = actionsConfig.getJSONObject("loginConfig");
                    LoginDialogHelper loginHelper = LoginDialogHelper.instance;
                    if (loginCfg != null) {
                        try {
                            loginHelper.loginConfig = JsonSerializers.instance.parser.fromJson(loginCfg.toString(), LoginConfigResponse.class);
                        } catch (Throwable e) {
                            e.getMessage();
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }


                try {
                    JSONObject newSwitch = actionsConfig.getJSONObject("newSwitch");
                    SwitchConfig.getInstance(context).updateFromJson(newSwitch);
                } catch (Exception e) {
                    e.getMessage();
                }

                // A missing key throws here and is caught below
                actionsConfig.getJSONObject("exitVipConfig");
                // Reached only if exitVipConfig exists, so a missing exitVipConfig or
                // tv_close_account keeps the prior closeAccountConfig; the two lookups after it
                // cannot undo this assignment.
                closeAccountConfig = actionsConfig.getJSONObject("tv_close_account");
                actionsConfig.getJSONObject("newWatchTaskTip");
                actionsConfig.getJSONObject("enterTip");

            }
        } catch (Throwable e) {
            // Catches malformed JSON from the constructor and any missing key in the trailing
            // lookups; nothing is rethrown.
            e.getMessage();
        }
    }

    /**
     * With no stored actions, actionsConfig is null and the resulting NullPointerException is
     * caught. A missing playConfig key throws before ConfigHolder is initialised.
     */
    public final void applyPlayConfig() {
        try {
            JSONObject playConfigObj = actionsConfig.getJSONObject("playConfig");
            // The holder is initialised with the stored context before it is captured and given
            // the parsed response.
            ConfigHolder.instance.init(context);
            ConfigHolder configHolder = ConfigHolder.instance;
            if (playConfigObj != null) {
                try {
                    PlayConfigResponse response = JsonSerializers.instance.parser.fromJson(playConfigObj.toString(), PlayConfigResponse.class);
                    // The parsed response goes to a PlayConfigSaveTask along with the holder; if
                    // parsing throws, no task is created.
                    new PlayConfigSaveTask(configHolder, response).execute(new Void[0]);
                } catch (Throwable e) {
                    e.getMessage();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


}
