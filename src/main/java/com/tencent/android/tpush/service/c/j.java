package com.tencent.android.tpush.service.c;

import android.content.Context;

/**
 * Runs one report on manager c. Types 1 and 4 pass null, type 2 passes -1L, and any other type is
 * only logged.
 */
class j implements Runnable{

    Context b;
    final a c;
    int a_3;

    public j(a manager,Context context,int reportType){
        this.c=manager;
        this.b=context;
        this.a_3=reportType;
    }

    @Override
    public void run() {
        switch (a_3){
            case 1:
                a.access$5000(c, b, null);
                break;
            case 2:
                a.access$5700(c, b, -1L);
                break;
            case 4:
                a.access$6000(c, b, null);
                break;
            default:
                com.tencent.android.tpush.a.a.i("SrvMessageManager", "unknown report type");
                break;
        }
    }
}
