package net.eltalin.kmkj.push;

/**
 * 处理离线消息打开行为
 */
public class PreNotificationActivity extends com.example.platpush.PreNotificationActivity {


}
