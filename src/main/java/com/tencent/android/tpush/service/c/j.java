/*
 * Defers one of three static calls on a, passing the stored manager and context, until a thread
 * runs it.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class j implements Runnable{

    Context context;
    final a manager;
    int reportType;

    public j(a manager,Context context,int reportType){
        this.manager=manager;
        this.context=context;
        this.reportType=reportType;
    }

    @Override
    public void run() {
        // Types 1 and 4 pass null as the last argument and type 2 passes -1L. Any other value, 3
        // included, only logs "unknown report type".
        switch (reportType){
            case 1:
                a.access$5000(manager, context, null);
                break;
            case 2:
                a.access$5700(manager, context, -1L);
                break;
            case 4:
                a.access$6000(manager, context, null);
                break;
            default:
                com.tencent.android.tpush.a.a.i("SrvMessageManager", "unknown report type");
                break;
        }
    }
}
