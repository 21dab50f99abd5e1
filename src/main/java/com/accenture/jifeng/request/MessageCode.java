/*
 * Groups integer message codes and one broadcast action string into nested classes. Network codes
 * are offsets from a base of 1: connect error 2, login success 3, login failure 4, voice download
 * 5 and 6, video download 7 and 8, uploader success 1 + 8 + 80 = 89. Activity result codes start
 * at 3, so time selected is 4, the same value as login failure. A handler should therefore compare
 * against only one group.
 */
package com.accenture.jifeng.request;

/**
 * 此处定义常量消息码
 * 网络消息NetWorkMessageCode
 * 数据库消息DBMessageCode
 * 页面回掉消息ActivityResultMessageCode
 */
public class MessageCode {

    /**
     * network return
     */
    public class NetWorkMessageCode {
        private static final int BASE_NETWORKCODE = 1;
        /**
         * 连接错误
         */
        public static final int NETWORKCODE_CONNECT_ERROR = BASE_NETWORKCODE + 1;

        /**
         * 登录成功
         */
        public static final int NETWORKCODE_LOGIN_SUCCESS = BASE_NETWORKCODE + 2;
        /**
         * 登录失败
         */
        public static final int NETWORKCODE_LOGIN_FAILURE = BASE_NETWORKCODE + 3;

        public static final int NETWORKCODE_DOWNLOADVOICE_SUCCESS = BASE_NETWORKCODE + 4;
        public static final int NETWORKCODE_DOWNLOADVOICE_FAILURE = BASE_NETWORKCODE + 5;

        public static final int NETWORKCODE_DOWNLOADVEDIO_SUCCESS = BASE_NETWORKCODE + 6;
        public static final int NETWORKCODE_DOWNLOADVEDIO_FAILURE = BASE_NETWORKCODE + 7;

        public static final int NETWORKCODE_OSS_UPLOADER_SUCCESS = BASE_NETWORKCODE + 8 + 80;
    }

    /**
     * DB return
     */
    public class DBMessageCode {
        /**
         * The database group declares only its base value and no public codes.
         */
        private static final int BASE_NETWORKCODE = 2;
    }

    /**
     * Activity return
     */
    public class ActivityResultMessageCode {
        private static final int BASE_RESULTCODE = 3;

        //时间选择完毕返回值
        public static final int TIME_SELECTED_SUCCESSED = BASE_RESULTCODE + 1;
    }

    public class ReceiverAction {
        /**
         * An intent action string, not a numeric code.
         */
        public static final String RECEIVER_ACTION_RESET_TIME = "receiver_Action_reset_time";
    }
}
