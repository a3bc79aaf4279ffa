/*
 * Runs as a background worker that handles incoming messages one at a time, so that each voice
 * announcement is started only after the previous one has reported completion. addMessageInfo
 * appends to a LinkedList that is guarded by this thread's monitor. run peeks at the head under
 * the lock, processes it outside the lock, and removes it afterwards. The volatile isPayComplete
 * flag is cleared when playback starts and set again by the completion listener, or by the
 * exception handler, and it gates every dequeue. When nothing is ready, the loop sleeps 50 ms
 * between checks and ends when interrupted.
 */
package com.vallarex.merchant.service.thread;

import android.content.Context;

import com.vallarex.app.framework.model.MessageInfoBean;
import com.vallarex.merchant.dialog.OrderTipDialog;
import com.vallarex.merchant.listener.PlayCompletionListener;
import com.vallarex.merchant.util.AppUtils;
import com.vallarex.merchant.util.OrderBusAction;
import com.vallarex.merchant.util.PlayVoiceUtil;

import java.util.LinkedList;
import java.util.List;

public class NoticeThread extends Thread{
    private Context context;
    private OrderTipDialog orderTipDialog;

    /**
     * Each message stays at index 0 until it has been processed, and only run removes entries, so
     * the head is not lost while its announcement is playing.
     */
    private List<MessageInfoBean> lstQueue = new LinkedList<>();

    /**
     * Marked volatile so that a write from whichever thread invokes the completion listener is
     * seen by the polling loop without taking the lock.
     */
    private volatile boolean isPayComplete = true;

    public NoticeThread(Context context){
        this.context = context;
    }

    /**
     * Passed to every playVoice call, so finishing any announcement reopens the gate for the next
     * queued message.
     */
    private PlayCompletionListener playCompletionListener = new PlayCompletionListener(){
        @Override
        public void onCompletion() {
            isPayComplete = true;
        }
    };

    @Override
    public void run(){
        //上一条播报完成后再依次处理队列中的消息
        while (true){
            MessageInfoBean head = null;
            boolean hasHead = false;
            synchronized (this) {
                // A queued message is left waiting while isPayComplete is false, so a new message
                // cannot interrupt an announcement that is still playing.
                if(null != lstQueue && lstQueue.size() > 0 && isPayComplete){
                    head = lstQueue.get(0);
                    hasHead = true;
                }
            }
            if(hasHead){
                // Called outside the lock so that producers calling addMessageInfo are not blocked
                // while dialogs, network calls and playback are started.
                exeMessageInfo(head);
                synchronized (this) {
                    // Removing index 0 is correct here because adds only append at the tail and no
                    // other code removes, so index 0 is still the message just processed.
                    lstQueue.remove(0);
                }
            }else{
                //没有可处理的消息时稍等, 不空转占用CPU
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // Interruption ends the thread, and any messages still queued are left
                    // unprocessed.
                    return;
                }
            }
        }
    }

    /**
     * A null dataType plays nothing and leaves isPayComplete true, so the loop moves straight on
     * to the next message. dataType 14 plays narration 1, dataType 9 picks a narration from
     * dispType, and any other dataType plays narration 99.
     */
    private void exeMessageInfo(MessageInfoBean messageInfoBean) {
        try {
            if (messageInfoBean.getDataType() != null) {
                // Cleared before playback starts so that the loop holds the queue until the
                // listener or the catch block sets it back.
                isPayComplete = false;
                if (messageInfoBean.getDataType().intValue() == 14) {
                    PlayVoiceUtil.playVoice(context, 1, playCompletionListener, false);
                } else if (messageInfoBean.getDataType().intValue() == 9) {
                    Integer dispType = messageInfoBean.getDispType();
                    // 99 is used when dispType is null or outside 1–10; for example, dispType 11
                    // falls through every branch and plays narration 99.
                    int narrationType = 99;
                    if (dispType != null) {
                        //待接单
                        if (dispType.intValue() == 1) {
                            // Only dispType 1 (awaiting acceptance) opens the new-order dialog,
                            // and it also sends order refresh 1; dispType 2 sends refresh 2 only.
                            AppUtils.showNewOrderDialog(messageInfoBean.getDataId(),context);

                            OrderBusAction.sendOrderRefurbish(1);
                            narrationType = 1;
                        } else if (dispType.intValue() == 2) {
                            OrderBusAction.sendOrderRefurbish(2);
                            narrationType = 2;
                        } else if (dispType.intValue() == 3) {
                            narrationType = 3;
                        } else if (dispType.intValue() == 4) {
                            narrationType = 4;
                        }else if (dispType.intValue() == 5) {
                            narrationType = 5;
                        }else if (dispType.intValue() == 6) {
                            narrationType = 6;
                        }else if (dispType.intValue() == 7) {
                            narrationType = 7;
                        }else if (dispType.intValue() == 8) {
                            narrationType = 8;
                        }else if (dispType.intValue() == 9) {
                            narrationType = 9;
                        }else if (dispType.intValue() == 10) {
                            narrationType = 10;
                        } else {

                        }
                    }
                    PlayVoiceUtil.playVoice(context, narrationType, playCompletionListener, true);
                    // Printing is started after the announcement begins, and only for dispType 2
                    // with a non-null dataId.
                    if(dispType != null && dispType.intValue() == 2 && messageInfoBean.getDataId() != null){
                        AppUtils.printOrder(messageInfoBean.getDataId(),context);
                    }
                }else{
                    //其他情况
                    PlayVoiceUtil.playVoice(context, 99, playCompletionListener, false);
                }
            }
        }catch (Exception e){
            // Restores the gate when anything throws, so that a failed message does not stall the
            // queue forever.
            isPayComplete = true;
        }
    }

    /**
     * Synchronized on the same monitor run uses, so appends never overlap the head peek or
     * removal.
     */
    public synchronized void addMessageInfo(MessageInfoBean messageInfo){
        lstQueue.add(messageInfo);
    }

}
