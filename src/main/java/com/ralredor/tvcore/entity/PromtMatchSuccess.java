package com.ralredor.tvcore.entity;

/**
 * Posted on the RxBus when a prompt of the operations config matches the channel played.
 */
public class PromtMatchSuccess {
    public PromtEntity.DataBean dataBean;
    public int count;

    public PromtMatchSuccess(PromtEntity.DataBean dataBean, int count) {
        this.dataBean = dataBean;
        this.count = count;
    }

    public PromtEntity.DataBean getDataBean() {
        return dataBean;
    }

    public int getCount() {
        return count;
    }
}
