/*
 * Animatable contract for drawables, plus a nested base action whose default execute does nothing.
 */
package app.core;

import android.graphics.drawable.Animatable;

/**
 * 可播放动画的 Drawable 需实现的接口。
 */
public interface AnimatedDrawableSource extends Animatable {

    abstract class ActionHolder {

        /**
         * 默认不执行任何操作，子类按需重写。
         */
        public void execute() {
        }
    }
}
