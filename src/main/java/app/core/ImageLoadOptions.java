/*
 * Plain holder of Glide request options. Disk caching defaults to DATA, which caches the original
 * source bytes, and decoding defaults to DecodeFormat.DEFAULT. Size, transformation and
 * placeholder fields start null.
 */
package app.core;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

// 图片加载配置类（供 Glide 使用）
public class ImageLoadOptions {
    public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DATA; // 默认缓存策略
    public Integer overrideWidth = null;   // 自定义目标宽度
    public Integer overrideHeight = null;  // 自定义目标高度
    public Transformation transformation = null; // 变换
    public DecodeFormat decodeFormat = DecodeFormat.DEFAULT; // 默认解码格式
    public Transformation[] transformations = null;
    public Integer placeholderResId = null;
    public Integer errorResId = null;
}
