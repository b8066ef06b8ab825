/*
 * Plain data object for an order response: an order serial, a creation time and the nested charge.
 * Its fields are filled and read directly, with no validation. Any nested object that is not set
 * stays null, so code reaching into charge.credential must check each level.
 */
package net.eltalin.kmkj.pay;

import java.io.Serializable;
import java.util.List;

public class PayNode implements Serializable {

    public String order_sn;
    public ChargeBean charge;
    /**
     * A long here, while ChargeBean.created and time_expire are ints.
     */
    public long created_time;

    public static class ChargeBean {

        public String id;
        public String object;
        public int created;
        public boolean livemode;
        public boolean paid;
        public boolean refunded;
        public boolean reversed;
        public String app;
        public String channel;
        public String order_no;
        public String client_ip;
        public int amount;
        public int amount_settle;
        public String currency;
        public String subject;
        public String body;
        /**
         * Typed Object, so any value, including null, is accepted with no type check; callers must
         * cast before use.
         */
        public Object time_paid;
        public int time_expire;
        public Object time_settle;
        public Object transaction_no;
        public RefundsBean refunds;
        public int amount_refunded;
        public Object failure_code;
        public Object failure_msg;
        /**
         * Holds one sub-object per payment channel; normally only the channel being used is
         * filled, and the others stay null.
         */
        public CredentialBean credential;
        public String merchant_order_no;
        public String description;
        public List<?> metadata;
        public List<?> extra;

        public static class RefundsBean {

            public String object;
            public String url;
            public boolean has_more;
            public List<?> data;
        }

        public static class CredentialBean {

            public String object;
            public PayNode.ChargeBean.CredentialBean.WxBean wx;
            public AlipayBean alipay;

            public static class WxBean {

                public String appId;
                public int partnerId;
                public String prepayId;
                public String nonceStr;
                /**
                 * partnerId is an int and timeStamp is a long; converting them to strings for a
                 * payment call must keep their exact digits.
                 */
                public long timeStamp;
                public String packageValue;
                public String sign;
            }

            public static class AlipayBean {

                public String orderInfo;
            }
        }
    }
}
