package com.pritatix.sdk.constant;

/**
 * SDK按名称查找的资源
 */
public class ResId {

    public static final class id {
        public static final String lt_protocol_text = "lt_protocol_text";
        public static final String lt_privacy_policy_tip_content = "lt_privacy_policy_tip_content";
        public static final String lt_btn_positive = "lt_btn_positive";
        public static final String lt_btn_negative = "lt_btn_negative";
        public static final String lt_common_dialog_style = "lt_common_dialog_style";
    }
}
