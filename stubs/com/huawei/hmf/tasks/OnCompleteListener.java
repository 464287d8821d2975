// Stand-in for Huawei's task library (see Task): told when a task has finished.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
