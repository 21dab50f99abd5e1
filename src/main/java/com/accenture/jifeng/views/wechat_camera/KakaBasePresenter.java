/*
 * Presenter lifecycle, used by the camera screen as setView then subscribe in onCreate, and
 * unsubscribe in onDestroy.
 */
package com.accenture.jifeng.views.wechat_camera;

public interface KakaBasePresenter<T> {
    void setView(T view);

    void subscribe();

    void unsubscribe();
}
