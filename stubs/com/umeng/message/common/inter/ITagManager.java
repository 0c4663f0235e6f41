// A stand-in for Umeng push's tag result holder (com.umeng.message.common.inter.ITagManager).
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
        public String status;

        public Result(String status) {
            this.status = status;
        }
    }
}
