/*
 * Starts StepService and relays the step counts it broadcasts to a single caller callback. init
 * must be called first: it stores the callback, starts the service and registers the inner
 * receiver for StepService.ACTION. The receiver passes each count on. A count of -1 ends the
 * session by unregistering the receiver and stopping the service that init started.
 */
package com.evleno.daywalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.evleno.daywalk.step.service.StepService;

/**
 * 计步器
 */
public class PickWalk {
    public final static String PLAN_TIME="achieveTime";
    public final static String PLAN_REMIND="remind";
    public final static String PLAN_TOTAL="planWalk_QTY";

    private Context context;
    private int top=0;
    private Intent intent;

    public WalkCallBack callBack;
    private StepServiceReceiver receiver;

    public PickWalk(Context context) {
        this.context=context;
    }

    /**
     * Also stores the target as a string under PLAN_TOTAL through SPUtils, so the value outlives
     * this object; setTop later changes only the field.
     */
    public PickWalk(Context context, int top) {
        this.context=context;
        this.top=top;
        SPUtils.put(context,PLAN_TOTAL,top+"");
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void init(WalkCallBack callBack){
        this.callBack=callBack;

        intent=new Intent(context, StepService.class);
        context.startService(intent);

        receiver=new PickWalk.StepServiceReceiver();
        IntentFilter mIntentFilter =new IntentFilter();
        mIntentFilter.addAction(StepService.ACTION);
        // Android 14 (targetSdk 34) requires the export flag for a receiver of app broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver,mIntentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver,mIntentFilter);
        }
        Log.d("走路赚钱： 广播数据注册开始=  ","");
    }

    /**
     * Does nothing before init, because the intent is created there.
     */
    public void stopService(Context context){
        if (intent!=null){
            context.stopService(intent);
        }
    }

    public interface WalkCallBack{
        void invok(int num);
    }

    public class StepServiceReceiver extends BroadcastReceiver {
        public StepServiceReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int num=intent.getExtras().getInt("count");
            Log.d("走路赚钱： 广播接收数据=  ",""+num);
            // The -1 still reaches the callback below, so callers receive the end marker after the
            // cleanup here.
            if (num==-1){
                Log.d("走路赚钱： 广播接收数据  广播结束=  ",""+num);
                context.unregisterReceiver(receiver);
                stopService(context);
            }
            if (callBack!=null){
                callBack.invok(num);
            }
        }
    }
}
