/*
 * Rotates the flow ad materials held by an AdFlowHelper and reloads the drainage view's picture,
 * acting only while PackageUtils.isTopActivity is true. Message 1, whose obj must be a
 * FragmentActivity, picks the next material that has failed fewer than three times and counts
 * completed rounds against the flow's show count. It then either shows that material or ends the
 * flow through the callback and dismiss.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.ad.model.FlowMaterial;

/**
 * 流量广告轮播消息处理
 */
public class FlowAdHandler extends Handler {
    public final AdFlowHelper owner;

    public FlowAdHandler(AdFlowHelper helper, Looper looper) {
        super(looper);
        owner = helper;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (PackageUtils.isTopActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) message.obj;
                    AdFlowHelper adFlowHelper = owner;
                    String sourceTag = adFlowHelper.sourceTag;
                    FlowInfo flowInfo = adFlowHelper.flowInfo;
                    if (flowInfo != null) {
                        int newIndex;
                        int size = flowInfo.getMaterial().size();
                        int fetchNextIndex = -1;
                        // Passing the last index completes a round. Once roundCount reaches
                        // getShowCount(), no material is chosen and the flow ends.
                        if (adFlowHelper.currentIndex + 1 >= size) {
                            adFlowHelper.roundCount++;
                        }
                        if (adFlowHelper.roundCount < adFlowHelper.flowInfo.getShowCount()) {
                            if (size != 1) {
                                // 从下一个素材起查找失败次数少于 3 的素材
                                for (int i = (adFlowHelper.currentIndex + 1) % adFlowHelper.flowInfo.getMaterial().size(); i != adFlowHelper.currentIndex; i++, i %= size) {
                                    FlowMaterial material = (FlowMaterial) adFlowHelper.flowInfo.getMaterial().get(i);
                                    if (material != null && material.getFailCount() < 3) {
                                        fetchNextIndex = i;
                                        break;
                                    }
                                }
                                // When every other material has failed three times, the current
                                // one may repeat if it still has fewer than three failures.
                                if (fetchNextIndex < 0 && adFlowHelper.currentIndex >= 0) {
                                    FlowMaterial material = (FlowMaterial) adFlowHelper.flowInfo.getMaterial().get(adFlowHelper.currentIndex);
                                    if (material != null && material.getFailCount() < 3) {
                                        fetchNextIndex = adFlowHelper.currentIndex;
                                    }
                                }
                            } else {
                                FlowMaterial material = (FlowMaterial) adFlowHelper.flowInfo.getMaterial().get(0);
                                if (material != null && material.getFailCount() < 3) {
                                    fetchNextIndex = 0;
                                }
                            }
                        }
                        // newIndex keeps the index that was current before this step. showMaterial
                        // receives that earlier index, while currentIndex already holds the chosen
                        // one.
                        newIndex = adFlowHelper.currentIndex;
                        if (fetchNextIndex >= 0) {
                            adFlowHelper.currentIndex = fetchNextIndex;
                            // If the view is missing or detached, the chosen index is stored but
                            // nothing is shown, and the flow is not dismissed.
                            if (adFlowHelper.adView != null && adFlowHelper.adView.attached) {
                                adFlowHelper.showMaterial(fragmentActivity, newIndex, sourceTag);
                                break;
                            }
                        } else if (PackageUtils.isTopActivity) {
                            // With no usable material, the host is told the flow finished, with an
                            // empty string, and the helper dismisses the ad.
                            if (adFlowHelper.callback != null) {
                                ((FlowAdCallbackImpl) adFlowHelper.callback).host.onFlowAdFinished("");
                            }
                            adFlowHelper.dismiss();
                            break;
                        }
                    }
                    break;
                }
                break;
            case 2:
                if (PackageUtils.isTopActivity) {
                    DrainageAdView fragmentActivity = owner.adView;
                    if (fragmentActivity != null && fragmentActivity.attached) {
                        // Message 2 stops the view's download, then loads its picture only when a
                        // URL is set.
                        fragmentActivity.stopDownload();
                        if (!TextUtils.isEmpty(fragmentActivity.pictureUrl)) {
                            CommonUtils.loadImageSafely(fragmentActivity.rootView.getContext(), fragmentActivity.pictureUrl, fragmentActivity.pictureView);
                            break;
                        }
                    }
                }
                break;
        }
        super.handleMessage(message);
    }

}
