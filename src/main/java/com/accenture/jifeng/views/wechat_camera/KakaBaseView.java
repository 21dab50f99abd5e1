/*
 * View callbacks a presenter may use: show or dismiss loading, and toast any message object.
 */
package com.accenture.jifeng.views.wechat_camera;

public interface KakaBaseView {

    void showLoading();

    void dimissLoading();

    void toast(Object msg);

}
