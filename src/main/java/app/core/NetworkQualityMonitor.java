/*
 * One shared instance turns download samples into a smoothed speed and a quality level.
 * recordSample converts each sample to kbps, feeds the filter and asks evaluateQuality for the
 * level. A differing level becomes current only after a run of agreeing samples and a hysteresis
 * check against the current level's band; listeners are then called. Both methods synchronize on
 * the instance, so they never interleave.
 */
package app.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class NetworkQualityMonitor {
    public final AtomicReference<NetworkQuality> currentQuality = new AtomicReference<>(NetworkQuality.UNKNOWN);

    //监听器集合
    public final ArrayList<QualityListener> listeners = new ArrayList<>();
    public int stableSampleCount;
    /**
     * Fresh reference per transition; null until the first one, but it is read only while
     * transitioning is true, which is set in the same step.
     */
    public AtomicReference<NetworkQuality> pendingQuality;
    //下载速度的平滑滤波器
    public final EmaFilter speedFilter = new EmaFilter(0.05);


    //网络质量等级是否处于过渡期
    public volatile boolean transitioning = false;


    public interface QualityListener {
        void onQualityChanged(NetworkQuality newQuality);
    }
    public synchronized NetworkQuality evaluateQuality() {
        if (speedFilter == null) {
            return NetworkQuality.UNKNOWN;
        }
        try {
            // 3. 获取平滑后的下载速度 (kbps)
            double avgKbps = speedFilter.average;

            // 4. 根据阈值 (kbps) 判断网络质量等级
            if (avgKbps < 0) {
                return NetworkQuality.UNKNOWN;
            } else if (avgKbps < 150.0) {
                return NetworkQuality.POOR;
            } else if (avgKbps < 550.0) {
                return NetworkQuality.MODERATE;
            } else if (avgKbps < 2000.0) {
                return NetworkQuality.GOOD;
            } else {
                return NetworkQuality.EXCELLENT;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return NetworkQuality.UNKNOWN;
        }
    }

    /** 记录一次下载采样 */
    public synchronized void recordSample(long bytesLoaded, long duration) {
        // 1. 计算当前采样的下载速度 (kbps)
        // duration 为 0 或速度过低时忽略本次采样
        if(duration == 0 || ((double)bytesLoaded * 1.0D / (double)duration) * 8.0D < 3.0D) {
            return;
        }
        try {
            double instantKbps = ((double)bytesLoaded * 1.0D / (double)duration) * 8.0D;
            // 2. 将最新速度输入滤波器，获取平滑速度
            this.speedFilter.update(instantKbps);
            NetworkQuality newQuality = evaluateQuality();
            // A sample that starts a transition only records the pending level; counting begins
            // with the next sample.
            if(!transitioning) {
                //与当前等级不一致时进入过渡期，并记录待定等级
                if (currentQuality.get() != newQuality) {
                    transitioning = true;
                    pendingQuality = new AtomicReference<>(newQuality);
                }
                return;
            }
            // The count starts at 0 and is reset to 1 after a switch or an abort, so the first
            // transition needs 5 agreeing samples and later ones need 4.
            stableSampleCount++;
            // A level other than the pending one aborts the transition; count 1 then returns
            // below, and the next sample compares with the current level again.
            if (newQuality != pendingQuality.get()) {
                transitioning = false;
                stableSampleCount = 1;
            }
            // Past this check the newest level equals the pending one, since any mismatch returned
            // above.
            if(stableSampleCount < 5) {
                return;
            }
            boolean switcher = false;
            if (speedFilter != null) {
                try {
                    NetworkQuality currentNet = currentQuality.get();
                    double lowerBound = 0.0;
                    double upperBound = 0.0;
                    switch (currentNet) {
                        case POOR:
                            lowerBound = 0.0;
                            upperBound = 150.0;
                            break;
                        case MODERATE:
                            lowerBound = 150.0;
                            upperBound = 550.0;
                            break;
                        case GOOD:
                            lowerBound = 550.0;
                            upperBound = 2000.0;
                            break;
                        case EXCELLENT:
                            lowerBound = 2000.0;
                            upperBound = Float.MAX_VALUE;
                            break;
                        default:
                            // 当前等级未知时直接切换
                            switcher = true;
                            break;
                    }
                    if (!switcher) {
                        // 考虑一个重叠缓冲区 (Hysteresis) 防止在阈值附近震荡
                        double avg = this.speedFilter.average;
                        // Example with current GOOD (550 to 2000): 2400 does not switch and 2600
                        // (over 2500) does; 500 does not and 400 (under 440) does. POOR never
                        // switches down because its lower bound is 0.
                        if (avg > upperBound) {
                            // 如果速度超过了上限加上一个缓冲区 (upperBound * 1.25)，建议升级
                            switcher = avg > upperBound * 1.25;
                        } else {
                            // 如果速度低于下限减去一个缓冲区 (lowerBound * 0.8)，建议降级
                            switcher = avg < lowerBound * 0.8;
                        }
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

            }
            // 5. 检查等级是否改变
            if (switcher) {
                transitioning = false;
                stableSampleCount = 1;
                currentQuality.set(pendingQuality.get());

                // 6. 通知所有监听器
                try{
                    int size = listeners.size();
                    // An exception from one listener is printed and skips the rest; the new level
                    // is already stored.
                    for (int i = 0; i < size; i++) {
                        QualityListener listener = listeners.get(i);
                        listener.onQualityChanged(currentQuality.get());
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        }catch (Throwable e){

        }
    }


    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    public static class SingletonHolder {
        public static final NetworkQualityMonitor instance = new NetworkQualityMonitor();
    }

    public static NetworkQualityMonitor getInstance(){
        return SingletonHolder.instance;
    }
}
